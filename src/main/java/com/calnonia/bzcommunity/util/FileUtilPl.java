/*
 * Writes a bitmap as a JPEG file in the app's external files folder and returns the file's
 * absolute path.
 */
package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存裁剪后的图片
 */
public class FileUtilPl {

    /**
     * 把图片以JPEG保存到应用的图片目录，返回文件路径
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap, int quality) throws IOException {
        File file = new File(context.getExternalFilesDir(null), fileName);
        // The stream closes even if compress throws, and an existing file of the same name is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getAbsolutePath();
    }
}
