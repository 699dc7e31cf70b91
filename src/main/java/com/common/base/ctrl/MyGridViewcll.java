/*
 * Measures a GridView with an AT_MOST height so large that it reports the full height of all rows.
 * The three constructors pass their arguments straight through, so it can be built from code or
 * from XML.
 */
package com.common.base.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridViewcll extends GridView {
	public MyGridViewcll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridViewcll(Context context) {
		super(context);
	}

	public MyGridViewcll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	  /**
	   按全部内容展开高度, 便于嵌套在可滚动容器中.
	  **/
	  @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  //Integer.MAX_VALUE >> 2 是 MeasureSpec 可容纳的最大尺寸
		 int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		 super.onMeasure(widthMeasureSpec, expandSpec);
	 }
}
