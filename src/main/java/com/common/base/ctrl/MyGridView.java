/*
 * Lets a GridView show every row by measuring its height with no practical limit, and drops move
 * events so it never scrolls itself.
 */
package com.common.base.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的 GridView, 高度按全部内容展开, 用于嵌套在 ScrollView 中.
 */

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed without being passed on, while down and up events still reach
        // the items so taps work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 忽略滑动事件, GridView 自身不滚动
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
