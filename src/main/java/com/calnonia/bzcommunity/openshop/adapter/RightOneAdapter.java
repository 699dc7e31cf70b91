/*
 * Shows second-level classification beans as rounded cards carrying each bean's name, and marks
 * one card by index with a pale yellow background and red text. The index is held in
 * selectedPosition and changes only through its setter. Tapping a card hands the card view and its
 * layout position to the registered listener, then rebinds all cards, so the marking follows
 * whatever index the listener left. Without a listener, taps are ignored.
 */
package com.calnonia.bzcommunity.openshop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.openshop.bean.MarketShopTwoClassificationBean;

import java.util.List;

public class RightOneAdapter extends RecyclerView.Adapter<RightOneAdapter.RightONeViewHolder> {
    private final Context mContext;
    private final List<MarketShopTwoClassificationBean> right_list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the marked card. It is 0 by default, so the first card starts marked; a value past
     * the end marks no card.
     */
    private int selectedPosition = 0;


    public RightOneAdapter(Context mContext, List<MarketShopTwoClassificationBean> right_list) {
        this.mContext = mContext;
        this.right_list = right_list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;  //定义成员变量监听器
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Setting this alone repaints nothing. Call a notify method afterwards, as the click handler
     * does.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @NonNull
    @Override
    public RightONeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RightONeViewHolder rightONeViewHolder = new RightONeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_right_one, parent, false));
        return rightONeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RightONeViewHolder holder, int position) {
        holder.tv_shop_right_one.setText(right_list.get(position).name);
        // Both branches set the card background and the text colour, so a recycled holder drops
        // any marking from its previous item.
        if (selectedPosition == position) {
            holder.ca_right.setCardBackgroundColor(Color.parseColor("#fafad2"));
            holder.tv_shop_right_one.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.ca_right.setCardBackgroundColor(Color.parseColor("#f8f8f8"));
            holder.tv_shop_right_one.setTextColor(Color.parseColor("#393939"));
        }
        // A corner radius of 20, which CardView reads in pixels. It is reapplied on every bind.
        float radius = 20;
        holder.ca_right.setRadius(radius);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no card is bound.
        return right_list != null ? right_list.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);    //定义点击事件接口

    }

    public class RightONeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_shop_right_one;
        private final CardView ca_right;
        private final View view;

        public RightONeViewHolder(View view) {
            super(view);
            tv_shop_right_one = view.findViewById(R.id.tv_shop_right_one);
            ca_right = view.findViewById(R.id.ca_right);
            this.view = view;
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // Passes the item root captured by the constructor, which is the same view the
                    // click listener is set on.
                    mOnItemClickListener.onItemClick(view, getLayoutPosition());
                    notifyDataSetChanged();
                }
            });
        }
    }
}
