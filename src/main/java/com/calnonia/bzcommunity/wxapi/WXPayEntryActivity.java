/*
 * Handles WeChat Pay results. The SDK parses the launching or re-delivered intent and calls
 * onResp, which turns the error code into a MessageEventFHWX posted on the default EventBus for
 * subscribers. On success it also stores the payment time, for example "14:05:09", and passes the
 * saved order id to OrderStatusReceiver.
 */
package com.calnonia.bzcommunity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.receiver.OrderStatusReceiver;
import com.calnonia.bzcommunity.util.MessageEventFHWX;
import com.calnonia.bzcommunity.util.SpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
    	api = WXAPIFactory.createWXAPI(this, " YOUR_WECHAT_PAY_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest payment result when this activity is
		// reused instead of recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("aaa", "======== 0 ===========");
		// Codes 0, -1 and -2 each post their code as a string and finish; any other code leaves
		// the activity open.
		switch (resp.errCode){
			case 0:
				MessageEventFHWX messageEventFH = new MessageEventFHWX("0");
				Log.e("aaa", "======== 0 ===========");
				EventBus.getDefault().post(messageEventFH);
				Date now = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				String time =sdf.format(now);
				SpUtil.put("support_time",time);
				// Reads the order id saved under "orderStatus_id", falling back to "0" when none
				// was stored.
				OrderStatusReceiver.addOrderId(SpUtil.get("orderStatus_id","0"));
				Log.e("eee","orderOK_id: "+SpUtil.get("orderStatus_id","0"));
				finish();
				break;
			case -1:
				MessageEventFHWX messageEventFHFail = new MessageEventFHWX("-1");
				Log.e("aaa", "========  -1  ===========");
				EventBus.getDefault().post(messageEventFHFail);
				finish();
				break;
			case -2:
				MessageEventFHWX messageEventFHQX = new MessageEventFHWX("-2");
				Log.e("aaa", "========  -2  ===========");
				EventBus.getDefault().post(messageEventFHQX);
				finish();
				break;
			default:
				break;
		}
	}
}
