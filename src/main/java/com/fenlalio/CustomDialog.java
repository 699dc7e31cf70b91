/*
 * Dialog that inflates rider_dialog in init, lists title and text pairs in a vertical
 * RecyclerView, and stretches its window to full width with centre gravity. Callers construct it
 * and call init before showing it. After that they may call setAnim or setPosition, which act only
 * when a window exists. Tapping the riderCancel image reports position 0 to the DialogListener and
 * dismisses the dialog.
 */
package com.fenlalio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.base.R;
import com.fenlalio.adapter.DialogAdapter;

public class CustomDialog extends Dialog {
    /**
     * Used in init to inflate the layout and to build the adapter and layout manager.
     */
    private Context context;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected CustomDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void init(String[] riderTitles, String[] riderText, DialogListener dialogListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.rider_dialog, null);
        this.setContentView(contentView);
        setCancelable(true);
        // Must follow setContentView, because before that call the dialog has no views to search.
        ImageView imageView = findViewById(R.id.riderCancel);
        Log.e("eee", "我裂开啦！");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, a tap neither reports anything nor dismisses the dialog.
                if (dialogListener != null) {
                    Log.e("eee", "我裂开啦啊啊啊！");
                    dialogListener.onItemClick(0);
                    dismiss();
                }

            }
        });
        Log.e("eee", "imageView: " + imageView);

        RecyclerView recyclerView = contentView.findViewById(R.id.riderRow);
        DialogAdapter adapter = new DialogAdapter(context, riderTitles, riderText, new DialogRvListener() {

            @Override
            public void onItemClick(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Forces full width and centre gravity, which overrides any earlier setPosition call.
        setWindow(getWindow());

    }

    /**
     * 设置外部布局属性
     */
    private void setWindow(Window window) {
        if (window == null) {
            return;
        }

        // The attributes are read, edited and written back, because edits to the params take
        // effect only through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    public void setAnim(int animResId) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setWindowAnimations(animResId);
    }

    /**
     * 设置弹窗位置
     *
     * @param position Gravity.XXX
     */
    public void setPosition(int position) {
        // Calling this before init has no lasting effect, since init resets gravity to centre.
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setGravity(position);
    }

}
