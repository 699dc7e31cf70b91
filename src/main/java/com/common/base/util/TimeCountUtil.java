/*
 * Counts down on a TextView and keeps it unclickable until the timer ends, then restores the
 * prompt text and clickability.
 */
package com.common.base.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
	private final View view;

	public TimeCountUtil(Activity activity, long millisInFuture,long countInterval, View view) {
		super(millisInFuture, countInterval);
		this.view = view;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setClickable(false);
		((TextView) view).setText(millisUntilFinished / 1000 + "秒后可重新发送");

	}

	@Override
	public void onFinish() {
		((TextView) view).setText("重新获取验证码");
		view.setClickable(true);
	}
}
