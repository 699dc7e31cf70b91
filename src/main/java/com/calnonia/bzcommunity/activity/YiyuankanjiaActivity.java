/*
 * Shows one product's bargain poster, then possibly a web page or a login screen, depending on
 * what the server returns. onCreate reads identifiers from the launching Intent, binds the views
 * and calls IMAge. IMAge builds a GET URL on a worker thread and enqueues an OkHttp request. The
 * callback turns the response code into a Message for the main-looper handler, which fills the
 * views, loads images with Glide and draws a QR code. The volatile fields destroyed and
 * bargainCall are shared across threads so that onDestroy can cancel the request and silence late
 * replies.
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
import com.calnonia.bzcommunity.bean.YiyuankanjiaBean;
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

public class YiyuankanjiaActivity  extends Activity {
    private  String goodsid;
    private  String marketid;

    private  String typeide;
    private  String categoryId;
    private  String sort;
    /**
     * Written on the worker thread in IMAge and read in onDestroy on the main thread, hence
     * volatile, so the request in flight can be cancelled.
     */
    private volatile Call bargainCall;
    /**
     * Read by the worker thread and the handler, so work that finishes after onDestroy neither
     * cancels too late nor touches views.
     */
    private volatile boolean destroyed;
    /**
     * Set once the login screen returns; a second login-required reply (message 1) then closes
     * this screen instead of opening login again.
     */
    private boolean loginRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttmslayout);
        // A missing extra is null, and string concatenation in IMAge appends it to the query as
        // the text "null".
        goodsid = getIntent().getStringExtra("goodsid");
        marketid = getIntent().getStringExtra("marketid");
        typeide= getIntent().getStringExtra("typeide");
        categoryId = getIntent().getStringExtra("categoryId");
        sort = getIntent().getStringExtra("sort");
        // Views are bound before the request starts, because the handler writes into them as soon
        // as the response arrives.
        initlayout();
        IMAge();
    }
    private RelativeLayout ttmsrela;

    private ImageView logimg;

    private CircleImageView iv_tx_id;

    private TextView nametext;
    private TextView nametexst;

    private TextView fxxqtext;

    private TextView kandaptext;

    private TextView xianjiatext;

    private TextView yuanjiatext;

    private ImageView erweimaimg;

    private ImageView ttmsimg;

    private ImageView iv_back;

    private ImageView ttmsimger;

    private void initlayout() {
        ttmsrela=findViewById(R.id.ttmsrela);
        ttmsimg=findViewById(R.id.ttmsimg);
        ttmsimger=findViewById(R.id.ttmsimger);
        iv_back=findViewById(R.id.iv_back);
        logimg=findViewById(R.id.logimg);
        iv_tx_id=findViewById(R.id.iv_tx_id);
        erweimaimg=findViewById(R.id.erweimaimg);
        nametext=findViewById(R.id.nametext);
        nametexst=findViewById(R.id.nametexst);
        fxxqtext=findViewById(R.id.fxxqtext);
        kandaptext=findViewById(R.id.kandaptext);
        xianjiatext=findViewById(R.id.xianjiatext);
        yuanjiatext=findViewById(R.id.yuanjiatext);
        iv_back.setOnClickListener(view -> {
            finish();

        });

    }

    /**
     * Runs on the main looper so network results can touch views. what is 0 for data ready, 1 for
     * login needed, 2 for open a web page and 3 for show text and close.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // removeCallbacksAndMessages in onDestroy only clears messages already queued; a
            // callback can still post afterwards, and this check drops it.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A failure while setting text is only printed, so the image and QR steps
                    // below still run.
                    try {
                        //设置数据

                        nametext.setText(yykjbean.nickname);
                        fxxqtext.setText(yykjbean.goods_name);
                        kandaptext.setText(yykjbean.kand);
                        xianjiatext.setText(yykjbean.price_ide);
                        yuanjiatext.setText(yykjbean.price);

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            return;
                        }
                    }
                    try {
                        System.out.println("====>>111"+ MyUrlUtilsImage.getFullURL(yykjbean.goods_pic));
                        // Each image path is turned into a full URL first; the launcher icon shows
                        // until the load finishes.
                        Glide.with(YiyuankanjiaActivity.this)
                                .load(MyUrlUtilsImage.getFullURL(yykjbean.goods_pic))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(ttmsimg);

                        Glide.with(YiyuankanjiaActivity.this)
                                .load(MyUrlUtilsImage.getFullURL(yykjbean.m_pic))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(iv_tx_id);


                        Glide.with(YiyuankanjiaActivity.this)
                                .load(MyUrlUtilsImage.getFullURL(yykjbean.logn))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(logimg);

                        // Any error building the QR code, such as a null url, is swallowed and
                        // erweimaimg stays empty.
                        try {
                            Bitmap temp = createBitmap(Create2DCode(yykjbean.url));
                            erweimaimg.setImageBitmap(temp);
                        } catch (Exception e) {

                        }
                        // The snapshot listener is attached only after data has arrived, so a tap
                        // before that does nothing.
                        ttmsimger.setOnClickListener(view -> {
                            ttmsrela.setDrawingCacheEnabled(true);
                            tBitmap = ttmsrela.getDrawingCache();
                            // The drawing cache is copied here because turning the cache off on
                            // the next line releases it; the copy stays in tBitmap.
                            tBitmap = tBitmap == null ? null : Bitmap.createBitmap(tBitmap);
                            ttmsrela.setDrawingCacheEnabled(false);
                            if (tBitmap == null) {
                                ToastUtil.showShort("获取失败");
                            }
                        });
                    } catch (Exception e) {
                    }

                    break;
                case 1:
                    // Reached only after one login round: the server still wants a login, so the
                    // screen closes rather than looping.
                    if (loginRetried) {
                        finish();
                        break;
                    }
                    //提示登录
                    Intent intent = new Intent(YiyuankanjiaActivity.this, LoginAndRegisterActivity.class);
                    // 1315 is the request code that onActivityResult matches to repeat the
                    // request.
                    startActivityForResult(intent, 1315);
                    break;
                case 2:
                    //显示url
                    try {
                        // finish only schedules closing, so the web page below still opens; it
                        // replaces this screen. msg.obj is the resultCode text, parsed as JSON for
                        // its "url".
                        finish();
                        String url = (String) msg.obj;
                        JSONObject jsonObject=new JSONObject(url);

                        Intent intent1 = new Intent();
                        intent1.setClass(YiyuankanjiaActivity.this, YykjWebviewActivity.class);
                        intent1.putExtra("url", jsonObject.getString("url"));
                        startActivity(intent1);
                    }
                    catch (Exception e)
                    {}
                    break;
                case 3:
                    try {
                        // Message 3 is used for network failure, JSON errors and any code not
                        // listed; its text is toasted and the screen closes.
                        String msg1 = (String) msg.obj;
                        ToastUtil.showShort(msg1);
                        finish();
                    }
                    catch (Exception e)
                    {

                    }
                    break;

                default:
                    break;
            }
        }

    };
    private Bitmap tBitmap;
    YiyuankanjiaBean yykjbean;
    /**
     * Called from onCreate and again after login. Each call starts a new thread and request, and
     * overwrites bargainCall.
     */
    public void IMAge() {
        new Thread(() -> {
            try {

                // token, user_mobile and banben come from SpUtil and default to an empty string,
                // so a missing token still sends "&token=" and the server decides.
                String url = MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=seckill")  + XingZhengURl.xzurl()
                        + "&token="
                        //token
                        + SpUtil.get("token","")
                        + "&goods_id="
                        + goodsid
                        + "&market_id="
                        + marketid
                        + "&typeide="
                        + typeide+ "&categoryId="
                        + categoryId+ "&sort="
                        + sort+ "&mobile=" + SpUtil.get("user_mobile","")
                        + "&version=" + SpUtil.get("banben","");


                // A fresh client is built for every request.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                //创建一个Request
                final Request request = new Request.Builder()
                        .url(url)
                        .build();

                //new call
                Call call = mOkHttpClient.newCall(request);
                // Stored before the destroyed check. If onDestroy ran earlier, this thread sees
                // the flag and cancels. If it runs later, it finds the call here and cancels it.
                // Either way the handler ignores anything the call reports.
                bargainCall = call;
                if (destroyed) {
                    call.cancel();
                }
                //请求加入调度
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network errors take the same close-with-text route as server errors.
                        Message msg = new Message();
                        msg.obj = "加载失败";
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {


                        try {
                            // An IOException from reading the body is not caught here; it leaves
                            // onResponse as declared.
                            String htmlStr = response.body().string();

                            JSONObject jsonObject = new JSONObject(htmlStr);
                            // For code "10000", resultCode is parsed into yykjbean, the field the
                            // handler reads for message 0. The field is written on the callback
                            // thread before the message is sent.
                            if ("10000".equals(jsonObject.getString("code"))) {
                                yykjbean =JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"),YiyuankanjiaBean.class);
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);

                            } else if ("20000".equals(jsonObject.getString("code")) || "30000".equals(jsonObject.getString("code"))) {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else if ("60000".equals(jsonObject.getString("code"))) {
                                Message msg = new Message();
                                msg.obj = jsonObject.getString("resultCode");
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }

                            else {
                                // Any other code shows the server's "message" text.
                                Message msg = new Message();
                                msg.obj = jsonObject.getString("message");
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }

                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.obj="请稍后再试！";
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }

                    }
                });

            } catch (Exception e) {
                Message msg = new Message();
                msg.obj="请稍后再试！";
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }).start();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Runs for any result code, so backing out of login repeats the request; a still
            // missing login then closes the screen instead of asking again.
            case 1315:
                loginRetried = true;
                IMAge();
                break;
            default:
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that the handler and the worker thread see it before the
        // cancel.
        destroyed = true;
        // A null token removes every queued message and runbable posted to this handler.
        handler.removeCallbacksAndMessages(null);
        Call call = bargainCall;
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
    /**
     * 二维码生成器*
     */
    public Bitmap Create2DCode(String str) throws WriterException, UnsupportedEncodingException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(
                new String(str.getBytes("GBK"),
                        StandardCharsets.ISO_8859_1),
                BarcodeFormat.QR_CODE, 300, 300);

        // The size is read from the matrix rather than assumed, so the loop and setPixels agree
        // with what the encoder produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // pixels starts all 0 (fully transparent); only set modules become opaque black
        // 0xff000000, so the white comes from createBitmap.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        // setPixels copies the array row by row with stride width, so pixel (x, y) is at y * width
        // + x; for example, (2, 1) in a 300-wide code is index 302.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
    /**
     * 对生成的二维码图片做处理*
     */
    private Bitmap createBitmap(Bitmap erweimabitmap) {
        // A null input passes through, leaving the caller to set a null image.
        if (erweimabitmap == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);


        // 300 by 300 matches the size requested in Create2DCode. The white fill shows through
        // every transparent pixel, giving black modules on white.
        Bitmap backBitmap = Bitmap.createBitmap(300,300, Bitmap.Config.ARGB_4444);
        Canvas canvasTemp = new Canvas(backBitmap);

        canvasTemp.drawColor(Color.WHITE);

        //画上二维码
        canvasTemp.drawBitmap(erweimabitmap, 0, 0, null);

        canvasTemp.save();
        canvasTemp.restore();
        return backBitmap;
    }

}
