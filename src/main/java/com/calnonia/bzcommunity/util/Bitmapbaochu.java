package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnonia.bzcommunity.global.BZApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the start-up ad picture in the app's files: SupermarketHome downloads it and stores its
 * file name under "UrlPath"; MainActivity shows it on the next start.
 */
public class Bitmapbaochu {

    /**
     * Downloads url on a background thread into the app's files, under getFileName(url). The
     * picture is written to a temporary file first, so a broken download leaves no file behind.
     */
    public static void getInternetPicture(String url, Context context) {
        File dir = context.getApplicationContext().getFilesDir();
        new Thread(() -> {
            File file = new File(dir, getFileName(url));
            File tmp = new File(dir, getFileName(url) + ".tmp");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                    tmp.renameTo(file);
                }
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                tmp.delete();
            }
        }).start();
    }

    /**
     * The last path segment of url without its query, e.g. "http://h/img/ad.jpg?v=2" gives
     * "ad.jpg".
     */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name;
    }

    /**
     * Whether the picture of url is already saved.
     */
    public static boolean pdwjFilesp(String url) {
        return new File(BZApplication.getContext().getFilesDir(), getFileName(url)).isFile();
    }

    /**
     * The saved ad picture named by "UrlPath", or null when there is none.
     */
    public static Bitmap getqubitmapimg(Context context) {
        String name = SpUtil.get("UrlPath", "");
        if (name == null || name.isEmpty()) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
