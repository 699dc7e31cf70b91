/*
 * A dialog with a title, a message and confirm and cancel buttons whose labels come from the
 * constructor. onCreate removes the window title, inflates the layout, fills in the texts, sizes
 * the window relative to the screen and wires both buttons to the registered listener.
 */
package com.common.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.base.R;

public class CustomDialogOld extends Dialog {
	private final String title;
	private final String DialogMessage;
	private final String confrimText;
	private final String cancelText;
	private TextView tvTitle;
	private TextView tvMessage;
	private Button btnConfirm;
	private Button btnCancel;
	/**
	 * Used to inflate the layout and to read the screen size.
	 */
	private final Context mContext;
	

	public CustomDialogOld(Context context, String title, String dialogMessage,
			String confrimText, String cancelText) {
		super(context);
		mContext = context;
		this.title = title;
		this.DialogMessage = dialogMessage;
		this.confrimText = confrimText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before the content is set, since window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setupView();
		// Listeners attach only after setupView has found the buttons.
		addListener();
	}

	private void setupView() {
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.common_custom_dialog, null));
		tvTitle = findViewById(R.id.tv_common_custom_dialog_title);
		tvMessage = findViewById(R.id.tv_common_custom_dialog_message);
		btnConfirm = findViewById(R.id.btn_common_custom_dialog_confrim);
		btnCancel = findViewById(R.id.btn_common_custom_dialog_cancel);
		tvTitle.setText(title);
		tvMessage.setText(DialogMessage);
		btnCancel.setText(cancelText);
		btnConfirm.setText(confrimText);

		// 设置窗口大小
		Window mWindow = this.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 获取和mContext相关的DisplayMetrics(显示屏相关属性)
		DisplayMetrics d = mContext.getResources().getDisplayMetrics();
		// 设置窗口的宽度为手机屏幕宽度0.7倍
		lp.width = (int) (d.widthPixels * 0.7);
		// On a 1080x1920 screen the window becomes 756x384 px.
		lp.height=(int) (d.heightPixels * 0.2);
		mWindow.setAttributes(lp);

	}

	private void addListener() {
		btnConfirm.setOnClickListener(new MyOnClickListener());
		btnCancel.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * One class serves both buttons and tells them apart by view ID.
	 */
	private class MyOnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_common_custom_dialog_confrim) {
				// The dialog does not dismiss itself here; the listener decides what to do. A
				// listener must be set before either button is tapped.
				onCustomDialogListener.confirm();
			}
			if (v.getId() == R.id.btn_common_custom_dialog_cancel) {
				onCustomDialogListener.cancel();
			}
		}
	}

	public interface OnCustomDialogListener {
		void confirm();

		void cancel();
	}

	public void setOnCustomDialogListener(
			OnCustomDialogListener onCustomDialogListener) {
		this.onCustomDialogListener = onCustomDialogListener;
	}

	private OnCustomDialogListener onCustomDialogListener;

}
