/*
 * Shows a list of messages in a RecyclerView; each row holds the message title and its add time
 * formatted by Pdtime.friendlyTimeFormat. setData appends further messages and notifies only the
 * inserted range. A tap on a row is passed to the OnItemClickListener with the row's current
 * layout position.
 */
package com.calnonia.bzcommunity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.MessageBean;
import com.calnonia.bzcommunity.util.Pdtime;

import java.util.List;

public class MymessageAdapter extends RecyclerView.Adapter<MymessageAdapter.MyViewHolder> {

    private final List<MessageBean> mDatas;
    private final Context mContext;

    public MymessageAdapter(Context context, List<MessageBean> mDatas) {
        this.mContext=context;
        this.mDatas=mDatas;
    }

    public void setData(List<MessageBean> messageBeans) {
        if (messageBeans != null) {
            // The insert starts at the old size: with 10 rows and 5 new messages, rows 10 to 14
            // are announced as inserted. A null list is ignored.
            int position = mDatas.size();
            mDatas.addAll(messageBeans);
            notifyItemRangeInserted(position, messageBeans.size());
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nerongxx;
        final TextView shijianxx;
        final LinearLayout llViewHolder;

        public MyViewHolder(View view) {
            super(view);
            nerongxx = view.findViewById(R.id.nerongxx);
            shijianxx = view.findViewById(R.id.shijianxx);
            // The row's root view is cast to LinearLayout, so the messageitem layout must have a
            // LinearLayout root. The whole row takes the click.
            llViewHolder = (LinearLayout) view;
            llViewHolder.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                // getLayoutPosition gives the position as currently laid out, so after inserts the
                // reported position still matches the row the user tapped.
                mOnItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.messageitem, parent, false));
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if(null!=holder) {


            // Any exception while filling a row is swallowed, and that row's views keep their
            // previous contents.
            try {

                MessageBean messageBean = mDatas.get(position);


                holder.nerongxx.setText(messageBean.title );
                holder.shijianxx.setText(Pdtime.friendlyTimeFormat(messageBean.add_time));

            }catch (Exception e){}

        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor is read directly here, so a null list fails on this
        // call.
        return mDatas.size();
    }
}
