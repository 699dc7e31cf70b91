/*
 * Shows a red-packet QR code fetched by id and shares a snapshot of the red-packet panel to WeChat
 * Moments. onCreate reads the redpackId extra and has Glide load the QR image from a URL built
 * from that id plus XingZhengURl.xzurl(), showing the launcher icon until it arrives. initView
 * creates the WeChat API handle that onClick sends through, so it must run before any share tap.
 * On the share tap the hongbao view is rendered to a bitmap, wrapped as an image message with a
 * 120 by 150 thumbnail, and sent as a timeline request.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.HongBaoFenXiangBean;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.Util;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//现金红包二维码
public class HongBaoFenXiangActivity extends Activity implements View.OnClickListener {

    private RelativeLayout hongbao_linear;
    private ImageView hongbao_erweima;
    private ImageView pengyouquan_tupian;
    private String redpackId1;
    private String url;
    private AnimDrawableAlertDialog progressDrawableAlertDialog;
    private ImageView iv_back;
    private RelativeLayout share;
    private HongBaoFenXiangBean hongbaofenxianglist;
    private RelativeLayout hongbao;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbaofenxiang_pengyouquan);
        progressDrawableAlertDialog = new AnimDrawableAlertDialog(this);

        // Null when the extra is absent; it is then concatenated into the QR URL as the text
        // "null".
        redpackId1 = getIntent().getStringExtra("redpackId");
        Log.e("aaa", "redpackId" + redpackId1);
        initView();


        Glide.with(this).load("http://api.example/member-important/memberimportant/HcAllianceRedpack/redpackQrCode?" + "&redpackId=" + redpackId1 + XingZhengURl.xzurl()).placeholder(R.mipmap.ic_launcher).into(hongbao_erweima);
        Log.e("aaa", "红包二维码接口==============" + "http://api.example/member-important/memberimportant/HcAllianceRedpack/redpackQrCode?" + "&redpackId=" + redpackId1 + XingZhengURl.xzurl());
    }


    private void initView() {
        // 通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        hongbao_erweima = findViewById(R.id.hongbao_erweima);
        iv_back = findViewById(R.id.iv_back);
        pengyouquan_tupian = findViewById(R.id.pengyouquan_tupian);
        hongbao_linear = findViewById(R.id.hongbao_linear);
        share = findViewById(R.id.share);
        hongbao = findViewById(R.id.hongbao);

        share.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 微信分享接口
     */
    private IWXAPI api;

    @Override
    public void onClick(View v) {
        // Draws the panel into a square bitmap whose side is the view's width; the view must
        // already be laid out, since a zero width makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(hongbao.getWidth(), hongbao.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        hongbao.draw(canvas);
        hongbao.setDrawingCacheEnabled(true);
        // Measures with UNSPECIFIED specs and then lays out again at the current width and height,
        // so the drawing cache is built at the on-screen size.
        hongbao.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hongbao.layout(0, 0, hongbao.getWidth(), hongbao.getHeight());

        // Copies the cached image so the copy outlives the cache, which is switched off on the
        // next line.
        Bitmap bitmapy = Bitmap.createBitmap(hongbao.getDrawingCache());
        hongbao.setDrawingCacheEnabled(false);
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(bitmapy);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmapy, 120, 150, true);
        // The thumbnail was already scaled from bitmapy, so its pixels are no longer needed here.
        bitmapy.recycle();
        msg.thumbData = Util.bmpToByteArray(thumBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");//transaction字段用于唯一标识一个请求
        req.message = msg;
        Log.e("lk", "onClick: " + "点击了微信分享");

        // WXSceneTimeline targets Moments; the request goes out through the api handle created in
        // initView.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//WXSceneTimeline:表示发送到朋友圈
        //将请求发送给微信
        api.sendReq(req);

    }

    /**
     * Makes a request id from the prefix and the current milliseconds, e.g. "img" and 12345 give
     * "img12345"; a null prefix yields the digits alone.
     */
    private String buildTransaction(String img) {
        return (img == null) ? String.valueOf(System.currentTimeMillis()) : img + System.currentTimeMillis();
    }
}
