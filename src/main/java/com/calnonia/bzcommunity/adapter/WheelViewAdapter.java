package com.calnonia.bzcommunity.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器
 *
 */
public interface WheelViewAdapter {
    //返回项目计数
    public int getItemsCount();

    //返回给定索引的项目视图
    public View getItem(int index, View convertView, ViewGroup parent);

    //返回空项目
    public View getEmptyItem(View convertView, ViewGroup parent);

    //注册datasetobserver
    public void registerDataSetObserver(DataSetObserver observer);

    //注销已注册的datasetobserver
    public void unregisterDataSetObserver(DataSetObserver observer);
}
