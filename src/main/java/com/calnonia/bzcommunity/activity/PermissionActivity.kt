/*
 * Lists four runtime permissions, each as an inflated row with a title, a description and a button
 * whose label tells whether the permission is granted. No button requests a permission directly.
 * Every button opens the system app-details settings page for this package. When that page
 * returns, onActivityResult rebuilds every row so the labels show any change the user made there.
 */
package com.calnonia.bzcommunity.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calnonia.bzcommunity.R

class PermissionActivity : AppCompatActivity() {
    companion object {
        /**
         * The Intent has no new-task flag, so this expects an Activity context; other contexts may
         * fail to start it.
         */
        fun start(context: Context) {
            val intent = Intent(context, PermissionActivity::class.java)
            context.startActivity(intent)
        }
    }
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var llContainer: LinearLayout
    /**
     * List order sets row order on screen, and each entry pairs a manifest permission with its
     * display title and description.
     */
    private val permissionInfoList = mutableListOf<PermissionInfo>().apply {
        add(
            PermissionInfo(
                Manifest.permission.CAMERA,
                "允许和易生活访问相机权限",
                "用于上传头像或评价图片等"
            )
        )
        add(
            PermissionInfo(
                Manifest.permission.ACCESS_FINE_LOCATION,
                "允许和易生活访问确切位置信息",
                "用于切换站点和添加用户收货地址"
            )
        )
        add(
            PermissionInfo(
                Manifest.permission.READ_PHONE_STATE,
                "允许和易生活访问电话权限",
                "用于获取设备信息保障交易安全"
            )
        )
        add(
            PermissionInfo(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "允许和易生活访问存储权限",
                "用于APP更新，上传头像或评价图片"
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = "权限设置"
        ivBack = findViewById(R.id.iv_back)
        //返回键
        ivBack.setOnClickListener { this.finish() }
        llContainer = findViewById(R.id.ll_container)
        initView()
    }
    fun initView() {
        // Clearing first makes a rebuild replace the rows instead of appending duplicates each
        // time the user returns from settings.
        llContainer.removeAllViews()
        for (permissionInfo in permissionInfoList) {
            // With no parent given, the item root's layout attributes are dropped and addView
            // supplies default layout parameters.
            val view = layoutInflater.inflate(R.layout.item_permission, null, false)
            view.findViewById<TextView>(R.id.tv_permission_title).text = permissionInfo.title
            view.findViewById<TextView>(R.id.tv_permission_desc).text = permissionInfo.desc
            val btnSettings = view.findViewById<Button>(R.id.btn_permission_grant)
            btnSettings.setOnClickListener { showSysPermissionSettingPage() }
            // 0 is PackageManager.PERMISSION_GRANTED; any other result, such as denied (-1), shows
            // the go-to-settings label.
            btnSettings.text = if (this.checkSelfPermission(permissionInfo.permission) == 0) "已授权>" else "去设置>"
            llContainer.addView(view)
        }
    }
    private fun showSysPermissionSettingPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        // Request code 0 is never checked, so any return from this page, whatever the user did,
        // triggers the refresh.
        startActivityForResult(intent, 0)
    }
    /**
     * 从系统权限设置页返回时，刷新每一项的状态
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        initView()
    }
}
