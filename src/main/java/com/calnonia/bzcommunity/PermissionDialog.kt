/*
 * Shows a centered dialog that loads the given URL into a WebView and offers two buttons whose
 * captions and callbacks come from the constructor. onCreate sizes the window to four fifths of
 * the screen in each direction, then routes both buttons to the shared onClick. onClick dismisses
 * the dialog before it runs the matching callback. Back presses only step back through the WebView
 * history, and touches outside are ignored.
 */
package com.calnonia.bzcommunity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AppCompatDialog

/**
 * 权限提示Dialog
 */
class PermissionDialog constructor(
    private val _context: Context, themeResId: Int = R.style.MyPermissionDialog,
    private val url: String,
    private val btnOkTitle: String,
    private val btnCancelTitle: String,
    private val onOkClick: () -> Unit,
    private val onCancelClick: () -> Unit
) : AppCompatDialog(_context, themeResId), View.OnClickListener {

    private lateinit var webView: WebView
    private lateinit var btnAccept: Button
    private lateinit var btnReject: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = window!!
        window.setGravity(Gravity.CENTER)
        setContentView(R.layout.dialog_permission)
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException here.
        val wm: WindowManager = (_context as Activity).windowManager // activity
        val d: Display = wm.defaultDisplay // 获取屏幕宽、高度
        val lp: WindowManager.LayoutParams? = window.attributes
        // Multiplying before dividing keeps the integer math exact enough, so a 1080-pixel-wide
        // display gives 1080 * 4 / 5 = 864.
        lp!!.width = (d.width * 4 / 5) // 宽度设置为屏幕的0.8
        lp.height = (d.height * 4 / 5)
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        webView = findViewById(R.id.webview)!!
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(WebViewClient())
        webView.loadUrl(url)
        btnAccept = findViewById<Button>(R.id.btn_accept)!!
        btnAccept.text = btnOkTitle
        btnAccept.setOnClickListener(this)

        btnReject = findViewById<Button>(R.id.btn_reject)!!
        btnReject.text = btnCancelTitle
        btnReject.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Dismissal comes first, so the dialog is closed no matter what either callback does
        // afterward.
        dismiss()
        when (v.id) {
            R.id.btn_accept -> {
                onOkClick()
            }

            R.id.btn_reject -> {
                onCancelClick()
            }
        }
    }

    /**
     * Without a call to super, back never cancels the dialog and does nothing once the WebView has
     * no history left.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }
}
