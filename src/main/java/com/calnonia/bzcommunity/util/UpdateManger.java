package com.calnonia.bzcommunity.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the new version: a dialog whose "立即更新" opens the download address stored under
 * "downloadUrl" (by the version check) in the browser, which downloads and installs it.
 */
public class UpdateManger {

    private final Context mContext;
    private final Activity mActivity;

    public UpdateManger(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("有新版本可以下载，是否立即更新？")
                .setPositiveButton("立即更新", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SpUtil.get("downloadUrl", "")));
                    mActivity.startActivity(intent);
                })
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The browser does the download, so this class asks for no permission and no result is its
     * own; the Activity passes every result here and nothing needs doing.
     */
    public void onActRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                              Activity activity) {
    }
}
