/*
 * Shows a payment screen for one order and takes the payment through Alipay or WeChat Pay. A tap
 * on the confirm button disables it, stores the chosen channel in click and asks
 * MyUtils.checkToken to check the login, which answers with a Boolean on mHandlers. A true answer
 * starts getZhifuPay, which fetches payment data from the server in the background. Alipay data is
 * paid with PayTask and the result goes to mHandler. WeChat data is parsed into mWxBean and passed
 * through mHandlerwx to getWinXin, which builds and sends a PayReq and closes the screen. A
 * successful payment posts MessageEventQK("1") and, when the promotions setting is "1", opens
 * PaymentAdvertising.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.alipay.PayInfo;
import com.calnonia.bzcommunity.alipay.PayResult;
import com.calnonia.bzcommunity.alipay.PayUtils;
import com.calnonia.bzcommunity.bean.WeiXinPayBean;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MessageEventFHWX;
import com.calnonia.bzcommunity.util.MessageEventQK;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.calnonia.bzcommunity.wx.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 订单付款  支付宝，微信
 */
public class ChaoshiOrderPayActivityPingDan extends Activity implements View.OnClickListener {
    private RadioButton pay_zfb, pay_wx;
    private ImageView top_left;
    private TextView top_text, order_price, order_name, order_add;
    private LinearLayout layout_order_numbers;
    /**
     * Copy of mOrderid, set in initView; it is the id sent to the server and saved for WeChat.
     */
    String orderId;
    //微信支付添加
    IWXAPI msgApi;
    /**
     * Filled from the server's resultCode JSON in the WeChat branch, then read by genPayReq; it is
     * null until that reply arrives.
     */
    WeiXinPayBean mWxBean;
    private PayReq req;
    private StringBuffer sb;
    private Map<String, String> resultunifiedorder;

    private String mOrderid;
    private String price;
    private String title;
    private String productname;
    /**
     * Only the value "3" is tested; it picks the order_submit_2 request, and any other value, null
     * included, picks order_submit_3.
     */
    private String daifu;//daifu判断是否是代付订单
    private TextView textddh;
    private TextView order_number;

    public static final int MSG_ID_ZHIFUBAO = 101;
    /**
     * Static, so the value from the most recently created screen is what the static result method
     * passes to PaymentAdvertising.
     */
    public static String pdhtj;//支付成功广告的id
    // 联网请求返回后的数据处理
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message before the switch, so the confirm button comes back and the
            // dialog closes whatever the outcome.
            order_add.setClickable(true);
            DlgUtil.dismissProgressDlg();
            switch (msg.what) {
                case MSG_ID_ZHIFUBAO:
                    PayInfo payInfo = (PayInfo) msg.obj;

                    String result = payInfo.result;
                    PayResult payResult = new PayResult(result);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ChaoshiOrderPayActivityPingDan.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ChaoshiOrderPayActivityPingDan.this, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The refresh event and the optional ad screen run only when resultStatus was
                    // 9000; any other status keeps the page open for another try.
                    EventBus.getDefault().post(new MessageEventQK("1"));
                    // SpUtil's "promotions" value of "1" turns on the ad screen, which gets the ad
                    // id pdhtj as the "pd" extra.
                    if((SpUtil.get("promotions","")).equals("1")){
                        Intent intent = new Intent();
                        intent.setClass(ChaoshiOrderPayActivityPingDan.this, PaymentAdvertising.class);
                         intent.putExtra("pd",pdhtj);
                        startActivity(intent);
                    }

                    // Closes the pay screen only after a 9000 status; the refresh event was
                    // already posted above.
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 支付宝支付结果处理
     * @param activity  Activity
     * @param msg       Message
     * 最终目的只为了确保订单支付成功
     */
    public static void result(Activity activity, Message msg) {
        // A message without a PayInfo is ignored, so nothing is shown and the activity stays open.
        if(msg.obj==null) return;
        PayInfo payInfo = (PayInfo) msg.obj;
        final PayResult payResult = new PayResult(payInfo.result);

        String resultStatus = payResult.getResultStatus();
        // 9000 and 8000 get the same handling: refresh event, optional ad screen, and finishing
        // the activity. 8000 also shows a "processing" toast. 4000, 6001 and 6002 only show a
        // toast, and any other status does nothing.
        if (TextUtils.equals(resultStatus, "9000")) {
            EventBus.getDefault().post(new MessageEventQK("1"));
            if((SpUtil.get("promotions","")).equals("1")){
                Intent intent = new Intent();
                intent.setClass(activity, PaymentAdvertising.class);
                intent.putExtra("pd",pdhtj);
                activity.startActivity(intent);
            }
            activity.finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // "支付结果确认中";
            Toast.makeText(activity, "订单支付正在处理中", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new MessageEventQK("1"));
            if((SpUtil.get("promotions","")).equals("1")){
                Intent intent = new Intent();
                intent.setClass(activity, PaymentAdvertising.class);
                intent.putExtra("pd",pdhtj);
                activity.startActivity(intent);
            }
            activity.finish();
        } else if(TextUtils.equals(resultStatus, "4000")){
            Toast.makeText(activity, "订单支付失败"+":"+payResult.getMemo(), Toast.LENGTH_SHORT).show();
        } else if(TextUtils.equals(resultStatus, "6001")) {
            Toast.makeText(activity, "您已经取消了支付", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.equals(resultStatus, "6002")) {
            Toast.makeText(activity, "网络连接出错,请您检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made with no app id; the id is registered in getWinXin just before the first request is
        // sent.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_order_pay);
        // Paired with the unregister in onDestroy; the activity takes MessageEventFHWX through
        // getmessage.
        EventBus.getDefault().register(this);
        // The order id comes in under the "mList" extra; price, title, daifu, pd and moba_id are
        // read the same way and may be null if the caller left them out.
        mOrderid = getIntent().getStringExtra("mList");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");
        daifu = getIntent().getStringExtra("daifu");
        pdhtj = getIntent().getStringExtra("pd");//支付成功广告的id
        // Static like pdhtj, so a later instance overwrites it; getZhifuPay reads it for the
        // order_submit_3 request.
        moba_id = getIntent().getStringExtra("moba_id");
        setTitleBar();
        initView();
    }
    public static String moba_id;
    /**
     * 初始化界面
     */
    private void initView() {
        layout_order_numbers = findViewById(R.id.layout_order_numbers);
        pay_zfb = findViewById(R.id.zhifu_zfb);
        pay_wx = findViewById(R.id.zhifu_wx);
        order_add = findViewById(R.id.order_add);// 确认付款
        order_price = findViewById(R.id.order_price);// 订单金额

        textddh = findViewById(R.id.textddh);//订单号
        textddh.setText("订单号："+mOrderid);

        order_price.setText(price+"元");

        order_add.setOnClickListener(this);

        orderId =mOrderid;
    }
    /**
     * 设置标题栏的显示内容
     */
    private void setTitleBar() {
        // 标题栏
        top_left = findViewById(R.id.iv_title_left);
        top_text = findViewById(R.id.tv_title_layout);
        top_text.setText("支付订单");
        top_left.setOnClickListener(v -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_add:
                // The button is disabled before the token check so a second tap cannot start a
                // second request. If neither radio button is checked, nothing happens and the
                // button stays enabled.
                if (pay_zfb.isChecked()) {
                    order_add.setClickable(false);
                    // Recorded before the asynchronous check because getZhifuPay sends it later as
                    // the type parameter: 1 means Alipay, 2 means WeChat.
                    click=1;
                    MyUtils.checkToken(SpUtil.get("token", ""),
                            SpUtil.get("user_mobile", ""), this, mHandlers);
                } else if (pay_wx.isChecked()) {
                    order_add.setClickable(false);
                    click=2;
                    MyUtils.checkToken(SpUtil.get("token", ""),
                            SpUtil.get("user_mobile", ""), this, mHandlers);


                }
                break;
        }





    }
    /**
     * Payment channel chosen on the last tap: 0 means none yet, 1 Alipay, 2 WeChat.
     */
    int click=0;
    /**
     * 请求网络获取状态
     */
    private final Handler mHandlers = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // msg.obj must be a Boolean or the cast fails. True shows the progress dialog and
            // requests the payment data; false sends the user home through MyUtils.gotoHome and
            // leaves the button disabled.
            boolean isTokenFailure = (Boolean) msg.obj;
            if (isTokenFailure) {
                DlgUtil.ZfshowNoTitleProgressDlg(ChaoshiOrderPayActivityPingDan.this, "正在加载数据，请稍后...");
                getZhifuPay();
            } else {
                MyUtils.gotoHome(ChaoshiOrderPayActivityPingDan.this, false,false);

            }
        }
    };

    /**
     * 请求网络获取支付数据
     */
    private void getZhifuPay() {
        // The thread only builds the URL and queues the call; enqueue returns at once and the
        // callbacks run on OkHttp's worker thread, so UI work there goes through the handlers.
        new Thread(() -> {
            try {

                String pay_url;

                // For example, daifu "3" with click 2 sends orderId and type=2 to order_submit_2.
                // Any other daifu sends moba_id, order_id, daifu and type to order_submit_3.
                if ("3".equals(daifu)||"3".equals(daifu)){
                    // 订单  付款    的   拼接  url
                    pay_url = MyUrlUtils
                            .getFullURL("service/index.php?sequent=member&controller=order_submit_2")
                            + XingZhengURl.xzurl()
                            + "&token=" + SpUtil.get("token", "")
                            + "&orderId=" + orderId
                            + "&type=" + click
                            + "&mobile=" + SpUtil.get("user_mobile", "");

                }else {
                    // 订单  付款    的   拼接  url
                    pay_url = MyUrlUtils
                            .getFullURL("service/index.php?sequent=member&controller=order_submit_3")
                            + XingZhengURl.xzurl()
                            + "&moba_id=" + moba_id
                            + "&token=" + SpUtil.get("token", "")
                            + "&order_id=" + orderId
                            + "&daifu=" + daifu
                            + "&type=" + click
                            + "&mobile=" + SpUtil.get("user_mobile", "");
                }



                // A new client with 30-second connect, write and read limits is built for each
                // tap.
                OkHttpClient mOkhttpClient=new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS).build();
                Request request = new Request.Builder().url(pay_url).build();
                mOkhttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {


                        // Network errors use what=1, which mHandlerwx turns into a "获取数据失败" toast
                        // and a re-enabled button.
                        Message msg = new Message();
                        msg.what = 1;
                        mHandlerwx.sendMessage(msg);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject jsonObject;
                        try {
                            String json = response.body().string();
                            System.out.println("支付合并返回数据:"+json);
                            jsonObject = new JSONObject(json);
                            String codeStr = null;

                            // A missing code field throws JSONException and lands in the catch
                            // below as what=1.
                            codeStr = jsonObject.getString("code");
                            // "10000" means the server made the payment data and put it in
                            // resultCode. Any other code sends the server's message to mHandlerwx
                            // as what=4.
                            if ("10000".equals(codeStr)) {
                                if (click==1){
                                    // 支付宝
                                    String data = jsonObject.getString("resultCode");

                                    // PayTask runs on this OkHttp worker thread, and its result
                                    // string is wrapped in a PayInfo so mHandler can read it on
                                    // the main thread.
                                    PayTask alipay = new PayTask(ChaoshiOrderPayActivityPingDan.this);
                                    String result = alipay.pay(data, true);
                                    Message msg = Message.obtain(mHandler);
                                    msg.what = MSG_ID_ZHIFUBAO;
                                    PayInfo payInfo = new PayInfo();
                                    payInfo.orderID = orderId;
                                    payInfo.result = result;
                                    payInfo.token = SpUtil.get("token", "");
                                    msg.obj = payInfo;
                                    mHandler.sendMessage(msg);
                                }else if (click==2){
                                    // 微信支付
                                    // 调用微信支付的方法
                                    try {
                                        // resultCode is read as a JSON string here, not as a
                                        // nested object; a parse failure reports what=1 instead of
                                        // opening WeChat.
                                        mWxBean = JsonUtil.parseJsonToBean(
                                                jsonObject.getString("resultCode"),
                                                WeiXinPayBean.class);
                                        Message msg = new Message();
                                        msg.what = 0;
                                        mHandlerwx.sendMessage(msg);

                                    } catch (JSONException e) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        mHandlerwx.sendMessage(msg);
                                    }
                                }

                            }else{
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = jsonObject.getString("message");
                                mHandlerwx.sendMessage(msg);
                            }
                        } catch (JSONException | IOException e) {
                            // A cut-off body, unreadable JSON or a missing code field is reported
                            // as what=1, the same as a network failure.
                            Message msg = new Message();
                            msg.what = 1;
                            mHandlerwx.sendMessage(msg);
                        }
                    }
                });

            } catch (Exception e) {
                // Errors thrown while building the URL or queueing the call are posted to mHandler
                // with what=1.
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Receives the WeChat and error outcomes of getZhifuPay. 0 means mWxBean is ready, 1 a network
     * or parse failure, and 4 a server refusal whose text is in msg.obj.
     */
    public final Handler mHandlerwx = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    DlgUtil.dismissProgressDlg();
                    // 调用微信支付的方法
                    getWinXin();
                    // Posts the refresh event as soon as the WeChat request is handed off, before
                    // any payment result is known.
                    EventBus.getDefault().post(new MessageEventQK("1"));
                    order_add.setClickable(true);
                    break;
                case 1:
                    try {
                        DlgUtil.dismissProgressDlg();
                        order_add.setClickable(true);
                        ToastUtil.showShort("获取数据失败!");
                    } catch (Exception er) {

                    }
                    break;
                case 4:
                    DlgUtil.dismissProgressDlg();
                    order_add.setClickable(true);
                    ToastUtil.showLong("支付失败,原因是:"+(String)msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };




     //微信支付调用方法

    private void getWinXin() {
        // A new PayReq and log buffer are made for each payment. sb must exist before genAppSign
        // runs, because that method appends to it.
        req = new PayReq();// 产生一个请求对象
        sb = new StringBuffer();
        // The app must be registered with the WeChat API object before sendReq is called.
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");// 注册appid

        genPayReq();// 产生订单数据

        sendPayReq();// 发送数据
    }

    private void genPayReq() {
        // Every field except packageValue is copied unchanged from the server reply, including the
        // sign, so no signing happens on the device for this request.
        req.appId = mWxBean.appid;
        req.partnerId = mWxBean.partnerid;
        req.prepayId = mWxBean.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = mWxBean.noncestr;
        req.timeStamp = mWxBean.timestamp;
        req.sign = mWxBean.sign;
    }

    private void sendPayReq() {
        // The order id is saved in SpUtil under orderStatus_id before the request goes out. The
        // activity finishes right after handing the request to WeChat, so no WeChat result is
        // handled here.
        SpUtil.put("orderStatus_id", orderId);
        msgApi.sendReq(req);
        DlgUtil.dismissProgressDlg();
       ChaoshiOrderPayActivityPingDan.this.finish();
    }

    /**
     * Joins the pairs in list order as name=value& and ends with key= and the merchant key. For
     * example, [(a,1),(b,2)] gives "a=1&b=2&key=…". The string is returned as it is, not hashed,
     * and it is also appended to sb.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sbs = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sbs.append(params.get(i).getName());
            sbs.append('=');
            sbs.append(params.get(i).getValue());
            sbs.append('&');
        }
        sbs.append("key=");
        sbs.append("WECHAT_API_KEY_PLACEHOLDER"); // 商户的KEY

        this.sb.append("sign str\n").append(sbs).append("\n\n");
        String appSign = sbs.toString();
        return appSign;
    }

    private long genTimeStamp() {
        // Turns milliseconds into whole seconds by integer division; for example, 12,345 ms
        // becomes 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 将XML内容解析为键值对
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            // Each START_TAG other than the root "xml" adds its text under the tag name. For
            // example, <xml><a>1</a><b>2</b></xml> gives {a=1, b=2}. A repeated tag keeps the last
            // value. nextText moves the parser to the END_TAG, which next() then passes.
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;

    }

    /**
     * 随机值
     */
    private String genNonceStr() {
        // The input is a random integer from 0 to 9999 turned into text, so there are only 10,000
        // possible inputs to MD5.getMessageDigest.
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    //支付宝支付返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to PayUtils.onResult with the request and result codes
        // unchanged.
        PayUtils.onResult(this,requestCode,resultCode,data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Receives MessageEventFHWX on the posting thread; the body is empty, so the event has no
     * effect on this screen.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(MessageEventFHWX messageEventFHWX){

    }
}
