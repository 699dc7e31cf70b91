/*
 * CustomDialog calls this with 0 when its cancel image is tapped.
 */
package com.fenlalio;

public interface DialogListener {
    public void onItemClick(int position);
}
