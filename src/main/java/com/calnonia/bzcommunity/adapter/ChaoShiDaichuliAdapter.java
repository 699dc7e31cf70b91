/*
 * Binds a list of OrderBean orders into RecyclerView rows, one row per order, and fills a nested
 * LinearLayout in each row with one inflated view per order_detail entry. The list is held by
 * reference; setData appends into it, and getItemCount follows its size. Tapping the row's button
 * posts a MessageEventDCLdd with the order id and position on the default EventBus. Tapping the
 * product container opens OrderMjDetails with the whole bean as the "mList" extra.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.base.util.BitmapHelp;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.OrderMjDetails;
import com.calnonia.bzcommunity.bean.OrderBean;
import com.calnonia.bzcommunity.util.MessageEventDCLdd;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChaoShiDaichuliAdapter extends RecyclerView.Adapter<ChaoShiDaichuliAdapter.TYPEFHolder> {
    /**
     * This is the caller's own list object. Appends through setData also show up in the caller's
     * list.
     */
    private final List<OrderBean> beandcl;
    public OnItemClickListener mOnItemClickListener;
    private final Context context;

    public ChaoShiDaichuliAdapter(Context context, List<OrderBean> mnclbListnr2) {
        this.context = context;
        beandcl = mnclbListnr2;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setData(List<OrderBean> list) {

        // Only appends and sends no notify call, so the owner must notify the adapter before the
        // new rows appear.
        beandcl.addAll(list);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public TYPEFHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chaoshidcl__list_item, parent, false);
        return new TYPEFHolder(view);
    }

    @Override
    public void onBindViewHolder(ChaoShiDaichuliAdapter.TYPEFHolder holderL, int position) {
        if (holderL != null) {

            // Positions index beandcl directly, since this adapter has no header row.
            final OrderBean bean = beandcl.get(position);
            holderL.dddizi.setText("地址：" + bean.address);
            holderL.dddianhua.setText("信息：" + bean.userName + "               " + bean.mobile);
            holderL.beizhu.setText("备注：" + bean.note);

            holderL.tv_shop_name.setText("订单号：" + bean.orderId);

            holderL.tv_order_state.setText(bean.add_time);
            holderL.tv_order_detail.setText("共" + bean.gonumber + "件商品  合计:");
            holderL.tv_order_detailyuan.setText("￥" + bean.order_sumPrice);
            holderL.yunfei.setText("(含运费￥" + bean.freeprice + ")");

            // The lambda captures this bind's bean and position, so subscribers get the position
            // the row had when it was bound.
            holderL.yifukuan_bt.setOnClickListener(v -> {
                MessageEventDCLdd messageEventDclDD = new MessageEventDCLdd(bean.orderId, position);
                EventBus.getDefault().post(messageEventDclDD);
            });


            // Rows are recycled, so product views from an earlier bind are cleared first;
            // otherwise a reused row would show the old order's items followed by this order's.
            holderL.container.removeAllViews();
            // One child view per order_detail entry: three entries give three child rows, and an
            // empty list leaves the container empty.
            for (int i = 0; i < bean.order_detail.size(); i++) {
                View view = View.inflate(context, R.layout.item_order_all_detial, null);
                ImageView imageView = view.findViewById(R.id.item_product_img);
                TextView spname = view.findViewById(R.id.item_product_name);
                TextView spsl = view.findViewById(R.id.item_product_num);
                TextView spjiage = view.findViewById(R.id.item_product_price);
                spjiage.setText("￥" + bean.order_detail.get(i).price);
                spname.setText(bean.order_detail.get(i).title);
                spsl.setText("x " + bean.order_detail.get(i).quantity);
                BitmapHelp.displayOnImageView(context, imageView, bean.order_detail.get(i).img, R.drawable.ic_launcher, R.drawable.ic_launcher);
                holderL.container.addView(view);

                // The listener is set on the container once per loop pass, and each call replaces
                // the previous one, so one listener remains. The extra needs OrderBean to be
                // Serializable or Parcelable for putExtra to accept it.
                holderL.container.setOnClickListener(view1 -> {
                    Intent intent = new Intent();
                    intent.putExtra("mList", bean);
                    intent.setClass(context, OrderMjDetails.class);
                    context.startActivity(intent);
                });

            }

        }
    }

    /**
     * 如果是返回ViewHolder数据类
     */
    static class TYPEFHolder extends RecyclerView.ViewHolder {
        public final TextView tv_shop_name;
        public final TextView tv_order_state;
        private final TextView tv_order_detail;
        private final TextView tv_order_detailyuan;
        private final TextView yunfei;
        private final TextView yifukuan_bt;
        public final TextView dddianhua;
        public final TextView dddizi;
        public final TextView beizhu;
        private final RelativeLayout xingxirelat;
        private final LinearLayout container;

        /**
         * Each child view is looked up once when the holder is created, so every later bind reuses
         * these references.
         */
        public TYPEFHolder(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_order_state = itemView.findViewById(R.id.tv_order_state);
            tv_order_detail = itemView.findViewById(R.id.tv_order_detail);
            tv_order_detailyuan = itemView.findViewById(R.id.tv_order_detailyuan);
            yunfei = itemView.findViewById(R.id.yunfei);
            yifukuan_bt = itemView.findViewById(R.id.yifukuan_bt);
            dddianhua = itemView.findViewById(R.id.dddianhua);
            dddizi = itemView.findViewById(R.id.dddizi);
            beizhu = itemView.findViewById(R.id.beizhu);
            xingxirelat = itemView.findViewById(R.id.xingxirelat);
            container = itemView.findViewById(R.id.container);
        }
    }

    @Override
    public int getItemCount() {
        // The count matches the backing list, with no extra header row.
        return beandcl.size();
    }


}
