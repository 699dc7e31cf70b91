/*
 * Shows a list of coupons in a RecyclerView, each row inflated from one layout and filled from the
 * CouponModel at the matching index of coupunList. A click on a row's shiYong view is passed to
 * the registered OnItemClickListener as the row's position; with no listener set, the click does
 * nothing.
 */
package com.calnonia.bzcommunity.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.CouponModel;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter {

    public void setOnItemClickListener(CouponListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onClick(int pos);

    }

    private OnItemClickListener listener;

    /**
     * Holds the list passed to the constructor. Binding and getItemCount read it directly, so
     * changes to it show only after the adapter is notified.
     */
    public List<CouponModel> coupunList;

    public CouponListAdapter(List<CouponModel> coupon) {
        coupunList = coupon;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_couponlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // title1 gets the discount value inside the minimum-spend label, title2 the muchv amount
        // after a yuan sign, title3 the expiry time in the device's locale format, and title the
        // notice.
        CouponModel model = coupunList.get(position);
        holder1.title1.setText("满" + model.getDiscount() + "元使用");
        holder1.title2.setText("￥" + model.getMuchv());
        holder1.title3.setText(model.getOver_time().toLocaleString());
        holder1.title.setText(model.getNotice());

        holder1.shiYong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when the row was bound.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupunList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView title1;
        public TextView title2;
        public TextView title3;
        public TextView shiYong;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            title1 = itemView.findViewById(R.id.title1);
            title2 = itemView.findViewById(R.id.title2);
            title3 = itemView.findViewById(R.id.title3);
            shiYong = itemView.findViewById(R.id.shiYong);
        }
    }
}
