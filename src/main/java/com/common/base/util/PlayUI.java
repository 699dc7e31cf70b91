/*
 * Shows a bottom-anchored picture menu with three text options. It inflates the layout and builds
 * the dialog only when no dialog is passed in, otherwise it re-shows the given one.
 */
package com.common.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.R;

public class PlayUI implements View.OnClickListener {
	/**
	 * Static, so each new inflation overwrites the views from the previous one.
	 */
	private static TextView mTvGetPic;
	private static TextView mTvTakePhoto;
	private static TextView mTvCancel;

	public static void showMenuSelectPic(Context context, Dialog dialog,
			ImageView mIvHead) {
		if (dialog == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.dlg_bottom_pic_select, null);
			mTvGetPic = (TextView) view
					.findViewById(R.id.tv_dlg_bottom_pic_select_mobile_get_pic);
			mTvTakePhoto = (TextView) view
					.findViewById(R.id.tv_dlg_bottom_pic_select_mobile_take_photo);
			mTvCancel = (TextView) view
					.findViewById(R.id.tv_dlg_bottom_pic_select_mobile_cancel);
			mTvGetPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			mTvTakePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			mTvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});

			// Assigning here changes only the local parameter; the caller's dialog reference is
			// not updated.
			dialog = new AlertDialog.Builder(context).setView(view).show();
		} else {
			dialog.show();
		}
		// Applied on both paths, so a reused dialog also closes on an outside tap and sits at the
		// bottom of the screen.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		
	}
}
