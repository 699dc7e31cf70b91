/*
 * Shows a popup holding a single-row grid of menu items built from a non-empty PopMenuInfo list.
 * The constructor checks the list, and onCreate builds the focusable popup and fills the grid
 * through setPopView. Only after onCreate can openPopWindow or closePopWindow be called. Each item
 * shows its image and name through a SimpleAdapter, and a tap dismisses the popup and passes that
 * item's key to the registered onPopMenuClick listener.
 */
package com.common.base.ctrl.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.common.base.R;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * com.common.base.ctrl.popwindow包下的 GridviewMenuPopwindow
 **/
public class GridviewMenuPopwindow {
    private final Context mContext;
    private final List<PopMenuInfo> mPopMenuInfos;
    private PopupWindow mPopupWindow;
    /**
     * Id given to the grid so setPopView can find it again through the popup's content view.
     */
    private final int GridView_ID = 1001;


    public GridviewMenuPopwindow(Context context, List<PopMenuInfo> popMenuInfos) {
        this.mContext = context;
        this.mPopMenuInfos = popMenuInfos;
        // A null or empty list throws InvalidParameterException, so every instance has at least
        // one item and the column count is never zero.
        if (popMenuInfos == null || popMenuInfos.size() == 0) {
            throw new InvalidParameterException("menu infos can't be null!");
        }
    }

    public void onCreate() {
        GridView gridView = new GridView(mContext);
        gridView.setId(GridView_ID);
        this.mPopupWindow = new PopupWindow(gridView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setFocusable(true);   //设置点击外部区域,popWindow消失.
        // Together with setFocusable, a background drawable lets a touch outside the popup dismiss
        // it.
        this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.mPopupWindow.setAnimationStyle(R.style.menu_animation_left2right);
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

    public void setPopView() {
        GridView gridView = (GridView) this.mPopupWindow.getContentView().findViewById(GridView_ID);
        // One column per item puts all items in a single row; for example, four items give four
        // columns.
        gridView.setNumColumns(this.mPopMenuInfos.size());
        gridView.setAdapter(getAdapter());
        gridView.setOnItemClickListener(new ItemClickListener());
    }

    private onPopMenuClick mOnPopMenuClick;

    public void setOnPopMenuClick(onPopMenuClick mOnPopMenuClick) {
        this.mOnPopMenuClick = mOnPopMenuClick;
    }

    public interface onPopMenuClick {
        void onPopMenuItemClick(AdapterView<?> parent, View view, int position, Object key);
    }


    private ListAdapter getAdapter() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (PopMenuInfo popMenuInfo : this.mPopMenuInfos) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", popMenuInfo.getImage());
            map.put("name", popMenuInfo.getName());
            data.add(map);
        }
        // The "image" and "name" keys bind each item's image and name to imageView and textView in
        // common_menu_grid_item.
        return new SimpleAdapter(mContext, data, R.layout.common_menu_grid_item, new String[]{"image", "name"}, new int[]{R.id.imageView, R.id.textView});
    }

    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Dismisses the popup first, then reports the tapped position and the key of the item
            // there. With no listener set, a tap only closes the popup.
            if (GridviewMenuPopwindow.this.mPopupWindow.isShowing()) {
                GridviewMenuPopwindow.this.mPopupWindow.dismiss();
            }
            if (GridviewMenuPopwindow.this.mOnPopMenuClick != null) {
                GridviewMenuPopwindow.this.mOnPopMenuClick.onPopMenuItemClick(parent, view, position, GridviewMenuPopwindow.this.mPopMenuInfos.get(position).getKey());
            }
        }
    }
}
