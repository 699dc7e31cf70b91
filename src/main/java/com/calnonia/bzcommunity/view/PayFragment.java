/*
 * Builds the password dialog entirely in code and anchors it to the bottom of the screen. It is a
 * white vertical panel with a title bar holding a close mark, a centered line of extra text and a
 * PayPwdView. The callback must be set through setPaySuccessCallBack before the dialog is created,
 * because onCreateDialog hands it to the PayPwdView only once. An arguments bundle must be
 * supplied, since requireArguments throws without one.
 */
package com.calnonia.bzcommunity.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Bottom dialog asking for the six-digit payment password. The argument "extra_content" (e.g. the
 * amount) is shown above the PayPwdView; the finished password goes to the callback given with
 * setPaySuccessCallBack.
 */
public class PayFragment extends DialogFragment {

    public static final String EXTRA_CONTENT = "extra_content";

    /**
     * Public and assigned only in onCreateDialog, so it is null until the dialog has been created.
     */
    public Dialog dialog;
    /**
     * Read once in onCreateDialog. Setting it later does not reach a PayPwdView that already
     * exists.
     */
    private PayPwdView.InputCallBack inputCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(requireActivity());
        // Must come before setContentView, which is called further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, used for the panel's padding and for the gaps above the extra text and
        // the password row.
        int padding = (int) (16 * density);
        LinearLayout content = new LinearLayout(requireActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        FrameLayout titleBar = new FrameLayout(requireActivity());
        TextView title = new TextView(requireActivity());
        title.setText("请输入支付密码");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(requireActivity());
        close.setText("×");
        close.setTextColor(Color.parseColor("#999999"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // The × only dismisses the dialog, and the callback is not told.
        close.setOnClickListener(v -> dismiss());
        // Both views share one FrameLayout: the title is centered and the close mark sits at the
        // start edge, vertically centered.
        titleBar.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        content.addView(titleBar);

        TextView extra = new TextView(requireActivity());
        // A missing extra_content key gives null, which the TextView shows as empty text.
        extra.setText(requireArguments().getString(EXTRA_CONTENT));
        extra.setTextColor(Color.parseColor("#333333"));
        extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        extra.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        extraParams.topMargin = padding;
        content.addView(extra, extraParams);

        PayPwdView payPwdView = new PayPwdView(requireActivity());
        payPwdView.setInputCallBack(inputCallBack);
        LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density));
        pwdParams.topMargin = padding;
        content.addView(payPwdView, pwdParams);

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the white panel visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Stretches the window to the screen width, and its height follows the panel.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the soft keyboard open while the dialog shows, and the focus request below sends
        // the typed keys to PayPwdView.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        payPwdView.requestFocus();
        return dialog;
    }
}
