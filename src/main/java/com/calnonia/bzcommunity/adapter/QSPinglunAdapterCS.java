/*
 * Shows rider comments from a list of QiShouPingLunBean, each row with the nickname, the date part
 * of add_time, the trimmed text and a rating parsed from meets. The constructor's list is used
 * directly, and setData appends to it. Binding clears all views first; the date has its own try so
 * a bad add_time blanks only the date, while any other exception ends binding and is printed. Row
 * clicks reach an OnItemClickListener, when one is set, with the layout position.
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
import com.calnonia.bzcommunity.bean.QiShouPingLunBean;

import java.util.List;

public class QSPinglunAdapterCS extends RecyclerView.Adapter<QSPinglunAdapterCS.MyViewHolder> {
    private final LayoutInflater inflater;
    private final Context mContext;
    private final List<QiShouPingLunBean> mList;

    public QSPinglunAdapterCS(Context context, List<QiShouPingLunBean> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Stored without copying, so caller and adapter share one list.
        this.mList = list;
    }

    /**
     * Appends to the shared list without a notify call; the RecyclerView shows the new rows only
     * after it is told of the change.
     */
    public void setData(List<QiShouPingLunBean> mliste){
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
            // Resets recycled views so fields not reached after an exception show empty text and
            // zero stars.
            holder.tv_name.setText("");
            holder.tv_time.setText("");
            holder.tv_nr.setText("");
            holder.xingxing.setRating(0);
            try {
                QiShouPingLunBean mData = mList.get(position);
                // A null nickname shows as empty.
                holder.tv_name.setText(mData.nickname == null ? "" : mData.nickname.trim());
                // A value without a space makes indexOf return -1 and substring throw. That is
                // caught here, so only the date stays blank and binding continues; "A B" shows
                // "A".
                try{
                    String time = mData.add_time.substring(0, mData.add_time.indexOf(" "));
                    holder.tv_time.setText(time);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                // A null conter throws here, skipping the rating, which stays at 0.
                holder.tv_nr.setText(mData.conter.trim());
                // meets must parse as a float, for example "3" gives three stars.
                float v = Float.parseFloat(mData.meets);
                holder.xingxing.setRating(v);
            } catch (Exception e) {
                e.printStackTrace();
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
            // The item root must be a RelativeLayout; the whole row is clickable.
            llViewHolder = (RelativeLayout) itemView;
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
