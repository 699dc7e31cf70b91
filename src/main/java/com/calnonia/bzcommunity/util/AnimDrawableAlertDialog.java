package com.calnonia.bzcommunity.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;

/**
 * A small loading dialog: a spinner and one line of text. Touching outside does not close it;
 * the caller dismisses it when its request ends.
 */
public class AnimDrawableAlertDialog extends Dialog {

    private final TextView mText;

    public AnimDrawableAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.anim_drawable_alert_dialog);
        setCanceledOnTouchOutside(false);
        mText = findViewById(R.id.anim_dialog_text);
    }

    /**
     * Replaces the line under the spinner; also works while the dialog is showing.
     */
    public void text(String text) {
        mText.setText(text);
    }
}
