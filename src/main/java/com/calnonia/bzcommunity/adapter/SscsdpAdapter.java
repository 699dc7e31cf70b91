/*
 * Backs a ListView of store search results (ChaoshisousuodianpuBean.DataB) kept in the adapter's
 * own list, which reset replaces wholesale. getView fills in the name, score, delivery threshold,
 * distance, a rating bar and a Glide logo. It rebuilds a row of promotion badges from epetd on
 * every bind. The enter button opens ShopActivity with the store's marketId.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.ChaoshisousuodianpuBean;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SscsdpAdapter extends BaseAdapter {
    private final List<ChaoshisousuodianpuBean.DataB> mList;
    private final Context mContext;
    private final LayoutInflater inflater;

    /**
     * The adapter owns this list; reset copies entries into it, so later changes to the caller's
     * list are not seen.
     */
    public SscsdpAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears before copying, so passing an empty list empties the view.
     */
    public void reset(List<ChaoshisousuodianpuBean.DataB> mlist) {

        mList.clear();
        mList.addAll(mlist);
        notifyDataSetChanged();
    }

    /**
     * 条目数
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * 获取条目对象
     */
    @Override
    public Object getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * 获取条目id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 复用convertview 注意：position不能超过getCount的个数
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ssdp, null);
            holder.title = convertView.findViewById(R.id.title);
            holder.ssyouhuiline = convertView.findViewById(R.id.ssyouhuiline);
            holder.fenshu = convertView.findViewById(R.id.fenshu);
            holder.piesong = convertView.findViewById(R.id.piesong);
            holder.jindian = convertView.findViewById(R.id.jindian);
            holder.mishu = convertView.findViewById(R.id.mishu);
            holder.textsjxx = convertView.findViewById(R.id.textsjxx);
            holder.logo = convertView.findViewById(R.id.logo);
            holder.pinglunxingxing = convertView.findViewById(R.id.pinglunxingxing);
            convertView.setTag(holder);
        } else {
            //获取viewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }


        // Reads through getItem, which returns the same element of mList, and keeps it final for
        // the click lambda below.
        final ChaoshisousuodianpuBean.DataB bean = (ChaoshisousuodianpuBean.DataB) getItem(position);
        //设置数据
        holder.title.setText(bean.marketName.trim());
        holder.fenshu.setText(bean.mark.trim());
        // For example, delivery " 20 " becomes "满20起送".
        holder.piesong.setText("满" + bean.delivery.trim() + "起送");
        // distance comes in kilometers, as the search sends it, and is shown with at most one
        // decimal; for example "2.36" gives "2.4公里". The visibility check reads it as meters: at
        // 1000 or more it is rounded to kilometers with one decimal; for example 12345 gives
        // round(123.45)=123, then 12.3. Below 1000 the mishu visibility is left as the recycled
        // view had it.
        double parseDouble = Double.parseDouble(bean.distance.trim());
        // Logs the formatted distance at error level under the tag "lk".
        Log.e("lk", "" + new DecimalFormat("#.#").format(parseDouble));
        holder.mishu.setText(new DecimalFormat("#.#").format(parseDouble) + "公里");

        if (parseDouble < 1000) {

        } else {
            double meter2km = Math.round(parseDouble / 100) / 10.0;
            // Hiding needs a result above 1000: 1000000 gives round(10000)/10 = 1000.0 and stays
            // visible, while 1000600 gives 1000.6 and hides the text.
            if (meter2km > 1000) {
                //不显示米数
                holder.mishu.setVisibility(View.GONE);
            } else {
                //显示米数
                holder.mishu.setVisibility(View.VISIBLE);
            }
        }
        // Only the exact value "0" hides textsjxx; any other value shows it.
        if (bean.switch_m.equals("0")) {
            holder.textsjxx.setVisibility(View.GONE);
        } else {
            holder.textsjxx.setVisibility(View.VISIBLE);
        }
        // The star count is the raw mark value, so "4.5" fills four and a half stars.
        float parseFloat = Float.parseFloat(bean.mark);
        holder.pinglunxingxing.setRating(parseFloat);
        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(mList.get(position).logo)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(holder.logo);

        // A new listener is set on each bind, so a recycled row opens the store it currently
        // shows.
        holder.jindian.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ShopActivity.class);
            intent.putExtra("id", bean.marketId);
            mContext.startActivity(intent);
        });

        try {
            // The badge container comes with the recycled view, so it is emptied first; otherwise
            // the previous store's badges would pile up.
            holder.ssyouhuiline.removeAllViews();
            //优惠券
            if (bean.epetd != null) {
                for (int i = 0; i < bean.epetd.size(); i++) {
                    // Each badge has its own try block, so one that fails to build is skipped
                    // while the rest are still added.
                    try {
                        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.flssyhitem, null);
                        ImageView popitemtbimg = inflate.findViewById(R.id.popitemtbimg);
                        TextView popitemtbname = inflate.findViewById(R.id.popitemtbname);
                        popitemtbname.setText(bean.epetd.get(i).name);
                        try {
                            // yanse is a hex colour without the '#', for example "f13131" gives
                            // "#f13131"; an unparsable value leaves the layout's colour.
                            popitemtbname.setTextColor(Color.parseColor("#" + bean.epetd.get(i).yanse));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("===活动==>>" + bean.epetd.get(i).url);
                        Glide.with(mContext).load(bean.epetd.get(i).url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(popitemtbimg);
                        holder.ssyouhuiline.addView(inflate);
                    } catch (Exception ex) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Holds the looked-up row views in the convertView tag, so findViewById runs only when a row
     * is first inflated.
     */
    static class ViewHolder {
        public TextView title, fenshu, piesong, jindian, mishu, textsjxx;
        public LinearLayout ssyouhuiline;
        public ImageView logo;
        public RatingBar pinglunxingxing;
    }
}
