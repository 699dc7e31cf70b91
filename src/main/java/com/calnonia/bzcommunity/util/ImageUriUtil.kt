/*
 * Runs an image flow of picking from the gallery or taking a photo, then cropping, by building
 * intents and handing them to caller callbacks rather than starting them here. State lives in the
 * singleton's fields: choosing the camera sets photoUri, the crop overload without a URI reads it,
 * cropping sets outputUri, and setPicToViewer decodes from outputUri. So callers need that order:
 * openOrCreatePhoto, then miuiStartPhotoZoom, then setPicToViewer. Both URIs come from
 * getImageContentUri, which reuses or creates a MediaStore row for a fixed file name. A missing
 * camera permission sends the user into a request, or after one denial straight to a dialog
 * leading to app settings.
 */
package com.calnonia.bzcommunity.util

import android.Manifest
import android.content.Context
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import java.util.function.BiConsumer
import java.util.function.Consumer
import torvonor.iosdialog.widget.ActionSheetDialog

object ImageUriUtil {
    private var outputUri: Uri? = null       // 裁剪口地址
    private var photoUri: Uri? = null        // 拍照地址

    /**
     * Looks up a MediaStore image row for the named file under the app's external files directory
     * and returns its content URI. If there is no row, it creates the file when absent and returns
     * whatever the insert returns.
     */
    private fun getImageContentUri(context: Context, fileName: String): Uri? {
        val dcimPath = context.getExternalFilesDir("")!!.path
        val filePath = File(dcimPath, fileName).absolutePath
        // On Android 10 and up the match is on the bare display name, so "PZtp.jpg" matches any
        // row with that name. Below that the match is on the absolute path in the DATA column.
        val byName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            if (byName) MediaStore.MediaColumns.DISPLAY_NAME + "=? " else MediaStore.Images.Media.DATA + "=? ",
            if (byName) arrayOf(fileName) else arrayOf(filePath), null
        ).use { cursor ->
            return if (cursor != null && cursor.moveToFirst()) {
                val id =
                    cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                Uri.withAppendedPath(
                    Uri.parse("content://media/external/images/media"),
                    "" + id
                )
            } else {
                // An IOException from creating the file is only printed, and the MediaStore insert
                // below still runs.
                val file = File(filePath)
                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                val values = ContentValues()
                // Android 10+ refuses writes of _data: there the row is made from the file's name only
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                if (!byName) {
                    values.put(MediaStore.MediaColumns.DATA, filePath)
                }
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
            }
        }
    }

    /**
     * 拍照的地址和可以打开相册的地址
     *
     * @param context
     */
    @JvmStatic
    fun openOrCreatePhoto(
        context: Context,
        onOpenPhoto: Consumer<Intent>,
        onCreatePhoto: Consumer<Intent>
    ) {
        // Without camera permission no sheet is shown, and this call does nothing more than start
        // the permission handling.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        )    //没有权限
        {
            permissions(context)
        } else {
            ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue) { which ->
                    val intent_picture_gallery =
                        Intent(Intent.ACTION_PICK, null)
                    intent_picture_gallery.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*"
                    )
                    onOpenPhoto.accept(intent_picture_gallery)
                }
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue) { which: Int ->
                    try {
                        val createPhotoIntent =
                            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // Reassigned on every tap of the camera item; the fixed name lets later
                        // runs reuse the same MediaStore row. The camera writes its picture to
                        // this URI through EXTRA_OUTPUT.
                        photoUri = getImageContentUri(context, "PZtp.jpg")
                        createPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        // Any exception from resolving the URI or from the callback is discarded,
                        // and nothing further happens.
                        onCreatePhoto.accept(createPhotoIntent)
                    } catch (e: Exception) {
                    }
                }.show()
        }
    }

    /**
     * 根据照片Uri进入裁剪口
     *
     * @param context
     */
    @JvmStatic
    fun miuiStartPhotoZoom(
        context: Context, onCropPhoto: Consumer<Intent>
    ) {
        // Crops the most recent capture. If the camera item was never chosen, null is passed on as
        // the input data.
        miuiStartPhotoZoom(context, photoUri, onCropPhoto)
    }

    /**
     * 根据照片Uri进入裁剪口
     *
     * @param context
     */
    @JvmStatic
    fun miuiStartPhotoZoom(
        context: Context,
        inputUri: Uri?,
        onCropPhoto: Consumer<Intent>
    ) {
        // Every crop targets the same "PZtz.jpg" row, and setPicToViewer later reads the result
        // from it.
        outputUri = getImageContentUri(context, "PZtz.jpg")
        val intent = Intent("com.android.camera.action.CROP")
        // 授予裁剪程序读取输入Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(inputUri, "image/*")
        intent.putExtra("crop", "true")
        val deviceBrand = Build.MANUFACTURER
        // Devices whose manufacturer string contains "HUAWEI" get aspect values 9998:9999, and all
        // others get 1:1.
        if (deviceBrand.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998)
            intent.putExtra("aspectY", 9999)
        } else {
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
        }
        // Asks the crop activity for a 200×200 result.
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra(
            "outputFormat",
            Bitmap.CompressFormat.JPEG.toString()
        )
        intent.putExtra("noFaceDetection", true)
        onCropPhoto.accept(intent)
    }

    /**
     * 裁剪拿到图的预览图和更新到那控件
     *
     * @param context
     */
    @JvmStatic
    fun setPicToViewer(context: Context, fileName: String?, callback: BiConsumer<Bitmap, String>) {
        // Decodes the full image at outputUri and passes it, along with the string that
        // FileUtilPl.saveFile returns, to the callback. When outputUri is null or any step throws,
        // the callback is not called.
        try {
            if (outputUri != null) {
                val contentResolver = context.getContentResolver()
                // use closes the input stream once decoding finishes.
                val bitmap = contentResolver.openInputStream(outputUri!!).use {
                    BitmapFactory.decodeStream(it)
                }
                callback.accept(bitmap, FileUtilPl.saveFile(context, fileName, bitmap, 100))
            }
        } catch (e: Exception) {
        }
    }
    private val PERMISSION: Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Stays "0" until a denial sets it to "1". It is internal, so other code in the module can
     * read or reset it.
     */
    internal var permission = "0"

    private fun permissions(context: Context) {
        // Only the first attempt, while the flag is "0", asks the system through XPermissionUtils
        // with request code 1. After a denial, later calls go straight to the tips dialog.
        if ("0" == permission) {
            XPermissionUtils.requestPermissions(
                context,
                1,
                PERMISSION,
                object : XPermissionUtils.OnPermissionListener {
                    // A grant does nothing here, so the user has to trigger openOrCreatePhoto
                    // again to reach the action sheet.
                    override fun onPermissionGranted() {

                    }

                    override fun onPermissionDenied() {
                        permission = "1"
                        Log.i(
                            "eee",
                            "onPermissionDenied:987546321 " + SpUtil.get("qianxian", "")
                        )
                        Log.e("eee", "onPermissionDenied: ")
                        showTipsDialog(context)
                    }
                })
        } else {
            showTipsDialog(context)
        }
    }


    /**
     * 显示提示信息
     */
    internal fun showTipsDialog(context: Context) {
        // The dialog cannot be dismissed by back or outside touches. The negative button only
        // closes it, and the positive button opens the app settings screen.
        AlertDialog.Builder(context).setCancelable(false)
            .setTitle("提示信息")
            .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心开启相机权限和存储权限。")
            .setCancelable(false)
            .setNegativeButton("取消") { dialog, which -> }
            .setPositiveButton("确定") { dialog, which -> startAppSettings(context) }
            .show()
    }

    /**
     * 启动到APP详情界面
     * APP详情页面已列出当前APP的所有权限项
     */
    private fun startAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }
}
