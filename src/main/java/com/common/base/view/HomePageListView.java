/*
 * A ListView that measures itself at the full height of all its rows, so it can sit inside a
 * scrolling parent.
 */
package com.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class HomePageListView extends ListView {

	public HomePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomePageListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifting by 2 keeps the size within the 30 bits a MeasureSpec has for size. AT_MOST with
		// this near-unbounded size lets the list take as much height as its rows need.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
