/*
 * Loads one saved delivery address from the server, fills an edit form with it, lets the user pick
 * a new location on a map, and submits the edited address. getDate requests the record for the id
 * from the "idxg" extra on OkHttp's threads. Its callback posts message 1, carrying the resultCode
 * JSON text, or message 3 to mHandler, which fills the views on the main thread or closes the
 * screen. A map pick comes back through onActivityResult and overwrites the region text, xx and
 * yy. submitData then sends the form together with xx, yy and crid, and crid is set only when the
 * load succeeds.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.common.base.http.HttpGet;
import com.common.base.http.model.GsonObjModel;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XPermissionUtils;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressUpdateWebviewActivity extends Activity implements View.OnClickListener {

    private RelativeLayout bt_submit;
    private EditText et_name;
    private EditText et_mobile;
    private EditText et_address;
    private CheckBox ck_isdefault;
    private EditText tv_choose_address;
    private ImageView iv_back;
    /**
     * Address id from the "idxg" extra; it is sent only as address_id in the load URL, while the
     * update uses crid from the loaded record.
     */
    private String id;
    /**
     * Holds the map result's "long" extra, which is also copied into yy.
     */
    private String shi_id;
    private String shi_name;
    private String crid;
    /**
     * Holds the map result's "title" extra, which is shown as the region text.
     */
    private String qu_id;
    private String qu_name;
    private String xx;
    /**
     * xx and yy are the coordinates sent on submit: first taken from the loaded record, then
     * replaced by any later map pick.
     */
    private String yy;
    private String adname;
    /**
     * Holds the map result's "lat" extra, which is also copied into xx.
     */
    private String sheng_id;
    private String sheng_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_update);
        id = getIntent().getStringExtra("idxg");
        System.out.println("===>>"+id);
        initView();
        getDate();

    }
    /**
     * The one permission requested through XPermissionUtils in startAppSettings.
     */
    static final String[] PERMISSION = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",//定位

    };//权限列表

    private void initView() {
        bt_submit = findViewById(R.id.bt_submit);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_address = findViewById(R.id.et_address);
        tv_choose_address = findViewById(R.id.tv_choose_address);

        ck_isdefault = findViewById(R.id.ck_isdefault);
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_choose_address.setOnClickListener(this);
    }
    /**
     * The thread only builds and enqueues the call; enqueue runs it on OkHttp's own threads, so
     * both callbacks run off the main thread and reach the views only through mHandler.
     */
    public void getDate() {

        new Thread(()->{

            try {
                // Session values token, user_mobile and banben come from SpUtil; an empty default
                // is sent if any is missing.
                String URL=  MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=address_update")+"&address_id="+id+"&token="+SpUtil.get("token","")+"&mobile="+SpUtil.get("user_mobile","")+ XingZhengURl.xzurl()+"&version="+SpUtil.get("banben","");
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(URL)
                        .build();
                //实例化Call对象：创建Call实例对象，同时，传入需要请求的Request对象。
                Call call = client.newCall(request);
                //发出请求并获取返回信息：调用实例化call对象的enqueue（）方法处理返回信息。
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = new Message();
                        msg.what = 3;
                        mHandler.sendMessage(msg);

                    }


                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);

                            // Only code "10000" counts as success; org.json's getString returns a
                            // nested object as its JSON text, which the handler parses again.
                            if ("10000".equals(jsonObject.getString("code"))) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = jsonObject.getString("resultCode");
                                mHandler.sendMessage(msg);

                            } else {
                                Message msg = new Message();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }).start();

    }



    /**
     * Bound to the main looper so the OkHttp callbacks can update views safely; message 1 fills
     * the form and message 3 finishes.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        JSONObject result = new JSONObject((String) msg.obj);
                        et_name.setText(result.getString("name"));
                        et_mobile.setText(result.getString("mobile"));
                        xx=result.getString("xx");
                        yy=result.getString("yy");
                        crid=result.getString("id");
                        String address=result.getString("address");
                        // Splits at the first space only, mirroring the join in submitData: "CityA
                        // Road 12 Unit 3" gives region "CityA" and detail "Road 12 Unit 3"; with
                        // no space the detail is empty.
                        String section[] = address.split(" ", 2);
                        tv_choose_address.setText(section[0]);
                        et_address.setText(section.length > 1 ? section[1] : "");
                        ck_isdefault.setChecked(result.getString("isdefault").equals("1"));
                        // A default address stays checked and its box is locked, so it cannot be
                        // un-set as default from this screen.
                        if (result.getString("isdefault").equals("1")){
                            ck_isdefault.setClickable(false);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    break;
                case 3:

                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_address:
                // The network is checked before the permission, so offline users only see the
                // connection toast.
                if (!MyUtils.isNetworkConnected(this)) {
                    ToastUtil.showShort("网络连接失败！");
                } else {
                    // Without the permission, the first tap (flag shenqingt still "0") requests it
                    // and sets the flag to "1"; every later tap only shows a toast.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        if ("0".equals(SpUtil.get("shenqingt","0"))){

                            startAppSettings();
                            SpUtil.put("shenqingt","1");
                        }else {
                            ToastUtil.showShort("请给予定位权限并打开定位");
                        }
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(this, AddressMapActivity.class);
                        // Request code 0; the picked location is read in onActivityResult through
                        // the RESULT_OK branch.
                        startActivityForResult(intent, 0);

                    }





                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                submitData();
                break;
        }
    }
    /**
     * The dialog cannot be dismissed by tapping outside; Cancel closes the activity and OK
     * requests the permission.
     */
    protected void showTipsDialog1() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("请开启定位权限")
                .setCancelable(false)
                .setNegativeButton("取消",
                        (dialog, which) -> finish())
                .setPositiveButton("确定",
                        (dialog, which) -> {
                            startAppSettings();

                        })
                .show();
    }
    /**
     * Requests the location permission at runtime with request code 1; a grant shows a toast, and
     * a denial does nothing here.
     */
    private void startAppSettings() {

        Log.e("shenqing",SpUtil.get("shenqing",""));
        XPermissionUtils.requestPermissions(this, 1, PERMISSION, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                ToastUtil.showShort("定位已开启,正在定位捏~");
            }
            @Override
            public void onPermissionDenied() {
            }
        });
        SpUtil.put("shenqings","1");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only request code 1322, with the permission still missing, reruns the once-only request
        // logic from onClick.
        if (requestCode==1322&&ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED){


            if ("0".equals(SpUtil.get("shenqingt","0"))){

                startAppSettings();
                SpUtil.put("shenqingt","1");
            }else {
                ToastUtil.showShort("请给予定位权限并打开定位");
            }
        }


        // Any RESULT_OK result is read as a map pick, so data must carry "lat", "long", "title"
        // and "adname"; the title becomes the region text and the coordinates replace xx and yy.
        if (resultCode == RESULT_OK) {
            sheng_id = data.getStringExtra("lat");
            shi_id = data.getStringExtra("long");
            qu_id = data.getStringExtra("title");
            adname = data.getStringExtra("adname");
            tv_choose_address.setText(qu_id);
            xx=sheng_id;
            yy=shi_id;

        }
    }
    /***
     * 提交数据
     */
    private void submitData() {

        // Only the detail field is required; name and mobile are sent as typed, even if empty.
        if (et_address.getText().toString().trim().length() < 1) {
            ToastUtil.showShort("请填写详细地址以便准确送达商品");
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", SpUtil.get("token", ""));
        params.addQueryStringParameter("mobile", SpUtil.get("user_mobile", ""));
        params.addQueryStringParameter("id", crid);
        params.addQueryStringParameter("name", et_name.getText().toString().trim());

        params.addQueryStringParameter("address_mobile", et_mobile.getText().toString().trim());
        params.addQueryStringParameter("isdefault", ck_isdefault.isChecked() ? "1" : "0");
        // Region and detail are joined with one space so that the split in mHandler recovers the
        // two parts when the record is next loaded.
        String address=tv_choose_address.getText().toString().trim()+" "+ et_address.getText().toString().trim();
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("xx", xx);
        params.addQueryStringParameter("yy", yy);
        // city_id comes from the stored "diquid" value, not from the map pick.
        params.addQueryStringParameter("city_id", SpUtil.get("diquid",""));
        new HttpGet<GsonObjModel<String>>("https://api.example/member-general/membergemeral/AddressController/editAddress?" + XingZhengURl.xzurl(), params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> model, String msg) {
                // On success RESULT_OK tells the caller the address changed, and the screen
                // closes; any other code shows the server message and keeps the form open.
                if ("10000".equals(model.code)) {

                    Toast.makeText(AddressUpdateWebviewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AddressUpdateWebviewActivity.this, model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> model, String msg) {
                Toast.makeText(AddressUpdateWebviewActivity.this, model.message, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
