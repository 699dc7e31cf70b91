package com.calnonia.bzcommunity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calnonia.bzcommunity.adapter.mygridview;

/**
 * GridView that measures all its rows (the project's adapter.mygridview), for grids inside a
 * scrolling dialog.
 */
public class MyGridView extends mygridview {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
