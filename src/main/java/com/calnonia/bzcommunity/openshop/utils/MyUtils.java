/*
 * Scrolls a list so a given adapter position moves toward the middle of the visible items, either
 * by jumping straight to it or by scrolling the distance of a child view's top offset.
 */
package com.calnonia.bzcommunity.openshop.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyUtils {

    /**
     * The layout manager must be a LinearLayoutManager, or both casts throw.
     */
    public static void moveToMiddle(RecyclerView recyclerView, int postion) {
        //将要选中的项移到屏幕中间
        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int middle = (firstItem + lastItem) / 2;//middle 为屏幕中央项在adapter中的位置
        // This is the distance in items from the middle visible position. For example, first 10,
        // last 20 and position 18 give middle 15 and move 3, so with 11 children it scrolls by
        // child 3's top.
        int move = postion - middle;
        if (move < 0) move = -move;
        if (move >= recyclerView.getChildCount()) {
            recyclerView.scrollToPosition(postion);
        } else {
            if (postion < middle) {
                int dx = -recyclerView.getChildAt(move).getTop();
                recyclerView.scrollBy(0, dx);
            } else {
                int dx = recyclerView.getChildAt(move).getTop();
                recyclerView.scrollBy(0, dx);
            }
        }
    }
}
