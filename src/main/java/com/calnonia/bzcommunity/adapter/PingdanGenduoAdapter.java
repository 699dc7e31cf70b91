/*
 * Lists the spell entries of a PinDanGDbean, one row per PinDanGDbean.GooDs.Spells, each showing
 * an image loaded with Glide, a title, x_num and the remaining time. The list is taken from the
 * bean once in the constructor and not copied, so the rows follow that same list object. Row
 * clicks are forwarded, with the row's layout position, to an OnItemClickListener if one was set
 * through setOnItemClickListener.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.PinDanGDbean;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;

import java.util.List;

public class PingdanGenduoAdapter extends RecyclerView.Adapter<PingdanGenduoAdapter.MyViewHolder>
{
    private final LayoutInflater inflater;
    private final Context mContext ;
    private final List<PinDanGDbean.GooDs.Spells> mList ;
    private  final PinDanGDbean mLists;
    public PingdanGenduoAdapter(Context context, PinDanGDbean mLists) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.mLists = mLists;
        // Keeps a reference to mLists.goods.spell; a null goods makes the constructor throw.
        mList = mLists.goods.spell;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.ptitem_layout,parent,false);
        MyViewHolder mViewHolder = new MyViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if(null != holder) {
            // An exception in any step stops binding for this row and is dropped, so fields after
            // that step keep values from a recycled row.
            try {
                PinDanGDbean.GooDs.Spells mData = mList.get(position);
                // The image path is expanded with getFullURL, and the launcher icon shows until
                // the load finishes.
                Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(mData.img)).placeholder(R.mipmap.ic_launcher).into(holder.iv_head_id);
                holder.name.setText(mData.title);
                holder.renshu.setText(mData.x_num);
                // Prefixes the time with "剩余" ("remaining").
                holder.time.setText("剩余"+mData.time);
            } catch (Exception e) {

            }


        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RelativeLayout llViewHolder;
        final ImageView iv_head_id;
        final TextView name;
        final TextView renshu;
        final TextView time;
        final ImageView imagqpt;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head_id = itemView.findViewById(R.id.iv_head_id);
            name = itemView.findViewById(R.id.name);
            renshu = itemView.findViewById(R.id.renshu);
            time = itemView.findViewById(R.id.time);
            imagqpt = itemView.findViewById(R.id.imagqpt);
            // The item layout's root must be a RelativeLayout or this cast throws; the whole row
            // is the click target.
            llViewHolder = (RelativeLayout) itemView;
            llViewHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        if(mOnItemClickListener != null){
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending.
            mOnItemClickListener.onItemClick(view, getLayoutPosition());
         }
        }
    }
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }
}
