/*
 * Binds supermarket search results into RecyclerView rows, one shop per row. Each row shows the
 * name, the score as text and as stars, the minimum delivery amount, the logo, a list of promotion
 * labels and the full-reduction offers that are open right now. Callers fill the list with reset,
 * after clear when replacing it. They must register an OnClickLinstener through
 * setmOnClickLinstener before any row is tapped, because a row tap calls it with the shop's
 * marketId and inRangeData, while the enter button starts ShopActivity directly. The static
 * helpers timeCompare and timeCurrent do not touch the list, and onBindViewHolder uses the private
 * zhuantime parser for the offer time windows.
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
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.ChaoshisousuodianpuBean;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SscsdpAdapterre extends RecyclerView.Adapter<SscsdpAdapterre.ViewHolderc> {

    /**
     * Used for inflating rows, for Glide image loads and for starting ShopActivity from the enter
     * button.
     */
    private final Context context;
    /**
     * Scratch reference to the row being bound; every bind overwrites it, so it only matches the
     * last bound position, and the click handlers read mList.get(i) instead.
     */
    private ChaoshisousuodianpuBean.DataB data;
    /**
     * Created empty in the constructor and changed only through clear and reset.
     */
    private final List<ChaoshisousuodianpuBean.DataB> mList;
    private OnClickLinstener mOnClickLinstener;

    /**
     * 第一步：定义接口
     */
    public interface OnClickLinstener {
        /**
         * Receives the tapped shop's marketId and its inRangeData flag.
         */
        void success(String id, boolean scoutisdashijian);
    }

    public SscsdpAdapterre(Context context){
        this.context = context;
        //初始化集合
        mList = new ArrayList<>();
    }
    /**
     * 比较两个时间，返回值：1：dateStr2 早于 dateStr1；2：两者相等；3：dateStr2 晚于 dateStr1；解析失败返回 0
     */
    public static int timeCompare(String dateStr1, String dateStr2) {
        // A new formatter per call, in the default time zone; a string that does not match this
        // pattern throws, and the catch below turns that into 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1;
        // Stays 0 when either string is null or fails to parse, since the broad catch swallows the
        // exception.
        int relult = 0;
        try {
            date1 = format.parse(dateStr1);
            Date date2 = format.parse(dateStr2);
            // Compares epoch milliseconds; with this pattern both values are whole seconds, so a
            // difference of one second already gives 1 or 3.
            if (date2.getTime() < date1.getTime()) {
                relult = 1;
            } else if (date2.getTime() == date1.getTime()) {
                relult = 2;
            } else if (date2.getTime() > date1.getTime()) {
                relult = 3;

            }
        } catch (Exception e) {
        }
        return relult;
    }
    /**
     * 与当前系统时间比较，返回值：1：dateStr2 早于当前时间；2：两者相等；3：dateStr2 晚于当前时间；解析失败返回 0
     */
    public static int timeCurrent(String dateStr2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date cDate;
        int relult = 0;
        try {
            // Formatting and then parsing the current time drops its milliseconds, so an input
            // equal to the current second counts as equal and returns 2 rather than 1.
            cDate = format.parse(format.format(new Date()));// 获取当前系统的时间
            Date date2 = format.parse(dateStr2);
            if (date2.getTime() < cDate.getTime()) {
                relult = 1;
            } else if (date2.getTime() == cDate.getTime()) {
                relult = 2;
            } else if (date2.getTime() > cDate.getTime()) {
                relult = 3;
            }

        } catch (Exception e) {
        }
        return relult;
    }

    /**
     * Does not notify the RecyclerView; follow it with reset so the view is redrawn and shows no
     * stale rows.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Appends rather than replaces: to replace the content, call clear first and then reset with
     * the new list; the whole list is redrawn afterwards.
     */
    public void reset(List<ChaoshisousuodianpuBean.DataB> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderc onCreateViewHolder(ViewGroup viewGroup, int i) {
        //加载布局
        View itemView = View.inflate(context, R.layout.item_ssdp, null);

        return new ViewHolderc(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderc holder, int i) {
        //赋值
        data = mList.get(i);
        // marketName and mark must be non-null, because trim on null throws and aborts the bind.
        holder.title.setText(data.marketName.trim());
        holder.fenshu.setText(data.mark.trim());
        // delivery is shown as received, e.g. 20 gives 满20起送.
        holder.piesong.setText("满" +data.delivery +"起送");
        // Only the exact string "0" hides textsjxx; any other value, including an empty string,
        // shows it, and a null switch_m throws.
        if(data.switch_m.equals("0")){
            holder.textsjxx.setVisibility(View.GONE);
        }else{
            holder.textsjxx.setVisibility(View.VISIBLE);
        }
        // mark must be a number string, e.g. "4.5" gives four and a half stars, subject to the
        // RatingBar step size; a non-numeric mark throws NumberFormatException here, outside any
        // try.
        float xx = Float.parseFloat(data.mark);
        holder.pinglunxingxing.setRating(xx);

        Glide.with(context).load(MyUrlUtilsImage.getFullURL(mList.get(i).logo)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher).into(holder.logo);

        // Both listeners capture the bind position i and read mList.get(i) when tapped, so a tap
        // acts on whatever item is at that index at click time.
        holder.jindian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,ShopActivity.class);
                // The shop's marketId travels under the extra key "id".
                intent.putExtra("id",mList.get(i).marketId);

                context.startActivity(intent);
            }
        });
// 第三步调用接口
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if no listener was set through setmOnClickLinstener.
                mOnClickLinstener.success(mList.get(i).marketId,mList.get(i).inRangeData);
            }
        });

        try {
            // Rows are recycled, so labels left by a previous shop are removed before this shop's
            // labels are added.
            holder.ssyouhuiline.removeAllViews();
            // 活动信息
            if (data.epetd != null) {
                for (int m = 0; m < data.epetd.size(); m++) {
                    // Each entry has its own catch, so one bad entry is skipped and the remaining
                    // entries are still added.
                    try {
                        RelativeLayout mview = (RelativeLayout) LayoutInflater
                                .from(context).inflate(
                                        R.layout.flssyhitem,
                                        null);
                        ImageView popitemtbimg = (ImageView) mview
                                .findViewById(R.id.popitemtbimg);
                        TextView popitemtbname = (TextView) mview
                                .findViewById(R.id.popitemtbname);
                        popitemtbname.setText(data.epetd.get(m).name);
                        try {
                            // yanse is a hex color without the leading #; a bad value is logged
                            // and the label keeps its layout color.
                            popitemtbname.setTextColor(Color
                                    .parseColor("#"
                                            + data.epetd.get(m).yanse));
                        } catch (Exception a) {
                            a.printStackTrace();
                        }

                        Log.e("aaa",
                                "===活动==>>"
                                        + data.epetd.get(m).url);
                        Glide.with(context).
                                load(data.epetd.get(m).url).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.ic_launcher).into(popitemtbimg);
                        holder.ssyouhuiline.addView(mview);
                    } catch (Exception w) {

                    }
                }
            }
        } catch (Exception s) {
            s.printStackTrace();
        }

        try {
            // Cleared first for the same recycling reason; a null marketreduce throws on size, is
            // caught by the outer catch and leaves the container empty.
            holder.sssmanjian.removeAllViews();
            if (data.marketreduce.size() > 0) {
                boolean shifmsfirst = true;
                // A single header icon for the whole row, added only before the first offer that
                // qualifies (tracked by shifmsfirst), so a shop with no open offers shows no icon.
                ImageView mani = new ImageView(context);
                mani.setImageResource(R.mipmap.huodong_jian_1);
                for (int n = 0; n < data.marketreduce.size(); n++) {
                    try {
                        // mgb_time holds the parsed kq_time and mkq_time the parsed gb_time;
                        // zhuantime returns null on a bad string, and the getTime calls below then
                        // throw into the per-entry catch, which skips that offer.
                        Date mgb_time = zhuantime(data.marketreduce
                                .get(n).kq_time);
                        Date mkq_time = zhuantime(data.marketreduce
                                .get(n).gb_time);
                        Date date = new Date();

                        // state must be an integer string; any other value throws into the
                        // per-entry catch.
                        int mstate = Integer
                                .parseInt(data.marketreduce
                                        .get(n).state);
                        // 仅显示当前处于开启时段且状态为开启的满减
                        if (mgb_time.getTime() < date.getTime() && date.getTime() < mkq_time.getTime()) {
                            if (mstate == 1) {
                                if (shifmsfirst) {
                                    shifmsfirst = false;

                                    holder.sssmanjian
                                            .addView(mani);

                                }

                                RelativeLayout mviews = (RelativeLayout) LayoutInflater
                                        .from(context)
                                        .inflate(
                                                R.layout.flssyhitem,
                                                null);
                                ImageView popitemtbimg = (ImageView) mviews
                                        .findViewById(R.id.popitemtbimg);
                                TextView popitemtbname = (TextView) mviews
                                        .findViewById(R.id.popitemtbname);
                                // full and reduce are integer amounts divided by 100 with integer
                                // division, e.g. full "3000" and reduce "550" give 满30减5, and the
                                // remainder is dropped.
                                popitemtbname.setText("满"
                                        + Integer
                                        .parseInt(data.marketreduce
                                                .get(n).full)
                                        / 100
                                        + "减"
                                        + Integer
                                        .parseInt(data.marketreduce
                                                .get(n).reduce)
                                        / 100);

                                holder.sssmanjian
                                        .addView(mviews);


                            }
                        }
                    } catch (Exception e) {
                        Log.e("aaa", "报错" + e);
                    }
                }
            }
        } catch (Exception a) {
            a.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 定义viewHolder
     */
    public static class ViewHolderc extends RecyclerView.ViewHolder {

        public final TextView title;
        public final LinearLayout ssyouhuiline;
        public final LinearLayout sssmanjian;
        public final TextView fenshu;
        public final TextView piesong;
        public final TextView jindian;
        public final TextView mishu;
        public final TextView textsjxx;
        public final ImageView logo;
        public final RatingBar pinglunxingxing;

        /**
         * Each child view is looked up once per inflated row, so binds avoid repeated
         * findViewById; any id used in binding must exist in item_ssdp, or its field is null and
         * the bind throws.
         */
        public ViewHolderc(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            ssyouhuiline = itemView.findViewById(R.id.ssyouhuiline);
            sssmanjian = itemView.findViewById(R.id.sssmanjian);
            fenshu = itemView.findViewById(R.id.fenshu);
            piesong = itemView.findViewById(R.id.piesong);
            jindian = itemView.findViewById(R.id.jindian);
            mishu = itemView.findViewById(R.id.mishu);
            textsjxx = itemView.findViewById(R.id.textsjxx);
            logo = itemView.findViewById(R.id.logo);
            pinglunxingxing = itemView.findViewById(R.id.pinglunxingxing);
        }
    }
    /**
     * 第二步：定义方法并暴露给外部使用者
     */
    public void setmOnClickLinstener(OnClickLinstener onClickLinstener) {
        // Must be called before any row is tapped; because row listeners read this field at click
        // time, a replacement also applies to rows that are already bound.
        this.mOnClickLinstener = onClickLinstener;
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss string in the device time zone, then formats and reparses it
     * twice through other patterns, and each round trip keeps the same instant at whole-second
     * precision. Returns null and prints the stack trace when the input is null or does not match.
     */
    private Date zhuantime(String itmes) {
        try {
            //日期转换 开始
            //构造当前格式的时间格式
            SimpleDateFormat matterDate = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss");
            //定义 时间对象
            Date date = null, date2 = null;
            //将原始时间成功转化为时间对象类型
            date = matterDate.parse(itmes);
            //转化为需要转化为的时间的格式
            SimpleDateFormat matterDate2 = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
            //转化时间格式
            date2 = matterDate2.parse(matterDate2.format(date));
            //最终时间需要的格式
            SimpleDateFormat matterDate4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //需要转化的时间的时间字符换
            String hh = matterDate4.format(date2);
            //以下时间转化后跟规范化，得到最终的时间
            SimpleDateFormat uu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            uu.parse(hh);
            //返回时间对象
            return uu.parse(hh);
            //日期转换 结束
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
