/*
 * Shows a store's details as a list. Position 0 is a header with the notice, phone number, opening
 * hours, address and a qualification link, taken from the ChaoshiJanJie bean, and each later
 * position shows one string from the list. Rows map to list entries shifted by one, so an empty
 * list yields only the header. Every tap opens another screen for the same market_id.
 */
package com.calnonia.bzcommunity.adapter.ShopAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.PingLunXianShiActivity;
import com.calnonia.bzcommunity.activity.ShangjiaZhiziActivity;
import com.calnonia.bzcommunity.bean.ChaoshiJanJie;

import java.util.List;

public class ShopTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //第一个Item的布局

    private static final int TYPE_A = 0;
    //条目的布局
    private static final int TYPE_B = 1;

    private final Context mContext;
    private final List<String> mDatas;

    private final ChaoshiJanJie beanjj;
    /**
     * Store id passed to both launched screens; every row sends the same value.
     */
    private final String market_id;

    public ShopTwoAdapter(Context context, List<String> datas, ChaoshiJanJie beanjj, String market_id) {
        this.mContext = context;
        this.mDatas = datas;
        this.beanjj = beanjj;
        this.market_id = market_id;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

    }

    //自定义的点击事件
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_A) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopxqitem, parent, false);
            holder = new TYPEAHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopckzzitem, parent, false);
            holder = new TYPEBHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Position 0 is always the header, filled entirely from beanjj.
        if (getItemViewType(position) == TYPE_A) {

            TYPEAHolder typeAHolder = (TYPEAHolder) holder;

            typeAHolder.textviewgg.setText(beanjj.notice);  //公告
            typeAHolder.textdianhua.setText("商家电话：" + beanjj.mobile);
            // ACTION_DIAL opens the phone dialer with the number filled in; it does not place the
            // call itself.
            typeAHolder.textdianhua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+ beanjj.mobile));
                    mContext.startActivity(intent);

                }
            });
            typeAHolder.texttime.setText("营业时间：" + beanjj.time_yingye); //营业时间
            typeAHolder.textdizi.setText("地址：" + beanjj.address);

            // Opens the store's qualification screen for this market.
            typeAHolder.shopzz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, ShangjiaZhiziActivity.class);
                    intent.putExtra("market_id",market_id);
                    mContext.startActivity(intent);
                }
            });


        } else {

            TYPEBHolder typeCHolder = (TYPEBHolder) holder;
            // The header takes position 0, so position 1 shows mDatas index 0, position 2 shows
            // index 1, and so on.
            typeCHolder.shoppingjia.setText(mDatas.get(position - 1));
            // Every string row opens the same store review list; the tapped text is not passed
            // along.
            typeCHolder.shoppingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, PingLunXianShiActivity.class);
                    intent.putExtra("market_id",market_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header. Example: 3 strings give 4 rows, and an empty list gives
        // 1.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_A;
        }
        return TYPE_B;
    }

    private static class TYPEAHolder extends RecyclerView.ViewHolder {
        public final TextView textviewgg;
        public final TextView textdianhua;
        public final TextView texttime;
        public final TextView textdizi;
        public final TextView shopzz;

        public TYPEAHolder(@NonNull View itemView) {
            super(itemView);
            textviewgg = itemView.findViewById(R.id.textviewgg);
            textdianhua = itemView.findViewById(R.id.textdianhua);
            texttime = itemView.findViewById(R.id.texttime);
            textdizi = itemView.findViewById(R.id.textdizi);
            shopzz = itemView.findViewById(R.id.shopzz);

        }
    }


    private static class TYPEBHolder extends RecyclerView.ViewHolder {
        public final TextView shoppingjia;

        public TYPEBHolder(@NonNull View itemView) {
            super(itemView);
            shoppingjia = itemView.findViewById(R.id.shoppingjia);
        }
    }


}
