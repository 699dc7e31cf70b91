/*
 * Runs the client side of payment. ZhiFuBaoPay posts the token, order ID and buy flag to the
 * server. When the reply code is 10000, it runs the Alipay SDK's PayTask on a worker thread and
 * posts a PayInfo to the caller's Handler under MSG_ID_ZHIFUBAO. The result method reads such a
 * Message, parses the SDK string with PayResult and shows a toast for the status. YinLianPay and
 * cancelPay post to the server through HttpPost and toast the outcome. onResult reads the
 * pay_result extra of an activity result and toasts success, failure or cancellation. No state is
 * kept between calls: everything travels in request parameters, Messages and Intents.
 */
package com.calnonia.bzcommunity.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;

/***
 * 支付帮助类
 */
public class PayUtils {

	private static final String URL_zhifubao = "alipay.php";
	// 银联支付的二级url
	private static final String URL_yinlian = "bank/bank.php";
	// 支付成功
	private static final String R_SUCCESS = "success";
	// 支付失败
	private static final String R_FAIL = "fail";
	// 支付取消
	private static final String R_CANCEL = "cancel";
	// 支付宝、微信、银联的返回handler 消息id

	public static final int MSG_ID_WEIXIN = 102;

	public static final int MSG_ID_YINLIAN = 103;
	/**
	 * ZhiFuBaoPay tags its result Message with this value, so a Handler that receives several
	 * kinds of message can tell this one apart.
	 */
	public static final int MSG_ID_ZHIFUBAO = 101;

	/***
	 * 银联支付返回填充的实体类。
	 */
	static class YinLianInfo {
		String tn;// 交易流水号 tn
		String orderId;// 该笔交易订单号 orderId
		String certId;// 签名的证书ID certId
	}

	/**
	 * 支付宝支付的token和订单同步到服务器
	 *
	 * @param token
	 * @param outTradeNo
	 * @param handler
	 */
	public static void ZhiFuBaoPay(Activity context, Handler handler,String token, String outTradeNo,String buy) {
		// Sends token, order_id and buy as POST body fields; the server's reply decides whether
		// the SDK payment step runs at all.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("order_id", outTradeNo);
		params.addBodyParameter("buy", buy);
		// The HttpPost instance is not stored; only its onParseSuccess callback acts on the reply,
		// and resultCode carries the order string handed to PayTask.
		new HttpPost<GsonObjModel<String>>("service/index.php?sequent=member&controller=alipay_market_1", params, context) {

			@Override
			public void onParseSuccess(GsonObjModel<String> gsonObjModel,
					String result) {
				// The literal is the receiver, so a null code returns false and lands in the else
				// branch instead of throwing.
				if ("10000"
						.equalsIgnoreCase(gsonObjModel.code)) {// 这里只是参数校验和订单生成，还需要进一步的支付流程
					// 订单已经生成，服务器返回了订单信息串
					new Thread(() -> {
                        // 组装好参数
                        final String orderInfo = gsonObjModel.resultCode;
                        // PayTask.pay blocks until the SDK flow finishes, which is why it runs on
                        // a new Thread and not on the callback's thread.
                        final PayTask alipay = new PayTask(context);
                        // 调用支付接口，获取支付结果。
						// true返回的支付结果信息带签名串。如果没有签名的话返回的信息比较少。如果第二个参数传递为false，无法做状态校验。
						final String result1 = alipay.pay(orderInfo, true);
                        Log.i("PayUtil", orderInfo);
                        // Message.obtain(handler) sets the target, and sending through the Handler
                        // delivers the PayInfo on the Handler's Looper thread instead of this
                        // worker thread.
                        Message msg = Message.obtain(handler);
						msg.what = MSG_ID_ZHIFUBAO;
                        PayInfo payInfo = new PayInfo();
                        // The order ID and token go along with the raw result string, so the
                        // receiver has the order the outcome belongs to.
                        payInfo.orderID = outTradeNo;
                        payInfo.result = result1;
                        payInfo.token = token;
                        msg.obj = payInfo;
						handler.sendMessage(msg);
                    }).start();

				} else {// 参数校验失败，订单号生成失败。
					// The server rejected the request: its message is appended to the toast, and
					// PayTask is not started.
					DlgUtil.showStringToast(context, "支付失败，原因如下:"
							+ gsonObjModel.message);
				}
			}

		};

	}

	/***
	 * 根据支付宝返回的支付结果提示支付状态。
	 *
	 * @param activity
	 * @param msg
	 */


	public static void result(Activity activity, Message msg) {
		// A Message without obj ends silently; any other obj must be a PayInfo, or the cast below
		// throws ClassCastException.
		if (msg.obj == null)
			return;
		PayInfo payInfo = (PayInfo) msg.obj;


		// PayResult parses the SDK's result string; only the result status and the memo are read
		// from it here.
		PayResult payResult = new PayResult(payInfo.result);

		// 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为9000则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

		} else {
			// 判断resultStatus 为非“9000”则代表可能支付失败
			// “8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

			if (TextUtils.equals(resultStatus, "8000")) {
				// A status outside the five checked codes, or a null status, falls through every
				// branch and shows no toast.
				Toast.makeText(activity, "订单支付正在处理中", Toast.LENGTH_SHORT)
						.show();

			} else if (TextUtils.equals(resultStatus, "4000")) {
				Toast.makeText(activity, "订单支付失败:" + payResult.getMemo(),
						Toast.LENGTH_SHORT).show();
				// “4000"代表支付失败;
			} else if (TextUtils.equals(resultStatus, "6001")) {
				// “6001"代表用户取消

				Toast.makeText(activity, "您已经取消了支付", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(resultStatus, "6002")) {
				Toast.makeText(activity, "网络连接出错,请您检查网络", Toast.LENGTH_SHORT)
						.show();
				// “6002"代表网络连接出错;
			}

		}
	}

	// 取消充值
	protected static void cancelPay(final Activity context, String token,
									final String payId) {
		// Posts token and payId, then toasts a cancellation confirmation or an error, depending on
		// the reply code.
		RequestParams params = new RequestParams();
		String apiname = "";
		params.addBodyParameter("token", token);
		params.addBodyParameter("payId", payId);
		new HttpPost<GsonObjModel<String>>(
				apiname, params, context) {
			@Override
			public void onParseSuccess(GsonObjModel<String> gsonObjModel,
					String result) {
				// compareTo(...) == 0 is an exact, case-sensitive match, unlike the
				// equalsIgnoreCase checks elsewhere, and the code must be non-null because
				// compareTo is called on it.
				if (gsonObjModel.code.compareTo("10000") == 0) {
					DlgUtil.showStringToast(context, "您取消了充值");
				} else {
					DlgUtil.showStringToast(context, "你取消订单时，发生了异常!");
				}
			}

		};

	}

	/**
	 * 银联支付
	 *
	 * @param token
	 * @param orderID
	 */
	public static void YinLianPay(final Activity activity, String token,
								  String orderID) {
		// Posts token and order_id to URL_yinlian; the reply payload is parsed into YinLianInfo.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		// 需要订单的id
		params.addBodyParameter("order_id", orderID);

		new HttpPost<GsonObjModel<YinLianInfo>>(URL_yinlian, params, activity) {

			@Override
			public void onParseSuccess(GsonObjModel<YinLianInfo> gsonObjModel,
					String result) {

				if ("10000"
						.equalsIgnoreCase(gsonObjModel.code)) {// 这里只是参数校验和订单生成，还需要进一步的支付流程
				} else {// 参数校验失败，订单号生成失败。
					// A code other than 10000, or a null code, shows the server's message in a
					// toast.
					DlgUtil.showStringToast(activity, "你的密码充值失败，原因如下:"
							+ gsonObjModel.message);
				}
			}

		};
	}

	/**
	 * 处理支付控件返回的结果
	 *
	 * @param context
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onResult(Activity context, int requestCode,
								int resultCode, Intent data) {
		// A missing Intent, missing extras or missing pay_result string ends the method without
		// feedback.
		if (data == null) {
			return;
		}
		String str = null;
		/**
		 * 支付控件返回字符串:success、fail、cancel
		 * 分别代表支付成功，支付失败，支付取消
		 */
		Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		String result = extras.getString("pay_result");
		if (result == null) {
			return;
		}

		// Matching ignores case, so "SUCCESS" counts as success; any other value shows nothing.
		if (result.equalsIgnoreCase(R_SUCCESS)) {
			str = " 支付成功！ ";
			DlgUtil.showStringToast(context, str);
		} else if (result.equalsIgnoreCase(R_FAIL)) {
			str = " 支付失败！ ";
			DlgUtil.showStringToast(context, str);
		} else if (result.equalsIgnoreCase(R_CANCEL)) {
			str = " 你已取消了本次订单的支付！ ";
			DlgUtil.showStringToast(context, str);
		}
	}

}
