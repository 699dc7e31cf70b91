/*
 * Replaces ImageView's drawing entirely. onDraw turns the drawable into a bitmap, maps it through
 * a BitmapShader scaled to cover the circle inscribed in the padded area, and fills that circle.
 * When mBorderWidth is positive, a stroked ring is drawn in the band outside the picture. Nothing
 * is drawn when there is no drawable or it has no intrinsic size.
 */
package com.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cropped to a circle (centre-crop), with an optional ring
 * of borderWidth pixels in borderColor around it.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth = 0;
    /**
     * Opaque black until setBorderColor is called.
     */
    private int mBorderColor = 0xFF000000;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Taken from the shorter side, so the circle fits inside the padding.
        float radius = Math.min(width, height) / 2f;

        // Centre-crop the picture onto the circle's square.
        float size = radius * 2;
        // The larger factor makes the bitmap cover both sides. For example, a 100x50 bitmap for an
        // 80 px circle scales by 1.6 to 160x80, and the circle cuts off the overflow.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle's centre.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        mBitmapPaint.setShader(shader);
        // The fill is shrunk by the border width, leaving the outer band for the ring.
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // A stroke is centred on its path. With a radius of 50 and a border of 4, the path at
            // 48 covers 46 to 50, exactly the band left free.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * The drawable's bitmap; other drawables (e.g. Glide's) are drawn into a new bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that is not a BitmapDrawable is redrawn into a new bitmap at its intrinsic
        // size on every onDraw.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
