/*
 * Forces a RelativeLayout to be as tall as it is wide.
 */
package com.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * 重写onMeasure，使布局高度等于宽度（正方形），用于gridview条目
 * 
 * */
public class MyGridViewLayout extends RelativeLayout {

	public MyGridViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridViewLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the parent's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// Reusing the width spec for height makes, for example, a 300 px wide cell measure as
		// 300x300.
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
