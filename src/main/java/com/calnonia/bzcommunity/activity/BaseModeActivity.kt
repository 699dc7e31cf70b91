/*
 * Shows a remote page in a WebView, with JavaScript and mixed HTTP/HTTPS content allowed, and a
 * button that opens a PermissionDialog over a bundled asset page. Accepting runs
 * AppInitializer.initialize with this activity and then finishes it.
 */
package com.calnonia.bzcommunity.activity

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.calnonia.bzcommunity.PermissionDialog
import com.calnonia.bzcommunity.R
import com.calnonia.bzcommunity.util.AppInitializer

class BaseModeActivity: AppCompatActivity() {
    private lateinit var btnUseAllFuture: Button
    private lateinit var webview: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_mode)
        btnUseAllFuture = findViewById(R.id.btn_use_all_future)
        btnUseAllFuture.setOnClickListener {
            //显示隐私权限提示
            showPrivacyDialog()
        }

        webview = findViewById(R.id.webview)
        // The default client keeps page navigation inside this WebView.
        webview.webViewClient = WebViewClient()
        webview.settings.javaScriptEnabled = true//支持js

        //允许WebView中https与http混合内容
        webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        webview.loadUrl("https://app.example/member-important/memberimportant/PageIndexController/App?city=867&version=3.6.2&xx=39&yy=116")
    }
    private fun showPrivacyDialog(){
        // The empty reject callback means declining only closes the dialog, because
        // PermissionDialog dismisses itself before it runs either callback.
        PermissionDialog(
            this,
            R.style.MyPermissionDialog,
            "file:///android_asset/permission.html",
            "同意",
            "不同意",
            {
                //初始化
                AppInitializer.initialize(this)

                finish()
            },
            {
            }
        ).show()
    }

}
