/*
 * Runs one-time app startup: clears a first-start preference flag, starts the X5 web engine with a
 * shared callback and loader settings, then records AMap location privacy consent.
 */
package com.calnonia.bzcommunity.util

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.calnonia.bzcommunity.global.BZApplication
import com.tencent.smtt.sdk.QbSdk

object AppInitializer {
    /**
     * Set to true before any setup runs, so a second call returns at once. Nothing here resets it.
     */
    var initialized = false

    fun initialize(context: Context) {
        if (initialized) return // 防止重复初始化
        initialized = true

        SpUtil.put("is_first_startYS",false)
        Log.e("注册","onCreate: 123")
        val applicationContext = context.applicationContext

        Log.e("baga ","开始初始化")

        val callback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(b: Boolean) {
                println("================hhhhh=====>>$b")
            }

            override fun onCoreInitFinished() {
                BZApplication.X5ImageScanSwitch(applicationContext, 0)
            }
        }

        QbSdk.initX5Environment(context.applicationContext, callback)
        // preInit runs only if the X5 core still reports itself uninitialized after
        // initX5Environment.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(context.applicationContext, callback)
        }

        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        // Both consent calls pass true, so the prompt is marked as shown and accepted.
        AMapLocationClient.updatePrivacyShow(context.applicationContext, true, true)
        AMapLocationClient.updatePrivacyAgree(context.applicationContext, true)
    }
}
