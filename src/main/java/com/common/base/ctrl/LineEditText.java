/*
 * Draws a thin white line along the bottom edge of an EditText after its normal drawing.
 */
package com.common.base.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带横线的 EditText, 重写 onDraw().
 */

public class LineEditText extends androidx.appcompat.widget.AppCompatEditText {

    private final Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在底部画一条线
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        canvas.drawLine(scrollX, scrollY + getHeight() - 1, scrollX + getWidth() - 1,
                scrollY + getHeight() - 1, mPaint);
    }
}
