/*
 * A general-purpose ViewHolder that caches child views by resource id in a SparseArray, so a view
 * that has been found is not searched for again in the item tree.
 */
package com.calnonia.bzcommunity.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用的ViewHolder
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews;

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }


    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller's assignment. An id that is not found caches null and is looked up again on the next
     * call.
     */
    public <T> T getView(int resId) {
        View view = mViews.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            mViews.put(resId, view);
        }
        return (T) view;
    }



    //文字内容
    public void setText(int resId ,String content){
        TextView tvContext = getView(resId);
        tvContext.setText(content);
    }

    // 设置图片
    public void setImage(ImageView iv,int resId){
        iv.setImageResource(resId);
    }
    public void setImage(int resId,int imgId){
        ImageView iv = getView(resId);
       iv.setImageResource(imgId);
    }
}
