/*
 * Lays out one ImageView per photo in a grid three columns wide, with each cell a square sized
 * from the available width. setList rebuilds the children and starts the Glide loads. onMeasure
 * and onLayout both use cellSize, so the measured and placed sizes match. The click listener is
 * read at tap time, so it may be set before or after setList.
 */
package com.calnonia.bzcommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnonia.bzcommunity.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a review's pictures, three square cells a row; a tap on a picture reports its position.
 */
public class MultiImageView extends ViewGroup {

    private static final int COLUMNS = 3;

    /**
     * 4 dp in pixels, used for both the horizontal and the vertical gap between cells.
     */
    private final int spacing;
    /**
     * Each child at index i shows imagesList.get(i).
     */
    private final List<PhotoInfo> imagesList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<PhotoInfo> lists) {
        imagesList.clear();
        // lists must not be null. The elements are copied into this grid's own list, so later
        // changes to the caller's list do not alter it.
        imagesList.addAll(lists);
        // The old image views are dropped every time, so calling setList again replaces the
        // pictures rather than adding to them.
        removeAllViews();
        for (int i = 0; i < imagesList.size(); i++) {
            // Captured for each image so that every click reports its own index.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(imagesList.get(i).getUrl()).centerCrop().into(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, so the parent must offer a real
        // width. The height spec is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Rounds up: 4 photos give 2 rows, 3 give 1 and 0 give 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // With no photos the height is 0 and even the padding is left out, so an empty grid takes
        // no space.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // The column is i % 3 and the row is i / 3, so the fifth picture (i = 4) sits in
            // column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        // The width minus padding and two gaps, split three ways. With 330 px, no padding and 11
        // px spacing, each cell is (330 - 22) / 3 = 102 px. Pixels lost to integer division stay
        // at the right edge.
        return (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * spacing) / COLUMNS;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
