/*
 * Lets the user pick a gender and saves it to the member service. onCreate marks the current
 * choice from the cached user in BZApplication, then refreshes that cached user from the server in
 * the background. Tapping a row only records the choice in selectedSex and moves the mark. The
 * confirm button sends the choice, and a success reply updates the cached user and finishes with
 * RESULT_OK. Back closes the screen without saving.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.global.User;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SexActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    ImageView nan_id, nv_id;
    private TextView tv_title, ivok_id;
    RelativeLayout cllrelative_id, frhrelative_id;

    /**
     * Stays 0 until a row is tapped, then holds 1 for the first row or 2 for the second. The
     * confirm button accepts only 1 or 2.
     */
    private int selectedSex;
    /**
     * Holds the code that was sent, so the success callback can copy it into the cached user.
     */
    private String tempSexCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex_layout);
        initlayout();

        // Runs after initlayout, so the initial mark reflects the cached user from before this
        // refresh.
        updateUserInfo();
    }

    public void initlayout() {
        cllrelative_id = findViewById(R.id.cllrelative_id);
        frhrelative_id = findViewById(R.id.frhrelative_id);

        nan_id = findViewById(R.id.nan_id);
        nv_id = findViewById(R.id.nv_id);


        tv_title = findViewById(R.id.tvtitle_id);
        iv_back = findViewById(R.id.ivfan_id);
        ivok_id = findViewById(R.id.ivok_id);

        tv_title.setText("性别选择");

        ivok_id.setText("确定");

        cllrelative_id.setOnClickListener(this);
        frhrelative_id.setOnClickListener(this);
        ivok_id.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Sex code "0" marks the first row. Any other value, including "1", marks the second; a
        // null sex would throw here.
        if (BZApplication.getUser_2().sex.equals("0")) {

            nv_id.setVisibility(View.GONE);
            nan_id.setVisibility(View.VISIBLE);
        } else {
            nan_id.setVisibility(View.GONE);
            nv_id.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cllrelative_id:
                selectedSex = 1;

                nv_id.setVisibility(View.GONE);
                nan_id.setVisibility(View.VISIBLE);
                break;
            case R.id.frhrelative_id:
                selectedSex = 2;

                nan_id.setVisibility(View.GONE);
                nv_id.setVisibility(View.VISIBLE);
                break;
            case R.id.ivok_id:
                // Blocks confirming before any row is tapped, since selectedSex starts at 0.
                // Tapping the row that is already marked still counts as a choice.
                if (selectedSex == 1 || selectedSex == 2) {
                    submit();
                } else {
                    Toast.makeText(this, "请修改性别", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivfan_id:
                finish();
                break;

        }
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        // Maps the row to the server's code: row 1 sends "0" and row 2 sends "1", the same codes
        // initlayout reads.
        switch (selectedSex) {
            case 1:
                params.put("sex", "0");
                tempSexCode = "0";
                break;
            case 2:
                params.put("sex", "1");
                tempSexCode = "1";
                break;
        }

        // Only the mobile number goes in the query string; the sex value travels in params.
        final String url = "https://rider.example/member-general/membergeneral/MemberController/updateMember?" +
                XingZhengURl.xzurl() +
                "&mobile=" + SpUtil.get("user_mobile", "")
                ;
        Log.e("aaa", "---修改信息 性别---" + url);
        NormalPostRequest request = new NormalPostRequest(
                url,
                response -> {
                    try {
                        if ("10000".equals(response.getString("code"))) {
                            ToastUtil.showShort("修改成功");
                            // The cached user changes only after the server confirms, so a failed
                            // request keeps the old value.
                            BZApplication.getUser_2().sex = tempSexCode;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(response.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> ToastUtil.showShort(error.getMessage())
                , params);
        BZApplication.getRequestQueue().add(request);


    }


    /**
     * 更新个人信息
     */
    private void updateUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Token and mobile are sent both as POST params and in the URL below.
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));

        final String url = "https://rider.example/member-general/membergeneral/MemberController/memberList?" +
                XingZhengURl.xzurl() +
                "&token=" + SpUtil.get("token", "") +
                "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "------个人信息------");
        NormalPostRequest normalPostRequest = new NormalPostRequest(url, response -> {
            try {
                if ("10000".equals(response.getString("code"))) {
                    // 用户个人信息
                    BZApplication.setUser(JsonUtil.parseJsonToBean(
                            response.getString("resultCode"),
                            User.class
                    ));
                    SpUtil.put("user_name", BZApplication.getUser_2().nickname);
                    SpUtil.put("user_mobile", BZApplication.getUser_2().mobile);
                    SpUtil.put("user_head_path", BZApplication.getUser_2().pic);
                    LogUtil.i("userinfo", response.toString());
                } else {
                    // For any other code, only the server message is shown and the cached user
                    // stays as it was.
                    ToastUtil.showShort(response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> ToastUtil.showShort(error.getMessage()), params);

        BZApplication.getRequestQueue().add(normalPostRequest);

    }
}
