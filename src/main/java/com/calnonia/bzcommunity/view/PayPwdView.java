/*
 * Turns an EditText into a row of digit cells. The constructor limits input to LENGTH numeric
 * password characters and turns off the background, cursor and selection. onDraw skips the
 * superclass drawing, so the text itself never appears; it paints only the grid and one dot per
 * character. A TextWatcher repaints after every edit and hands the whole text to the callback from
 * setInputCallBack, which may still be null.
 */
package com.calnonia.bzcommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit payment password input: six boxes, a dot for each digit typed; the sixth digit hands
 * the password to the InputCallBack.
 */
public class PayPwdView extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack inputCallBack;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp in pixels. onDraw reads it back to inset the frame by half a stroke
        // on each side.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // No edit can push the text past LENGTH. Deleting the sixth digit and typing it again
        // fires the callback again.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setMinHeight((int) (48 * density));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // The callback fires after any change that leaves exactly LENGTH characters, not
                // only after typing.
                if (s.length() == LENGTH && inputCallBack != null) {
                    inputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = borderPaint.getStrokeWidth();
        // The frame's inner width is the view width minus one stroke. For example, a width of 600
        // with a stroke of 3 gives cells of 99.5 each.
        float cell = (getWidth() - stroke) / LENGTH;
        float height = getHeight() - stroke;
        RectF frame = new RectF(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawRect(frame, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            float x = stroke / 2 + cell * i;
            canvas.drawLine(x, stroke / 2, x, stroke / 2 + height, borderPaint);
        }
        // getText() may return null, which counts as no digits typed.
        int typed = getText() == null ? 0 : getText().length();
        // The radius is one eighth of the smaller cell side. For example, cells 99.5 wide and 141
        // high give dots of about 12.4.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < typed; i++) {
            // Dot i is centred in cell i, measured from the inset left edge.
            canvas.drawCircle(stroke / 2 + cell * i + cell / 2, stroke / 2 + height / 2, radius, dotPaint);
        }
    }

    public interface InputCallBack {
        void onInputFinish(String password);
    }
}
