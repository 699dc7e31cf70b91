/*
 * Receives the result of a WeChat SDK request. onCreate builds an IWXAPI and passes it the
 * launching intent, and the SDK then calls onResp with this activity as handler. onResp stores a
 * "WxShare" flag through SpUtil, then closes the activity whatever the code was.
 */
package com.calnonia.bzcommunity.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.calnonia.bzcommunity.util.SpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // ERR_OK and ERR_USER_CANCEL both store the same "1", so later readers of "WxShare" cannot
        // tell them apart; any other code stores nothing but still reaches finish.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
               SpUtil.put("WxShare", "1");
               Log.e("eee", "````````````````````````````````````1");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                SpUtil.put("WxShare", "1");
                Log.e("eee", "````````````````````````````````````2");
                //取消
                break;
        }
        finish();
    }
}
