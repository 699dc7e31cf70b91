/*
 * Item-tap callback type that CustomDialog passes to DialogAdapter when building its list.
 */
package com.fenlalio;

public interface DialogRvListener {
    public void onItemClick(int position);
}
