/*
 * Backs a popup list of MarketShop_goods_erji_goods_specificcations options, showing each option's
 * name only. One checked position gets red text and a selected background, and the others get grey
 * text and the unselected background. getView reuses views through a ViewHolder stored as the
 * view's tag. setCheckItem moves the highlight and redraws every row.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods_specificcations;

import java.util.List;

public class PopWDAdapter extends BaseAdapter {

    private final Context context;
    private final List<MarketShop_goods_erji_goods_specificcations> list;
    /**
     * Starts at 0, so the first option is highlighted until setCheckItem is called; -1 disables
     * the styling branch.
     */
    private int checkItemPosition = 0;

    public PopWDAdapter(Context mContext, List<MarketShop_goods_erji_goods_specificcations> skuDetailsList) {
        this.context = mContext;
        this.list = skuDetailsList;
    }

    public void setCheckItem(int i) {
        checkItemPosition = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so callers look options up in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popwdkw_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        fillValue(i, viewHolder);
        return view;
    }

    private void fillValue(int i, ViewHolder viewHolder) {

        viewHolder.mText.setText(list.get(i).getName());
        // With -1 no style is written, so a recycled view keeps the colour and background it had
        // before.
        if (checkItemPosition != -1) {
            if (checkItemPosition == i) {
                viewHolder.mText.setTextColor(Color.parseColor("#f92e44"));
                viewHolder.mText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kouweixuanzhe));
            } else {
                viewHolder.mText.setTextColor(Color.parseColor("#262626"));
                viewHolder.mText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kouweiquxiaoxuanzhe));
            }
        }
    }


    static class ViewHolder {
        final TextView mText;

        ViewHolder(View view) {
            mText =  view.findViewById(R.id.kouweinianniu);

        }
    }
}
