/*
 * Small view helpers: a dp-to-pixel conversion and the dialog that confirms emptying the cart.
 */
package com.calnonia.bzcommunity.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which casts to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Asks before the cart is emptied; listener runs on "清空".
     */
    public static void showClearCar(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage("清空购物车中的所有商品？")
                .setPositiveButton("清空", listener)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
