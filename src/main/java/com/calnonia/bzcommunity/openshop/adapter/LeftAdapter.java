/*
 * Binds a list of classification beans to rows that show each bean's name, and highlights one row
 * by index. The index lives in selectedPosition, and only its setter changes it. A row click
 * passes the view and its layout position to the registered listener, then rebinds every row. If
 * the listener calls setSelectedPosition, the new selection therefore shows at once. With no
 * listener set, a click does nothing, not even a redraw.
 */
package com.calnonia.bzcommunity.openshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.openshop.bean.MarketShopClassificationBean;

import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.LeftViewHolder> {
    private final Context mContext;
    private final List<MarketShopClassificationBean> left_list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until changed;
     * an index outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public LeftAdapter(Context mContext, List<MarketShopClassificationBean> left_list) {
        this.mContext = mContext;
        this.left_list = left_list;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Rows keep their old colours until the adapter is notified, as the
     * click handler does after the listener runs.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public LeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LeftViewHolder leftViewHolder = new LeftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_left, parent, false));
        return leftViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LeftViewHolder holder, int position) {
        holder.tv_shop_left.setText(left_list.get(position).name);
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the highlight of the row it showed before.
        if (selectedPosition == position) {
            holder.ll_left.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.tv_shop_left.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.ll_left.setBackgroundColor(Color.parseColor("#f3f8fd"));
            holder.tv_shop_left.setTextColor(Color.parseColor("#393939"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so bind is never asked for an item.
        return left_list != null ? left_list.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;  //定义成员变量监听器
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);    //定义点击事件接口

    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView tv_shop_left;
        private final LinearLayout ll_left;

        public LeftViewHolder(View view) {
            super(view);
            this.view = view;
            ll_left = view.findViewById(R.id.ll_left);
            tv_shop_left = view.findViewById(R.id.tv_shop_left);
            view.setOnClickListener(view1 -> {
                if (mOnItemClickListener != null) {
                    // The listener runs before the full refresh below, so any selection it records
                    // is what the rebind paints.
                    mOnItemClickListener.onItemClick(view1, getLayoutPosition()); //把当前view和position分别返回
                    notifyDataSetChanged();
                }
            });
        }
    }
}
