/*
 * Feeds a ListView with supermarket product search results, one row per
 * ChaoshisousuoshangpingBean, showing the title, price, units sold and picture. getView recycles
 * rows through a ViewHolder stored as the view's tag and reads each bean through getItem.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.ChaoshisousuoshangpingBean;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;

import java.util.List;

public  class SscsspAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; changes made by the caller appear after notifyDataSetChanged,
     * which this adapter never calls itself.
     */
    private final List<ChaoshisousuoshangpingBean> mList;
    private final Context mContext;
    private final LayoutInflater inflater;

    public SscsspAdapter(Context mContext, List<ChaoshisousuoshangpingBean> mList){
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards only against a null list; an index outside the list still throws.
        return mList != null?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the ListView has none to recycle; otherwise the views
        // cached in the tag are reused, which relies on every row coming from this same layout.
        if (convertView == null) {
            holder = new ViewHolder();
            //加载列表项布局
            convertView = inflater.inflate(R.layout.item_bean_list, null);
            holder.item_search_tv_title = (TextView) convertView
                    .findViewById(R.id.item_search_tv_title);
            holder.item_search_tv_content = (TextView) convertView
                    .findViewById(R.id.item_search_tv_content);
            holder.item_search_tv_comments = (TextView) convertView
                    .findViewById(R.id.item_search_tv_comments);
            holder.item_search_iv_icon = (ImageView) convertView
                    .findViewById(R.id.item_search_iv_icon);
            holder.bdgwc = (ImageView) convertView
                    .findViewById(R.id.bdgwc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChaoshisousuoshangpingBean bean = (ChaoshisousuoshangpingBean) getItem(position);
        // title, price and sales_number must be non-null, because trim on null throws; a price of
        // "9.90" shows as ¥ 9.90, and a sales_number of 12 shows as 已售12件.
        holder.item_search_tv_title.setText(bean.title.trim());
        holder.item_search_tv_content.setText("¥ "+bean.price.trim());
        holder.item_search_tv_comments.setText("已售"+bean.sales_number.trim()+"件");
        // lbpic is turned into a full URL before loading, and the launcher icon shows until the
        // image arrives.
        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(bean.lbpic)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher).into(holder.item_search_iv_icon);
        return convertView;
    }

    /**
     * Holds a row's views after a single lookup.
     */
    static class ViewHolder {
        public TextView item_search_tv_title;
        public TextView item_search_tv_content;
        public TextView item_search_tv_comments;
        public ImageView item_search_iv_icon;
        public ImageView bdgwc;
    }
}
