package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.calnonia.bzcommunity.global.BZApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture choosing for the web pages' file inputs: pick from the gallery or take a photo, then
 * get the picture back as a local file path.
 */
public class ImageUtil {

    /**
     * The folder the photos and the copied gallery pictures go to (the app's pictures folder).
     */
    public static String getDirPath() {
        return BZApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
    }

    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * A camera intent that writes the full-size photo to a new file in getDirPath().
     */
    public static Intent takeBigPicture(Context context) {
        File file = new File(getDirPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The path of the chosen picture: a picked gallery item (dataIntent's uri) is copied into
     * getDirPath(); for a photo it is the file sourceIntent told the camera to write. Null when
     * neither gives an existing file.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        if (dataIntent != null && dataIntent.getData() != null) {
            Uri uri = dataIntent.getData();
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            File file = new File(getDirPath(), "PICK_" + System.currentTimeMillis() + ".jpg");
            try (InputStream is = context.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sourceIntent != null) {
            Uri uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = uri == null ? null : new File(getDirPath(), uri.getLastPathSegment());
            if (file != null && file.isFile()) {
                return file.getPath();
            }
        }
        return null;
    }
}
