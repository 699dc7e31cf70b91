package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files for photos taken with the camera.
 */
public class FileManager {

    /**
     * A new, not yet existing .jpg in the app's pictures folder, named by the current time.
     */
    public static File getImgFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
