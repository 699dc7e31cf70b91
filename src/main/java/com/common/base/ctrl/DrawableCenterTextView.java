/*
 * Centres a left compound drawable and its text together within a TextView's width by shifting the
 * canvas before the normal drawing. onDraw measures the text as a single line, adds the drawable's
 * intrinsic width and the drawable padding, and translates by half of the remaining space. Without
 * a left drawable it draws unchanged.
 */
package com.common.base.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使带有drawableLeft的TextView, 文字与drawable的组合在视觉上居中.
 * 调用：
 * <com.common.base.ctrl.DrawableCenterTextView
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:gravity="center_vertical"
 * android:drawableLeft="@drawable/ic_launcher"
 * android:drawablePadding="10dp" />
 */

public class DrawableCenterTextView extends androidx.appcompat.widget.AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // With width 300, text 100, drawable 40 and padding 10 the body is 150, so
                // everything shifts right by 75. The shift adds to where gravity already places
                // the content, so it assumes horizontally left-aligned content as in the XML
                // above.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
