/*
 * Declares two callbacks, add and remove, each given a view and an int position.
 */
package com.calnonia.bzcommunity.text;

import android.view.View;

public interface ShopCartImp {
    void add(View view, int position);
    void remove(View view, int position);
}
