/*
 * A GridView that measures itself tall enough for all its rows instead of scrolling internally, so
 * its full height is left to the enclosing layout.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class mygridview extends GridView
{
    public mygridview(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public mygridview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public mygridview(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 按最大高度测量，使 GridView 展开显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
