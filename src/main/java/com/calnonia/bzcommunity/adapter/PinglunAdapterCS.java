/*
 * Shows comments from a list of PingLunBean, each row with the nickname, the date part of
 * add_time, the trimmed text and a star rating parsed from zong. The list passed to the
 * constructor is used directly, and setData appends to that same list. Binding clears every view
 * before filling it, so a field that throws leaves the rest of the row blank instead of showing
 * values from a recycled row. Row clicks go to an OnItemClickListener, when one is set, with the
 * layout position.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.PingLunBean;

import java.util.List;

public class PinglunAdapterCS extends RecyclerView.Adapter<PinglunAdapterCS.MyViewHolder> {
    private final LayoutInflater inflater;
    private final Context mContext;
    private final List<PingLunBean> mList;

    public PinglunAdapterCS(Context context, List<PingLunBean> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Stored without copying, so the caller's list and the adapter's are the same object.
        this.mList = list;
    }

    /**
     * Appends to the shared list without a notify call; new rows appear only once the RecyclerView
     * is told of the change.
     */
    public void setData(List<PingLunBean> mliste){
        mList.addAll(mliste);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.pinglinitempl, parent, false);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (null != holder) {
            // Resets recycled views first, so anything not reached after an exception stays empty
            // or at zero stars.
            holder.tv_name.setText("");
            holder.tv_time.setText("");
            holder.tv_nr.setText("");
            holder.xingxing.setRating(0);
            try {
                PingLunBean mData = mList.get(position);
                // A null nickname shows as empty. conter is trimmed, so a null value throws and
                // ends binding for the row.
                holder.tv_name.setText(mData.nickname == null ? "" : mData.nickname.trim());
              // Keeps the text before the first space, or the whole value when there is no space.
              int space = mData.add_time.indexOf(" ");
              String time = space < 0 ? mData.add_time : mData.add_time.substring(0, space);
                holder.tv_time.setText(time);
                holder.tv_nr.setText(mData.conter.trim());
                // zong must parse as a float, for example "4.5" gives four and a half stars;
                // otherwise the rating stays at the 0 set above.
                float v = Float.parseFloat(mData.zong);
                holder.xingxing.setRating(v);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RelativeLayout llViewHolder;
        final TextView tv_name;
        final TextView tv_time;
        final TextView tv_nr;
        final RatingBar xingxing;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.pinglunname);
            tv_time = itemView.findViewById(R.id.pingluntime);
            tv_nr = itemView.findViewById(R.id.pinglunneirong);
            xingxing = itemView.findViewById(R.id.pinglunxingxing);
            llViewHolder = (RelativeLayout) itemView;
            // The item root must be a RelativeLayout, and the whole row receives clicks.
            llViewHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
