/*
 * Shows a RecyclerView with one fixed header row at position 0, inflated from csfllunboitemfl
 * around a SlideShowView, followed by one row per ClassiFicationBean. Adapter positions are offset
 * by one from listpl: getItemCount adds one, getItemViewType returns TYPE_A only for 0, binding
 * reads listpl.get(position - 1), and setData reports insertions at size + 1. Binding a data row
 * fills in the name, rating, opening times, sales, distance and a strip of tag views from epetd,
 * and loads the logo with Glide. It also passes inRangeData to the ChuaninRangData callback and
 * makes the row open ShopActivity with marketId. The callback must be set through
 * setmChuaninRangData before any data row is bound, because binding calls it without a null check.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.base.util.URLAvailability;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.ClassiFicationBean;
import com.calnonia.bzcommunity.bean.SupermarketHomeLBT;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.view.SlideShowView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * RecyclerView 的 Adapter
 * 混合显示不同类型的Item，如果同一个ViewHolder就做好好调用的判断
 * 如果是不同的ViewHolder就做好getItemViewType的判断，和创建的createVIewHolder多个ViewHolder
 * setData增加数据
 */

public class ClassIFicationReAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * getItemViewType only returns these two values; onCreateViewHolder treats anything other than
     * TYPE_A as a data row.
     */
    private static final int TYPE_A = 0;
    private static final int TYPE_C = 2;
    private final Context context;
    /**
     * Held by reference: setData appends into it, and getListpl returns the same object.
     */
    private final List<ClassiFicationBean> listpl;
    private final int width;
    public OnItemClickListener mOnItemClickListener;
    private final List<SupermarketHomeLBT> mnclbListnr;

    public ClassIFicationReAdapter(Context context, List<SupermarketHomeLBT> mnclbListnr2, List<ClassiFicationBean> listfragmentToZzzdPs, int width) {
        this.context = context;
        listpl = listfragmentToZzzdPs;
        this.width = width;
        mnclbListnr = mnclbListnr2;
    }

    public List<ClassiFicationBean> getListpl() {
        return listpl;
    }

    /**
     * Example: with 4 items already in listpl and 3 added, the new rows take adapter positions 5,
     * 6 and 7, so notifyItemRangeInserted(5, 3) is sent. A null list changes nothing.
     */
    public void setData(List<ClassiFicationBean> list) {

        if (list != null) {
            int kaishizhi = 0;

            try {
                kaishizhi = listpl.size();
            } catch (Exception e) {
            }
            // 头布局占一个位置
            kaishizhi += 1;

            try {
                listpl.addAll(list);
                notifyItemRangeInserted(kaishizhi, list.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_A) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.csfllunboitemfl, parent, false);
            return new TYPEAHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fujinchaoshiitemfl, parent, false);
            return new TYPECHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderL, int position) {
        // The header row gets no binding here; only data rows are filled in.
        if (getItemViewType(position) != TYPE_A) {

            TYPECHolder holder = (TYPECHolder) holderL;
            // Shifts by one for the header: adapter position 1 reads listpl[0].
            final ClassiFicationBean bean = listpl.get(position - 1);

            // Only NumberFormatException is caught. A non-numeric mark or distance skips the rest
            // of this block, including the tags, the callback and the second logo load. Other
            // exceptions, such as an empty marketTimes list, are not caught here.
            try {
                // The RatingBar gets the parsed float, and the raw mark string is shown beside it
                // unchanged.
                float fra = Float.parseFloat(bean.mark);
                holder.pingjia.setRating(fra);
                holder.tv_name.setText(bean.marketName);
                holder.pingjiatext.setText(bean.mark);
                Glide.with(context)
                        .load(MyUrlUtilsImage.getFullURL(bean.logo))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(holder.img_pic);

                // Only the first marketTimes entry is shown.
                holder.fujingchaoshigonggao.setText("营业时间：" + bean.marketTimes.get(0).time_open + "-" + bean.marketTimes.get(0).time_over);

                // textsjxx is hidden only when switch_m is exactly "0"; any other value shows it.
                if (bean.switch_m.equals("0")) {
                    holder.textsjxx.setVisibility(View.GONE);
                } else {
                    holder.textsjxx.setVisibility(View.VISIBLE);
                }

                holder.fujingchaoshidanshu.setText("总售" + bean.xiaoliang + "单");
                double fj = Double.parseDouble(bean.distance);
                // "#.#" keeps at most one decimal and drops a trailing zero: 1.26 becomes "1.3"
                // and 3.0 becomes "3".
                DecimalFormat df = new DecimalFormat("#.#");
                String fjbs = df.format(fj);

                holder.fujingchaoshimishu.setText(fjbs + "公里");


                Log.e("aaa", "onBindViewHolder: " + 5);
                // Called on every data-row bind, so the listener receives the value of whichever
                // row was bound most recently, not a combined value.
                mChuaninRangData.chuan(bean.inRangeData);
                Log.e("lk", "asd" + bean.inRangeData);


                //优惠
                try {
                    // Tag views from a previous bind of this recycled row are removed before new
                    // ones are added.
                    holder.youhuiline.removeAllViews();

                    // A null epetd leaves the tag strip empty.
                    if (bean.epetd != null) {
                        for (int i = 0; i < bean.epetd.size(); i++) {
                            RelativeLayout relativePrice = null;
                            // The inner try means a failing entry is skipped while the remaining
                            // tags are still added.
                            try {
                                relativePrice = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.flssyhitem, null);
                                ImageView imgpic = relativePrice.findViewById(R.id.popitemtbimg);
                                TextView tbname = relativePrice.findViewById(R.id.popitemtbname);
                                tbname.setText(bean.epetd.get(i).name);
                                try {
                                    // The stored colour gets a '#' prefix for Color.parseColor. An
                                    // unparsable value is caught, and the tag keeps its default
                                    // colour but is still added.
                                    tbname.setTextColor(Color.parseColor("#" + bean.epetd.get(i).yanse));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Glide.with(context).load(bean.epetd.get(i).url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(imgpic);

                                holder.youhuiline.addView(relativePrice);
                            } catch (Exception e) {

                            }

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (URLAvailability.isConnect(MyUrlUtilsImage.getFullURL(bean.logo)) == null || "".equals(URLAvailability.isConnect(MyUrlUtilsImage.getFullURL(bean.logo)))) {

                    Glide.with(context)
                            .load(MyUrlUtilsImage.getFullURL(bean.logo))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.ic_launcher)
                            .into(holder.img_pic);

                } else {

                    Glide.with(context)
                            .load(MyUrlUtilsImage.getFullURL(bean.logo))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.ic_launcher)
                            .into(holder.img_pic);

                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            // Set outside the try, so the row opens ShopActivity with marketId even when parsing
            // above failed.
            holder.fjcsdpdj.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(context, ShopActivity.class);
                intent.putExtra("id", bean.marketId);
                context.startActivity(intent);
            });
        }
    }

    public void setmChuaninRangData(ChuaninRangData mChuaninRangData) {
        this.mChuaninRangData = mChuaninRangData;
    }

    /**
     * Receives each bound row's inRangeData. There is no default, so it must be assigned before
     * binding.
     */
    private ChuaninRangData mChuaninRangData;


    public interface ChuaninRangData {
        void chuan(boolean range);
    }

    @Override
    public int getItemCount() {
        // Example: 5 beans give 6 rows, with the header at position 0 and the beans at positions 1
        // to 5.
        return listpl.size() + 1;// 头布局也算一条数据所以就加一
    }

    private static class TYPEAHolder extends RecyclerView.ViewHolder {
        public final SlideShowView chaoshilunboyi;

        public TYPEAHolder(View itemView) {
            super(itemView);
            chaoshilunboyi = itemView.findViewById(R.id.chaoshilunboyi);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so every later position maps to listpl[position - 1]
        // during binding.
        if (position == 0) {
            return TYPE_A;
        } else {
            return TYPE_C;
        }
    }

    private static class TYPECHolder extends RecyclerView.ViewHolder {
        private final LinearLayout fjcsdpdj;
        private final ImageView img_pic;
        private final TextView tv_name;
        private final TextView textsjxx;
        private final RatingBar pingjia;

        private final TextView pingjiatext;
        private final TextView fujingchaoshidanshu;
        private final TextView fujingchaoshimishu;
        private final TextView texttime;
        private final TextView fujingchaoshigonggao;
        private final LinearLayout youhuiline;


        /**
         * Child views are looked up once here and reused on every bind of this holder.
         */
        public TYPECHolder(View itemView) {
            super(itemView);
            fjcsdpdj = itemView.findViewById(R.id.fjcsdpdj);
            img_pic = itemView.findViewById(R.id.fujingchaoshiimglog);
            tv_name = itemView.findViewById(R.id.fujingchaoshiname);
            textsjxx = itemView.findViewById(R.id.textsjxx);
            pingjia = itemView.findViewById(R.id.pingjia);

            pingjiatext = itemView.findViewById(R.id.pingjiatext);
            fujingchaoshidanshu = itemView.findViewById(R.id.fujingchaoshidanshu);
            fujingchaoshimishu = itemView.findViewById(R.id.fujingchaoshimishu);
            texttime = itemView.findViewById(R.id.texttime);
            fujingchaoshigonggao = itemView.findViewById(R.id.fujingchaoshigonggao);
            youhuiline = itemView.findViewById(R.id.youhuiline);
        }
    }


}
