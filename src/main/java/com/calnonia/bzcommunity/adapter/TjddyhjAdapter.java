/*
 * Lists the discount choices for an order as a single-choice RecyclerView inside an Activity:
 * activity offers (types 1 to 3) and coupons (type 4). isClicks runs parallel to mDatas and marks
 * the chosen row. The constructor seeds it from the index saved in SpUtil under "9999", and
 * setData extends both lists together. Tapping a row marks it, saves its index back under "9999",
 * returns the choice to the calling screen with result code 20000 and finishes the Activity, so
 * each tap ends the screen.
 */
package com.calnonia.bzcommunity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.TjddyhjBean;
import com.calnonia.bzcommunity.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class TjddyhjAdapter extends RecyclerView.Adapter<TjddyhjAdapter.MyViewHolder> {
    /**
     * Must be the Activity hosting the list, because the click handler calls setResult and finish
     * on it.
     */
    private final Activity mContext;
    /**
     * Held by reference; setData appends to this same list object.
     */
    private final List<TjddyhjBean> mDatas;
    private final List<Boolean> isClicks;//记录每项是否被选中
    private final int temp = -1;

    public TjddyhjAdapter(Activity context, List<TjddyhjBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.isClicks = new ArrayList<>();
        // Adds one unselected flag per item, reading the saved index on every pass.
        for (int i = 0; i < mDatas.size(); i++) {
            try {
                if (!("9999".equals(SpUtil.get("9999", ""))) || !("".equals(SpUtil.get("9999", "")))) {
                    // A saved value that does not parse as an int is caught below and leaves only
                    // the false entry for this index.
                    if (i == Integer.parseInt(SpUtil.get("9999", "0"))) {
                        isClicks.add(true);
                    }
                }
            } catch (NumberFormatException e) {

            }
            isClicks.add(false);
        }
    }

    //之后我们能在外部调用这个方法来动态的(没有跳转,在同一界面)更新RecyclerView展示的数据了
    public void setData(List<TjddyhjBean> data) {
        // Null is ignored. New items start unselected, and the insert notice starts at the old
        // size, e.g. 5 existing items plus 3 new ones report positions 5 to 7 as inserted.
        if (data != null) {
            // data集合是我们从接口中取出的新数据
            int sumNum = mDatas.size();
            mDatas.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                isClicks.add(false);
            }
            //更新展示
            notifyItemRangeInserted(sumNum, data.size());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read by MyViewHolder.onClick, which calls it only when it is non-null.
     */
    public OnItemClickListener mOnItemClickListener;

    //后面我们在外部需要调用它来设置点击事件
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.mOnItemClickListener = onClickListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row keeps its XML layout
        // parameters.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.yohuijuanddshiyong, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (holder != null) {
            // first is the string "true" on an item that opens a group; that row shows a header
            // whose text depends on whether the item is a coupon (type "4") or an activity.
            if ("true".equals(mDatas.get(position).first)) {
                holder.ltitle.setVisibility(View.VISIBLE);
                if (!("4".equals(mDatas.get(position).type))) {
                    holder.little_title.setText("当前可选活动列表(注：只能选择一种优惠方式！)");
                    holder.little_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.little_title.setText("当前可选优惠券列表(注：只能选择一种优惠方式！)");
                    holder.little_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else {

                holder.ltitle.setVisibility(View.GONE);

            }
            // Types 1, 2 and 3 bind the same way: the activity title, end_time as the validity,
            // and the coupon price panel hidden.
            if ("1".equals(mDatas.get(position).type)) {
                holder.title.setText(mDatas.get(position).title);
                holder.textqzf.setText("有效期" + mDatas.get(position).end_time);
                holder.relativeyou.setVisibility(View.GONE);
                holder.imag_logo.setImageResource(R.mipmap.store_youhuihuodong);

            } else if ("2".equals(mDatas.get(position).type)) {
                holder.title.setText(mDatas.get(position).title);
                holder.textqzf.setText("有效期" + mDatas.get(position).end_time);
                holder.relativeyou.setVisibility(View.GONE);
                holder.imag_logo.setImageResource(R.mipmap.store_youhuihuodong);

            } else if ("3".equals(mDatas.get(position).type)) {
                holder.title.setText(mDatas.get(position).title);
                holder.textqzf.setText("有效期" + mDatas.get(position).end_time);
                holder.relativeyou.setVisibility(View.GONE);
                holder.imag_logo.setImageResource(R.mipmap.store_youhuihuodong);
            } else if ("4".equals(mDatas.get(position).type)) {
                //优惠券
                holder.title.setText(mDatas.get(position).notice);
                holder.textqzf.setText("有效期" + mDatas.get(position).over_time);
                holder.textjiage.setText("￥" + mDatas.get(position).muchv);
                holder.textman.setText("满" + mDatas.get(position).consumption + "元使用");
                holder.relativeyou.setVisibility(View.VISIBLE);
                holder.imag_logo.setImageResource(R.mipmap.shopquanimg_img);
            }
            // isClicks must have an entry at this position, or get throws.
            if (isClicks.get(position) == false) {
                holder.xuanzheimg.setImageResource(R.mipmap.choose_no_icon);
            } else {
                holder.xuanzheimg.setImageResource(R.mipmap.choose_yes_icon);
            }
            // The row root is the click target; position is captured at bind time and used as the
            // chosen index.
            holder.llViewHolder.setOnClickListener((View v) -> {
                try {
                    // Clearing every flag before setting one keeps at most one row selected.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    // The constructor reads this saved index back the next time the list is built.
                    SpUtil.put("9999", String.valueOf(position));
                    notifyDataSetChanged();

                    Intent intent = new Intent();
                    intent.putExtra("yhjfhid", mDatas.get(position).id);
                    intent.putExtra("d_id", mDatas.get(position).d_id);
                    // Coupon fields (consumption, muchv) and activity fields (full as
                    // consumption1, reduce as muchv1) are all sent, whatever the type.
                    intent.putExtra("consumption", mDatas.get(position).consumption);
                    intent.putExtra("muchv", mDatas.get(position).muchv);
                    intent.putExtra("a_id", mDatas.get(position).a_id);
                    intent.putExtra("consumption1", mDatas.get(position).full);
                    intent.putExtra("muchv1", mDatas.get(position).reduce);

                    Log.e("aaa", "-----adapter---discount_id ----" + mDatas.get(position).id + "-----adapter---d_id------" + mDatas.get(position).d_id);
                    // Result code 20000 with these extras goes back to the screen that started
                    // this Activity for a result, and then this screen closes.
                    mContext.setResult(20000, intent);
                    mContext.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView xuanzheimg;
        public final RelativeLayout relativebg;
        public final TextView title;
        public final TextView textqzf, textjiage, textman;
        public final RelativeLayout relativeyou;
        public final ImageView imag_logo;
        public final RelativeLayout ltitle;
        public final TextView little_title;
        public final RelativeLayout llViewHolder;

        public MyViewHolder(View view) {
            super(view);
            xuanzheimg = view.findViewById(R.id.xuanzheimg);
            relativebg = view.findViewById(R.id.relativebg);
            title = view.findViewById(R.id.title);
            textqzf = view.findViewById(R.id.textqzf);
            textjiage = view.findViewById(R.id.textjiage);
            textman = view.findViewById(R.id.textman);
            // The inflated root itself, so the yohuijuanddshiyong layout must have a
            // RelativeLayout root, or this cast throws ClassCastException.
            llViewHolder = (RelativeLayout) view;
            relativeyou = view.findViewById(R.id.relativeyou);
            imag_logo = view.findViewById(R.id.imag_logo);
            ltitle = view.findViewById(R.id.ltitle);
            little_title = view.findViewById(R.id.little_title);

        }

        /**
         * Forwards to mOnItemClickListener with the position at layout time, only when a listener
         * is set.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
