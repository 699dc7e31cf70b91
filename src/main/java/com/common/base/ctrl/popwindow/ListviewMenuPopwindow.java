/*
 * Shows a full-width popup menu that lists each PopMenuInfo name as a tappable text row, with thin
 * dividers between rows and a cancel control. The constructor rejects a null or empty list.
 * onCreate inflates common_menu, creates the popup and calls setPopView to add the rows, so
 * onCreate must run before the popup is opened or closed. Each row's view id encodes its list
 * position, which the click listener decodes to report the position and key to the registered
 * onPopMenuClick listener.
 */
package com.common.base.ctrl.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.common.base.R;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * com.common.base.ctrl.popwindow包下的 ListviewMenuPopwindow
 **/
public class ListviewMenuPopwindow {
    private final Context mContext;
    private final List<PopMenuInfo> mPopMenuInfos;
    private PopupWindow mPopupWindow;
    private View mView;
    /**
     * Row ids count up from this base: row i gets id i + 2000.
     */
    private final int Menu_Item_Start_ID = 2000;


    public ListviewMenuPopwindow(Context context, List<PopMenuInfo> popMenuInfos) {
        this.mContext = context;
        this.mPopMenuInfos = popMenuInfos;
        if (popMenuInfos == null || popMenuInfos.size() == 0) {
            throw new InvalidParameterException("menu infos can't be null!");
        }

    }

    public void onCreate() {
        // The inflated view is kept in a field so setPopView can find the cancel control in it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.common_menu, null);
        mView.setAlpha(0.78431374f);
        this.mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setFocusable(true);   //设置点击外部区域,popWindow消失.
        this.mPopupWindow.setAnimationStyle(R.style.menu_animation_down_up);
        setPopView();
    }

    public void closePopWindow() {
        if (this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }


    public void openPopWindow(View parentView, int gravity, int x, int y) {
        this.mPopupWindow.showAtLocation(parentView, gravity, x, y);
    }

    /**
     * Rows are appended to ll_menu_container, so calling this again adds a second full set of
     * rows.
     */
    public void setPopView() {
        LinearLayout layout = (LinearLayout) this.mPopupWindow.getContentView().findViewById(R.id.ll_menu_container);
        for (int i = 0; i < mPopMenuInfos.size(); i++) {
            TextView textView = new TextView(mContext);
            // Encodes the position in the id; for example, the third row gets id 2002.
            textView.setId(i + Menu_Item_Start_ID);
            textView.setText(mPopMenuInfos.get(i).getName());
            textView.setTextSize(22);
            textView.setTextColor(0xff84c9ed);
            textView.setGravity(Gravity.CENTER);

            // TableLayout.LayoutParams extends LinearLayout's params; each row fills the width,
            // with 12 px side margins and 10 px top and bottom margins.
            LinearLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(12, 10, 12, 10);
            textView.setLayoutParams(layoutParams);
            layout.addView(textView);
            textView.setOnClickListener(new ViewClickListener());

            TextView labelText = new TextView(mContext);
            // A 2 px high grey view after each row, including the last, serves as its divider.
            labelText.setHeight(2);
            labelText.setBackgroundColor(0xffdfdfdf);
            layout.addView(labelText);
        }
        // The cancel control only closes the popup; the listener is not called.
        mView.findViewById(R.id.tv_dlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
    }

    private onPopMenuClick mOnPopMenuClick;

    public void setOnPopMenuClick(onPopMenuClick mOnPopMenuClick) {
        this.mOnPopMenuClick = mOnPopMenuClick;
    }

    public interface onPopMenuClick {
        void onPopMenuItemClick(View view, int position, Object key);
    }

    private final class ViewClickListener implements View.OnClickListener {
        public void onClick(View view) {
            if (ListviewMenuPopwindow.this.mPopupWindow.isShowing()) {
                ListviewMenuPopwindow.this.mPopupWindow.dismiss();
            }
            if (ListviewMenuPopwindow.this.mOnPopMenuClick != null) {
                // Recovers the position from the id, so the row with id 2002 is position 2, and
                // that item's key is passed along. The popup is dismissed before the listener
                // runs.
                ListviewMenuPopwindow.this.mOnPopMenuClick.onPopMenuItemClick(view, view.getId() - Menu_Item_Start_ID, ListviewMenuPopwindow.this.mPopMenuInfos.get(view.getId() - Menu_Item_Start_ID).getKey());
            }
        }
    }
}
