/*
 * Floating view that inflates a layout into itself and exposes setters for its icon, text and hide
 * images.
 */
package com.fenlalio;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.R;

public class EnFloatingView extends FloatingMagnetView {
    private final ImageView mIcon;
    private final ImageView mHide;
    private final TextView mText;

    public EnFloatingView(Context context) {
        this(context, R.layout.en_floating_view);
    }

    /**
     * Children are looked up after inflation, so a custom layout must contain riderIcon, riderHide
     * and riderText; otherwise the setters act on null views.
     */
    public EnFloatingView(Context context, int layout) {
        super(context, null);
        inflate(context, layout, this);

        mIcon = findViewById(R.id.riderIcon);
        mHide = findViewById(R.id.riderHide);
        mText = findViewById(R.id.riderText);

    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setRiderText(int resId) {
        mText.setText(resId);
    }

    public void setRiderHide(int resId) {
        mHide.setImageResource(resId);
    }
}
