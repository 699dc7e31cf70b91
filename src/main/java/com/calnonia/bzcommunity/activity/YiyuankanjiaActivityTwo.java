/*
 * Loads the bargain-sharing details for one goods item, shows them, and draws a QR code for a link
 * the server returns. onCreate reads three intent extras and binds the views. IMAge then builds
 * the request on a worker thread and enqueues it with OkHttp. Each parsed reply becomes a Message
 * whose what value (0 to 3) tells the main-looper handler to fill the views, open login, open a
 * web page, or show a toast and close. The destroyed flag, bargainCall and yykjbean are shared
 * between the network threads and the UI thread, and onDestroy uses the first two to stop late
 * results.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.base.util.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.YiyuankanjiaBeantow;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YiyuankanjiaActivityTwo extends Activity {

    private ImageView iv_back;
    private String goodsid;
    private ImageView ttmsimg;
    private ImageView ttmsimger;
    private TextView tv_title;
    private TextView fxxqtext;
    private TextView kandaptext;
    private TextView xianjiatext;
    private TextView yuanjiatext;
    private ImageView erweimaimg;

    private RelativeLayout ttmsrela;//截屏的view
    private Bitmap tBitmap;//截屏的bitmap
    /**
     * The extras are read before IMAge runs because they are joined straight into the query
     * string. A missing extra appears there as the text "null".
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttmslayout);
        goodsid = getIntent().getStringExtra("goodsid");
        marketid = getIntent().getStringExtra("marketid");
        id = getIntent().getStringExtra("id");
        initlayout();
        IMAge();
    }

    private String marketid;
    private String id;
    /**
     * This is written on the worker thread and read on the main thread in onDestroy, so it is
     * volatile. That lets onDestroy cancel a request that is still pending.
     */
    private volatile Call bargainCall;
    /**
     * This is set only in onDestroy. It is checked before enqueueing and again in handleMessage,
     * so results that arrive after the screen has closed never touch its views.
     */
    private volatile boolean destroyed;
    /**
     * This is set only after returning from the login screen. A second reply asking for login then
     * closes the screen instead of opening login again in a loop.
     */
    private boolean loginRetried;
    /**
     * This is assigned on an OkHttp callback thread before the what=0 message is sent, so case 0
     * of the handler reads the bean that has just been parsed.
     */
    YiyuankanjiaBeantow yykjbean;
    private ImageView logimg;
    private CircleImageView iv_tx_id;
    private TextView nametext;
    private TextView nametexst;

    /**
     * This must run before any handler message is handled, because the handler writes into these
     * views. The back button calls finish, which leads to onDestroy cancelling the request.
     */
    private void initlayout() {
        ttmsrela = findViewById(R.id.ttmsrela);
        ttmsimg = findViewById(R.id.ttmsimg);
        ttmsimger = findViewById(R.id.ttmsimger);
        iv_back = findViewById(R.id.iv_back);
        logimg = findViewById(R.id.logimg);
        iv_tx_id = findViewById(R.id.iv_tx_id);
        erweimaimg = findViewById(R.id.erweimaimg);
        tv_title = findViewById(R.id.tv_title);
        nametext = findViewById(R.id.nametext);
        nametexst = findViewById(R.id.nametexst);
        fxxqtext = findViewById(R.id.fxxqtext);
        kandaptext = findViewById(R.id.kandaptext);
        xianjiatext = findViewById(R.id.xianjiatext);
        yuanjiatext = findViewById(R.id.yuanjiatext);
        tv_title.setText("邀请好友为我砍价");
        iv_back.setOnClickListener(v -> finish());
    }

    /**
     * The thread only builds the URL and enqueues the call, then ends. OkHttp runs the request and
     * its callbacks on its own threads. Missing preference values become empty parameters.
     */
    public void IMAge() {

        new Thread(() -> {
            try {
                String sequent = "/service/index.php?sequent=member&controller=bargain";
                String surl = MyUrlUtils.getFullURL(sequent);
                String url = surl + XingZhengURl.xzurl() +
                        "&token=" + SpUtil.get("token", "")
                        + "&goods_id=" + goodsid + "&market_id=" + marketid + "&id=" + id + "&mobile=" + SpUtil.get("user_mobile", "") +
                        "&version=" + SpUtil.get("banben", "");
                // 只打印基础地址，不输出token等参数
                System.out.println("=====>>" + surl);

                //创建OkHttpClient对象
                OkHttpClient client = new OkHttpClient();
                //通过Request.Builder()创建Request对象
                Request request = new Request.Builder().url(url).build();
                //创建Call对象
                Call call = client.newCall(request);
                // The call is stored before destroyed is checked. If onDestroy runs between these
                // steps, it either finds the call and cancels it, or has already set the flag so
                // this thread cancels it. A call cancelled before enqueue fails at once, and the
                // handler ignores its message.
                bargainCall = call;
                if (destroyed) {
                    call.cancel();
                }
                //异步请求
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network errors and cancellation both arrive here and end as what=3, a
                        // toast followed by finish.
                        Message message = new Message();
                        message.obj = "加载失败";
                        message.what = 3;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The whole body is read as one string. An IOException here leaves
                            // onResponse without sending any message.
                            String shopStatusJson = response.body().string();
                            JSONObject shopStatusJson1 = new JSONObject(shopStatusJson);
                            // getString turns a numeric code into text, so both 10000 and "10000"
                            // match. A missing "code" key throws JSONException and is reported as
                            // what=3.
                            if ("10000".equals(shopStatusJson1.getString("code"))) {
                                // resultCode carries a nested JSON string that becomes the bean
                                // shown in case 0.
                                yykjbean = JsonUtil.parseJsonToBean(shopStatusJson1.getString("resultCode"), YiyuankanjiaBeantow.class);
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                            } else if ("20000".equals(shopStatusJson1.getString("code")) || "30000".equals(shopStatusJson1.getString("code"))) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else if ("60000".equals(shopStatusJson1.getString("code"))) {
                                Message message = new Message();
                                // The raw resultCode string is passed on unparsed. Case 2 later
                                // reads its "url" field.
                                message.obj = shopStatusJson1.getString("resultCode");
                                message.what = 2;
                                handler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                // Any other code shows the server's "message" text and closes the
                                // screen.
                                message.obj = shopStatusJson1.getString("message");
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.obj = "请稍后再试！";
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }
                });
            } catch (Exception e) {
                Message message = new Message();
                message.obj = "请稍后再试！";
                message.what = 3;
                handler.sendMessage(message);
            }

        }).start();
    }

    /**
     * The handler is bound to the main looper, so view updates run on the UI thread whichever
     * thread posted the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The text fields sit in their own try so that a failure here does not stop
                    // the images and QR code below from loading.
                    try {
                        nametext.setText(yykjbean.nickname);
                        fxxqtext.setText(yykjbean.goods_name);
                        kandaptext.setText(yykjbean.kand);
                        xianjiatext.setText(yykjbean.price_ide);
                        yuanjiatext.setText(yykjbean.price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        System.out.println("====>>222" + MyUrlUtilsImage.getFullURL(yykjbean.goods_pic));
                        // Glide.with(this activity) ties the loads to the activity lifecycle. The
                        // launcher icon is shown until each image arrives.
                        Glide.with(YiyuankanjiaActivityTwo.this).load(MyUrlUtilsImage.getFullURL(yykjbean.goods_pic)).placeholder(R.mipmap.ic_launcher).into(ttmsimg);
                        Glide.with(YiyuankanjiaActivityTwo.this).load(MyUrlUtilsImage.getFullURL(yykjbean.m_pic)).placeholder(R.mipmap.ic_launcher).into(iv_tx_id);
                        Glide.with(YiyuankanjiaActivityTwo.this).load(MyUrlUtilsImage.getFullURL(yykjbean.logn)).placeholder(R.mipmap.ic_launcher).into(logimg);
                        try {
                            // The QR code encodes the bean's url. If encoding fails, erweimaimg
                            // keeps its layout image.
                            Bitmap bitmap = Create2DCode(yykjbean.url);
                            Bitmap bit = createBitmap(bitmap);
                            erweimaimg.setImageBitmap(bit);
                        } catch (Exception e) {
                        }
                        // Only a state of "1" enables the snapshot button. A null state throws,
                        // and the outer catch skips setting the click listener.
                        if (yykjbean.state.equals("1")) {
                            ttmsimger.setEnabled(true);
                        } else {
                            ttmsimger.setEnabled(false);
                        }

                        ttmsimger.setOnClickListener(view -> {
                            ttmsrela.setDrawingCacheEnabled(true);//开启绘图缓存
                            tBitmap = ttmsrela.getDrawingCache(); //获取bitmap
                            if (tBitmap != null) {
                                // A copy is taken because disabling the drawing cache on the next
                                // line drops the cached bitmap.
                                tBitmap = Bitmap.createBitmap(tBitmap);//获取一个克隆bitmap
                            }
                            ttmsrela.setDrawingCacheEnabled(false);//回复原来的状态
                            if (tBitmap == null) {
                                ToastUtil.showShort("获取失败");
                                return;
                            }
                        });

                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    // This is the second login-required reply after the user came back from login,
                    // so the screen closes.
                    if (loginRetried) {
                        finish();
                        break;
                    }
                    Intent intent = new Intent(YiyuankanjiaActivityTwo.this, LoginAndRegisterActivity.class);
                    // 1315 is the request code that onActivityResult matches to send the request
                    // again.
                    startActivityForResult(intent, 1315);
                    break;
                case 2:
                    try {
                        // finish only schedules closing, so the web page below still opens. If
                        // resultCode has no "url", nothing opens and the screen just closes.
                        finish();
                        String resultCode = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(resultCode);
                        Intent intent1 = new Intent();
                        intent1.setClass(YiyuankanjiaActivityTwo.this, YykjWebviewActivity.class);
                        intent1.putExtra("url", jsonObject.getString("url"));
                        startActivity(intent1);
                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        ToastUtil.showShort((String) msg.obj);
                        finish();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request is repeated after the login screen returns, whatever its result code. If the
        // user is still not logged in, the screen closes instead of opening login again.
        if (requestCode == 1315) {
            loginRetried = true;
            IMAge();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The flag is set first and pending messages are removed next. Any message posted after
        // the removal is then dropped by the destroyed check in handleMessage.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        Call call = bargainCall;
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }


    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param url
     */
    public Bitmap Create2DCode(String url) throws WriterException, UnsupportedEncodingException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(
                new String(url.getBytes("GBK"), StandardCharsets.ISO_8859_1),
                BarcodeFormat.QR_CODE, 300, 300);
        // The size is read back from the matrix rather than assumed, so the pixel array matches
        // what encode actually produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Set modules become opaque black (0xff000000). Unset entries stay 0, which is fully
        // transparent, so createBitmap paints white behind them.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        // ARGB_4444 can hold both values. setPixels uses width as the stride, matching the
        // row-major index y * width + x.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The QR bitmap is drawn at the origin of a fixed 300 by 300 white canvas, which makes the
     * transparent pixels white. Any part beyond 300 pixels in either direction falls outside. A
     * null input returns null, and setImageBitmap then clears the image.
     */
    private Bitmap createBitmap(Bitmap originBitmap) {
        if(originBitmap == null){
            return null;
        }
        Paint paint  = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        Bitmap backgroundBitmap = Bitmap.createBitmap(300,300, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawColor(Color.WHITE);// 绘制白色背景
        canvas.drawBitmap(originBitmap,0,0,null);// 绘制原先的二维码
        canvas.save();
        canvas.restore();
        return backgroundBitmap;
    }
}
