/*
 * Shows toasts, a confirm/cancel alert and spinner progress dialogs, and formats prices to two
 * decimals. Every progress method builds a fresh ProgressDialog and stores it in the shared static
 * field, which dismissProgressDlg later closes. Three of them also start a background thread that
 * closes the dialog they created after a fixed wait of 5, 3 or 5 seconds, whether or not
 * dismissProgressDlg was called.
 */
package com.common.base.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.common.base.R;

import java.text.DecimalFormat;

/**
 *
 * 提示框工具类<br>
 *
 */
public class DlgUtil {
    /**
     * Holds only the most recently created progress dialog. Each show method overwrites it, so
     * dismissProgressDlg acts on the latest one.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * 显示Toast
     *
     * @param context
     * @param resId
     */
    public static void showIntToast(Context context, int resId) {
        // resId must name a string resource, since getString throws Resources.NotFoundException
        // otherwise.
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param str
     */
    public static void showStringToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 保留两位小数处理
     *
     * @param price 需要转换的价格
     * @return 返回两位小数字符串
     */
    public static String ShowPrice(float price) {
        // The pattern always gives two fraction digits and at least one integer digit, e.g. 3.5f
        // becomes "3.50" and 12f becomes "12.00"; the decimal separator follows the default
        // locale.
        DecimalFormat dfPrice = new DecimalFormat("0.00");
        return dfPrice.format(price);
    }

    /**
     * 显示是|否提示框
     *
     * @param context  上下文环境
     * @param msg      提示信息
     * @param listener 确定按钮事件回调
     */
    public static void showYesNoDlg(Context context, String msg,
                                    DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(R.drawable.tips);
        builder.setTitle("提示");
        builder.setMessage(msg);
        // A null listener means Cancel just closes the dialog, so the passed listener runs only
        // when the user confirms.
        builder.setNegativeButton(" 取消 ", null);
        builder.setPositiveButton(" 确 定 ", listener);

        android.app.AlertDialog noticeDialog = builder.create();
        noticeDialog.show();

    }

    /**
     * 显示旋转进度条
     *
     * @param context
     * @param msg
     */
    public static void showProgressDlg(Context context, String msg) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setIcon(R.drawable.ic_launcher);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(false);
        // Cancelable, so the back key can close it without dismissProgressDlg.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 显示一个没有标题的旋转进度条
     *
     * @param context 上下文环境
     * @param msg     提示信息
     */
    public static void showNoTitleProgressDlg(Context context, String msg) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        // Keeping this local lets the timer close exactly this dialog, even if a later show call
        // has replaced mProgressDialog.
        final ProgressDialog dialog = mProgressDialog;
        // After 5 seconds this closes the dialog shown here, whether or not the work has finished.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, dismissal is skipped and the dialog stays open.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 显示一个没有标题的旋转进度条
     *
     * @param context 上下文环境
     * @param msg     提示信息
     */
    public static void showNoTitleProgressDlgs(Context context, String msg) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        final ProgressDialog dialog = mProgressDialog;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Same as showNoTitleProgressDlg except that the wait is 3 seconds.
                    Thread.sleep(3000);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 关闭正在显示的进度条
     */
    public static void dismissProgressDlg() {
        // Does nothing when no dialog has been created yet or the latest one is already closed,
        // e.g. by a timer or the back key.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示一个不能取消的没有标题的旋转进度条
     *
     * @param context 上下文环境
     * @param msg     提示信息
     */
    public static void ZfshowNoTitleProgressDlg(Context context, String msg) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(false);
        // Not cancelable, so only the 5-second timer or dismissProgressDlg can close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        final ProgressDialog dialog = mProgressDialog;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

}
