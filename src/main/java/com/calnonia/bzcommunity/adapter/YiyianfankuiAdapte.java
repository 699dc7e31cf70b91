/*
 * Shows feedback entries in a ListView, each with the user's message and its time, plus a staff
 * reply block when a reply exists. Rows are recycled through a ViewHolder kept in the view's tag,
 * and setData appends further entries to the caller's list.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.YijianfankuisujuBean;

import java.util.List;

public class YiyianfankuiAdapte extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * The caller's list, held by reference, so setData also changes that list.
     */
    private final List<YijianfankuisujuBean> mListy;

    public YiyianfankuiAdapte(Context mContext, List<YijianfankuisujuBean> mListyy) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mListy = mListyy;
    }

    //在外部调用此方法追加数据（不会自动刷新列表）
    public void setData(List<YijianfankuisujuBean> data) {

        // data集合是我们从接口中取出的新数据
        mListy.addAll(data);
    }


    @Override
    public int getCount() {
        return mListy.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards only against a null list; an out-of-range position still throws.
        return mListy != null ? mListy.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and reused through the tag afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            //加载列表项布局
            convertView = inflater.inflate(R.layout.yijianfankuaiitem, null);
            holder.shijianyijian = (TextView) convertView
                    .findViewById(R.id.shijianyijian);
            holder.textyijian = (TextView) convertView
                    .findViewById(R.id.textyijian);
            holder.shijianyijiankf = (TextView) convertView
                    .findViewById(R.id.shijianyijiankf);
            holder.textyijiankf = (TextView) convertView
                    .findViewById(R.id.textyijiankf);
            holder.kefuid = (LinearLayout) convertView
                    .findViewById(R.id.kefuid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty reply hides the reply block, and a null reply throws here. Both branches set
        // the visibility explicitly, because a recycled row may still show the previous entry's
        // reply.
        if(mListy.get(position).reply.equals("")){
            holder.kefuid.setVisibility(View.GONE);
            holder.shijianyijian.setText(mListy.get(position).add_time.trim());
            holder.textyijian.setText(mListy.get(position).content.trim());
        }else{
            holder.kefuid.setVisibility(View.VISIBLE);
            holder.shijianyijian.setText(mListy.get(position).add_time.trim());
            holder.textyijian.setText(mListy.get(position).content.trim());
            // reply_time is read only when reply is non-empty, and it must then be non-null.
            holder.shijianyijiankf.setText(mListy.get(position).reply_time.trim());
            holder.textyijiankf.setText(mListy.get(position).reply.trim());
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView  shijianyijian;
        private TextView textyijian ;
        private TextView shijianyijiankf;
        private TextView textyijiankf;
        private TextView nameyijian;
        private LinearLayout kefuid;
    }
}
