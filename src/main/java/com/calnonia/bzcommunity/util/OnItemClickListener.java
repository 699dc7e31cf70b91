package com.calnonia.bzcommunity.util;

import android.view.View;

/**
 * Row callbacks of ItemRemoveRecyclerView.
 */
public interface OnItemClickListener {
    /**
     * A tap on a closed row.
     */
    void onItemClick(View view, int position);

    /**
     * A tap on the delete button of a row swiped open.
     */
    void onDeleteClick(int position);
}
