/*
 * Backs a ListView of ShopsCouponBean coupons, recycling rows through a tag-held ViewHolder. Each
 * row shows a logo, a title, the shengyu text and the muchv amount. The title is "新用户专享" for
 * typeid "5" and otherwise "满<consumption>元可用". The z_lingqu and s_lingqu flags choose which one
 * of three action panels is visible, plus the amount colours. Taps on two of the panels are
 * forwarded with position and coupon id to listeners registered through the two add methods; the
 * third panel only shows a toast.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.util.BitmapHelp;
import com.common.base.util.ToastUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.ShopsCouponBean;

import java.util.List;

public class ShopsCouponAdapter extends BaseAdapter {
    private final List<ShopsCouponBean> mList;
    private final Context mContext;
    private final LayoutInflater inflater;
    IAddGoods addListener;
    IAddGoodss addListeners;


    /**
     * Appends without calling notifyDataSetChanged, so the caller must refresh the list view
     * afterwards for new rows to appear.
     */
    public void setData(List<ShopsCouponBean> bean) {

        mList.addAll(bean);

    }

    public ShopsCouponAdapter(Context mContext, List<ShopsCouponBean> mList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = mList;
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
        // The row id is just the position, so ids are not stable across inserts.
        return position;

    }

    public void addOnClickGoodsListeneryhq(IAddGoods pListener) {
        this.addListener = pListener;
    }

    public void addOnClickGoodsListenerqsy(IAddGoodss pListener) {
        this.addListeners = pListener;
    }

    /**
     * 复用convertview 注意：position不能超过getCount的个数
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's XML layout params are ignored.
            convertView = inflater.inflate(R.layout.shopscoupon_item, null);
            holder.imag_logo = convertView.findViewById(R.id.imag_logo);
            holder.title = convertView.findViewById(R.id.title);
            holder.textjiage = convertView.findViewById(R.id.textjiage);
            holder.textjindu = convertView.findViewById(R.id.textjindu);
            holder.ljlq = convertView.findViewById(R.id.ljlq);
            holder.textqzf = convertView.findViewById(R.id.textqzf);
            holder.ljlqw = convertView.findViewById(R.id.ljlqw);
            holder.qsy = convertView.findViewById(R.id.qsy);
            holder.relative_ljlq = convertView.findViewById(R.id.relative_ljlq);
            holder.relative_lilqw = convertView.findViewById(R.id.relative_lilqw);
            holder.relative_qsy = convertView.findViewById(R.id.relative_qsy);
            // The layout's original colours are saved once per view so a recycled row that was
            // turned red can be restored.
            holder.textqzfColors = holder.textqzf.getTextColors();
            holder.textjiageColors = holder.textjiage.getTextColors();
            convertView.setTag(holder);
        } else {
            //获取viewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }
        BitmapHelp.displayOnImageView(mContext, holder.imag_logo, mList.get(position).logo, R.mipmap.shopquanimg_img, R.mipmap.shopquanimg_img);

        //设置数据
        if (mList.get(position).typeid.equals("5")) {
            holder.title.setText("新用户专享");
        } else {
            holder.title.setText("满" + mList.get(position).consumption + "元可用");
        }

        holder.textjindu.setText(mList.get(position).shengyu);
        // Three cases: z_lingqu "1" with s_lingqu "1" shows the ljlq panel in red; z_lingqu "1"
        // with any other s_lingqu shows the lilqw panel; any other z_lingqu shows the qsy panel.
        // Each case sets all three visibilities and both colours.
        if (mList.get(position).z_lingqu.equals("1")) {
            if (mList.get(position).s_lingqu.equals("1")) {
                holder.textqzf.setTextColor(Color.parseColor("#f13131"));
                holder.textjiage.setTextColor(Color.parseColor("#f13131"));
                // The amount text is set in all three branches, so recycling cannot leave a
                // previous coupon's amount.
                holder.textjiage.setText(mList.get(position).muchv);
                holder.relative_ljlq.setVisibility(View.VISIBLE);
                holder.relative_lilqw.setVisibility(View.GONE);
                holder.relative_qsy.setVisibility(View.GONE);
            } else {
                holder.textqzf.setTextColor(holder.textqzfColors);
                holder.textjiage.setTextColor(holder.textjiageColors);
                holder.relative_ljlq.setVisibility(View.GONE);
                holder.relative_lilqw.setVisibility(View.VISIBLE);
                holder.textjiage.setText(mList.get(position).muchv);
                holder.relative_qsy.setVisibility(View.GONE);
            }
        } else {
            holder.relative_ljlq.setVisibility(View.GONE);
            holder.relative_lilqw.setVisibility(View.GONE);
            holder.relative_qsy.setVisibility(View.VISIBLE);
            holder.textqzf.setTextColor(holder.textqzfColors);
            holder.textjiage.setTextColor(holder.textjiageColors);
            holder.textjiage.setText(mList.get(position).muchv);
        }


        //领取
        holder.relative_ljlq.setOnClickListener(v -> addListener.add(position, v, mList.get(position).id));
        //抢
        holder.relative_qsy.setOnClickListener(v -> addListeners.add(position, v, mList.get(position).id));
        // This panel only shows a toast and calls no listener.
        holder.relative_lilqw.setOnClickListener(v -> ToastUtil.showShortToast(mContext, "本券已领完"));

        return convertView;
    }

    public interface IAddGoods {
        void add(int position, View v, String pid);
    }

    public interface IAddGoodss {
        void add(int position, View v, String pid);
    }

    /**
     * Cached in the row's tag; the colour fields hold the inflated defaults used to undo the red
     * highlight.
     */
    static class ViewHolder {
        private ImageView imag_logo, ljlq, ljlqw, qsy;
        private TextView title, textjiage, textjindu, textqzf;
        private RelativeLayout relative_ljlq, relative_lilqw, relative_qsy;
        private ColorStateList textqzfColors, textjiageColors;
    }
}
