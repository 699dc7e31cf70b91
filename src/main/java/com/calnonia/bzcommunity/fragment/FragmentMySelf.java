/*
 * Shows the signed-in member's header and a set of entry rows, and redraws the header from stored
 * preferences when it resumes, when a started screen returns and when a MessageEventMySelf
 * arrives. On each signed-in redraw it also posts a request, and the answer overwrites the stored
 * nickname, picture and invite codes, so the next redraw shows the server's values. All clicks go
 * through one listener. The settings entry opens without a login, and every other entry first
 * sends a signed-out user to the login screen. Settings is started for a result so that its logout
 * code can wipe the stored keys before the header is redrawn.
 */
package com.calnonia.bzcommunity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.AccountInfoActivity;
import com.calnonia.bzcommunity.activity.AddYqmActivity;
import com.calnonia.bzcommunity.activity.AddressActivitytow;
import com.calnonia.bzcommunity.activity.ChongZhiActivity;
import com.calnonia.bzcommunity.activity.CouponListLayoutActivity;
import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.MyMessage;
import com.calnonia.bzcommunity.activity.SettingActivity;
import com.calnonia.bzcommunity.activity.SuggestionActivity;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.MessageEventMySelf;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.common.base.service.BaseServerConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的：登录后显示头像、昵称、手机号(来自登录和个人资料存下的 user_name/user_mobile/user_head_path)，
 * 未登录时点头部去登录；下面是各个入口。设置页退出登录(9000)时清除登录信息。
 * 登录后从"我的界面数据"取昵称、头像和邀请码(user_yqm/user_yqryqm，邀请码页显示)；收到 MessageEventMySelf 时刷新。
 */
public class FragmentMySelf extends Fragment implements View.OnClickListener {
    /**
     * Request codes for the two screens started for a result; onActivityResult acts only on
     * REQUEST_SETTING, and REQUEST_ACCOUNT only leads to the redraw.
     */
    private static final int REQUEST_ACCOUNT = 101;
    private static final int REQUEST_SETTING = 102;
    private ImageView iv_head;
    private TextView text_name, text_mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        iv_head = view.findViewById(R.id.iv_head);
        text_name = view.findViewById(R.id.text_name);
        text_mobile = view.findViewById(R.id.text_mobile);
        view.findViewById(R.id.relative_user).setOnClickListener(this);
        view.findViewById(R.id.text_address).setOnClickListener(this);
        view.findViewById(R.id.text_message).setOnClickListener(this);
        view.findViewById(R.id.text_chongzhi).setOnClickListener(this);
        view.findViewById(R.id.text_coupon).setOnClickListener(this);
        view.findViewById(R.id.text_yqm).setOnClickListener(this);
        view.findViewById(R.id.text_suggestion).setOnClickListener(this);
        view.findViewById(R.id.text_setting).setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so events are delivered only while
        // these views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because showUser writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getmessage(MessageEventMySelf msg) {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume picks up preference changes made while another screen was in
        // front.
        showUser();
    }

    private boolean isLogin() {
        // Counts as signed in only when the stored token is exactly "1"; the logout below writes
        // an empty string, which reads as signed out.
        return "1".equals(SpUtil.get("token", ""));
    }

    /**
     * 已登录显示用户信息，未登录显示登录入口
     */
    private void showUser() {
        if (isLogin()) {
            String name = SpUtil.get("user_name", "");
            String mobile = SpUtil.get("user_mobile", "");
            String head = SpUtil.get("user_head_path", "");
            // With no stored nickname, the mobile number stands in as the display name.
            text_name.setText(TextUtils.isEmpty(name) ? mobile : name);
            text_mobile.setText(mobile);
            if (TextUtils.isEmpty(head)) {
                iv_head.setImageResource(R.mipmap.ic_launcher);
            } else {
                // If loading fails, Glide shows the launcher icon, the same picture used when no
                // path is stored.
                Glide.with(getActivity())
                        .load(MyUrlUtilsImage.getFullURL(head))
                        .error(R.mipmap.ic_launcher)
                        .into(iv_head);
            }
            // Runs on every signed-in redraw, so each resume and each event sends one request.
            requestMine();
        } else {
            text_name.setText("登录/注册");
            text_mobile.setText("");
            iv_head.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * 我的界面数据：昵称、头像、我的邀请码和邀请人的邀请码
     */
    private void requestMine() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtil.get("token", ""));
        params.put("mobile", SpUtil.get("user_mobile", ""));
        // The error callback does nothing, so the stored values and the header stay as they were.
        BZApplication.getRequestQueue().add(new NormalPostRequest(BaseServerConfig.WDJM + XingZhengURl.xzurl(), response -> {
            try {
                // isAdded and isLogin are checked again because the answer can arrive after the
                // fragment left its activity or after a logout cleared the stored keys.
                if ("10000".equals(response.getString("code")) && isAdded() && isLogin()) {
                    // resultCode is read as text and parsed again. getString throws on a missing
                    // key and the keys are written in order, so a missing "pic" still leaves yqm,
                    // yqryqm and nickname stored.
                    JSONObject json = new JSONObject(response.getString("resultCode"));
                    SpUtil.put("user_yqm", json.getString("yqm"));
                    SpUtil.put("user_yqryqm", json.getString("yqryqm"));
                    SpUtil.put("user_name", json.getString("nickname"));
                    SpUtil.put("user_head_path", json.getString("pic"));
                    // Only the name is redrawn here; the new picture appears on the next showUser,
                    // which reads the user_head_path just stored.
                    text_name.setText(TextUtils.isEmpty(json.getString("nickname")) ? json.getString("mobile") : json.getString("nickname"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        }, params));
    }

    @Override
    public void onClick(View v) {
        // Settings is handled before the login check, so a signed-out user can still open it.
        if (v.getId() == R.id.text_setting) {
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), REQUEST_SETTING);
            return;
        }
        // 其余入口都要先登录
        if (!isLogin()) {
            startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.relative_user:
                startActivityForResult(new Intent(getActivity(), AccountInfoActivity.class), REQUEST_ACCOUNT);
                break;
            case R.id.text_address:
                intent = new Intent(getActivity(), AddressActivitytow.class);
                intent.putExtra("dzpd", "0");
                startActivity(intent);
                break;
            case R.id.text_message:
                intent = new Intent(getActivity(), MyMessage.class);
                // The message screen gets the stored "diquid" as its "city" extra, which is empty
                // when nothing is stored.
                intent.putExtra("city", SpUtil.get("diquid", ""));
                startActivity(intent);
                break;
            case R.id.text_chongzhi:
                startActivity(new Intent(getActivity(), ChongZhiActivity.class));
                break;
            case R.id.text_coupon:
                startActivity(new Intent(getActivity(), CouponListLayoutActivity.class));
                break;
            case R.id.text_yqm:
                startActivity(new Intent(getActivity(), AddYqmActivity.class));
                break;
            case R.id.text_suggestion:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9000 from settings counts as a logout. Clearing token makes isLogin
        // false, and the other keys are blanked so the old profile does not show.
        if (requestCode == REQUEST_SETTING && resultCode == 9000) {
            // 退出登录
            SpUtil.put("token", "");
            SpUtil.put("uid", "");
            SpUtil.put("qfyz", "");
            SpUtil.put("user_id", "");
            SpUtil.put("user_mobile", "");
            SpUtil.put("user_name", "");
            SpUtil.put("user_head_path", "");
        }
        // Runs for every result, so returning from the account screen also refreshes the header.
        showUser();
    }
}
