/*
 * Shows the user's feedback thread, lets them submit new feedback, and keeps the list current. The
 * list is fetched by duquyiji and shown through mJsonResponseListener2. It is fetched again on
 * pull-down, after each successful submission, and whenever a message arrives on a RabbitMQ queue
 * named after the stored user id. onCreate loads the list and builds the connection factory, and
 * only then starts a background thread that connects and consumes. onResume checks the stored
 * token again, and onDestroy closes the broker channel and connection off the main thread,
 * coordinating with the consumer thread through the activity's monitor and the destroyed flag.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.YiyianfankuiAdapte;
import com.calnonia.bzcommunity.bean.YijianfankuisujuBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView imagxxfh;
    private EditText et_content;
    // 登录状态校验失败时回到首页
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean isCheckSuccess = (Boolean) msg.obj;
            if (!isCheckSuccess)
                MyUtils.gotoHome(SuggestionActivity.this, true, true);
        }
    };
    @Override
    public void onResume() {
        // The check runs on every return to the screen, not only at creation, using the token and
        // mobile stored in SpUtil.
        MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this, mHandler);
        super.onResume();
    }



    private TextView text_submittj;
    private PullToRefreshListView yijianlist;
    private List<YijianfankuisujuBean> yjfhsjlt;
    private YiyianfankuiAdapte detailadptere;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestionlist);
        initViews();
        duquyiji();
        // The factory must be configured before the consumer thread starts, because basicConsume
        // uses it directly; connecting happens on a separate thread because opening a broker
        // connection is network I/O, which Android does not allow on the main thread.
        setupConnectionFactory();
        new Thread() {
            @Override
            public void run() {
                basicConsume();
            }
        }.start();
    }

    private void initViews() {
        et_content = findViewById(R.id.et_content);
        imagxxfh = findViewById(R.id.imagxxfh);
        imagxxfh.setOnClickListener(this);
        et_content.setOnEditorActionListener((v, actionId, event) -> true);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Strips every space as it is typed or pasted: for "ab c" the split gives
                // ["ab","c"], which joins back to "abc". setText runs this watcher again, but the
                // new text has no space, so it stops after one extra pass; the cursor returns to
                // start, the index where the edit began.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_content.setText(str1);
                    et_content.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Consumes the action only when it comes with a hardware Enter key event; soft-keyboard
        // actions usually arrive with a null event and fall through to default handling. This
        // replaces the listener set above, since an EditText holds a single editor-action
        // listener.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                      @Override
                                                      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                          Log.e("多行监听", "" + actionId+"\t"+KeyEvent.KEYCODE_ENTER);
                                                          return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                                                      }
                                                  }
        );
        text_submittj = findViewById(R.id.text_submittj);
        yijianlist = findViewById(R.id.yijianlist);
        // Only pulling down from the top is enabled, and that gesture reloads the list.
        yijianlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        text_submittj.setOnClickListener(this);
        yijianlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(true, false);
                // After a one-second delay the list is requested again and the spinner is
                // dismissed at once; onRefreshComplete does not wait for the response, which
                // replaces the adapter later when it arrives.
                refreshView.postDelayed(() -> {
                    duquyiji();
                    yijianlist.onRefreshComplete();
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy(false, true);
                refreshView.postDelayed(() -> {
                    yijianlist.onRefreshComplete();
                }, 1000);
            }
        });
    }

    /**
     * Set by setupConnectionFactory and read by basicConsume on the consumer thread.
     */
    ConnectionFactory factory;
    /**
     * Assigned in basicConsume and closed in onDestroy, both while holding the activity's monitor.
     */
    Channel channel;
    Connection connection;
    /**
     * Set under the activity's monitor by onDestroy; once it is true, a basicConsume that has not
     * yet started returns without connecting.
     */
    private boolean destroyed;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagxxfh:/*返回键*/
                finish();
                break;
            case R.id.text_submittj:
                // Trimmed so that input made only of whitespace, such as newlines, counts as empty
                // and gets the prompt toast instead of a request.
                String toString = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(toString)) {

                    Map<String, String> param = new HashMap<String, String>();
                    String wangzhi=null;
                    try {
                        // The content is URL-encoded as UTF-8 so any characters survive in the
                        // query string; every Java platform must support UTF-8, so the catch is
                        // not expected to run.
                        wangzhi = "http://api.example/member-important/memberimportant/InviteCodeController/addMessage?" + XingZhengURl.xzurl()+"&content=" + URLEncoder.encode(toString,"utf-8")  ;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Log.e("aaa", "-----意见反馈的添加-----" + wangzhi);
                    // The POST body map stays empty because everything goes in the URL; the reply
                    // goes to mJsonResponseListener.
                    NormalPostRequest mNormalPostRequest = new NormalPostRequest(wangzhi,
                            mJsonResponseListener, mErrorListener,param);
                    BZApplication.getRequestQueue().add(mNormalPostRequest);
                } else
                    ToastUtil.showShort("请输入您的建议");
                break;
        }
    }
    /**
     * Requests the user's feedback list, with the token in the POST body and the mobile number in
     * the query string. It is called from onCreate, the pull-down handler, after a successful
     * submission, and for each broker delivery.
     */
    private void duquyiji() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", SpUtil.get("token", ""));
        String wangzhi = "http://api.example/member-important/memberimportant/InviteCodeController/queryMessage?" + XingZhengURl.xzurl() + "&mobile=" + SpUtil.get("user_mobile", "");

        Log.e("aaa", "-----获取反馈意见---------" + wangzhi);
        NormalPostRequest mNormalPostRequest = new NormalPostRequest(wangzhi,
                mJsonResponseListener2, mErrorListener2,param);
        BZApplication.getRequestQueue().add(mNormalPostRequest);
    }
    //得到答疑意见列表的地方
    Response.Listener<JSONObject> mJsonResponseListener2 = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                String code = response.getString("code");
                // Code "10000" marks success, and resultCode then holds a JSON array of feedback
                // entries. They are parsed into beans and shown through a new adapter that
                // replaces the previous one; any other code shows the server's message, and a
                // malformed reply is only logged.
                if ("10000".equals(code)) {
                    yjfhsjlt = JsonUtil.parseJsonToList(response.getString("resultCode"),
                            new TypeToken<List<YijianfankuisujuBean>>() {
                            }.getType());
                    detailadptere = new YiyianfankuiAdapte(SuggestionActivity.this, yjfhsjlt);
                    yijianlist.setAdapter(detailadptere);
                } else {
                    String message = response.getString("message");
                    ToastUtil.showShort(message);
                }
            } catch (JSONException e) {
                LogUtil.e("JSONException", e.getMessage());
            }

        }
    };

    /**
     * 错误监听
     */
    Response.ErrorListener mErrorListener2 = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed query is only logged, and whatever list is already shown stays on screen.
            LogUtil.e("aaa", "-------意见反馈查询------" + error.getMessage());
        }
    };


    //添加意见反馈后的结果
    Response.Listener<JSONObject> mJsonResponseListener = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            try {
                String code = response.getString("code");
                // The input is cleared and the list reloaded only on success, so the new entry
                // appears; any other code leaves the text in place with no message.
                if ("10000".equals(code)) {
                    et_content.setText(null);
                    ToastUtil.showShort("平台会在一段时间后回复您哦");
                    duquyiji();
                }
            } catch (JSONException e) {
                LogUtil.e("JSONException", e.getMessage());
            }

        }
    };

    /**
     * 错误监听
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e("VolleyError", error.getMessage());
            // A network or HTTP failure keeps the typed text so the user can try again.
            ToastUtil.showShort("提交失败，请稍后重试");
        }
    };


    /**
     * Builds the broker connection settings: the host comes from the rabbitmq.host system property
     * with a fixed fallback, and 5672 is the standard AMQP port. No connection is opened here.
     */
    private void setupConnectionFactory() {
        Log.e("eee", "注册xiaofeizhe");
        factory = new ConnectionFactory();
        factory.setHost(System.getProperty("rabbitmq.host", "203.0.113.10"));//定义的IP地址

        factory.setPort(5672);//端口号写5672
        factory.setUsername("YOUR_MQ_USERNAME");//登录
        factory.setPassword("YOUR_MQ_PASSWORD");//密码
    }

    /**
     * Connects, declares the per-user queue and registers a consumer. It is synchronized on the
     * activity, so onDestroy either runs first and sets destroyed, or waits until channel and
     * connection are assigned. An IOException or TimeoutException is only printed, and the screen
     * then gets no live updates.
     */
    private synchronized void basicConsume() {
        if (destroyed) {
            return;
        }
        try {
            connection = factory.newConnection();
            channel = connection.createChannel();
            // The queue is declared durable, non-exclusive and not auto-deleted, so it outlives
            // this connection, and messages sent while the screen is closed wait for the next
            // subscription.
            channel.queueDeclare("MESSAGE_LIST" + SpUtil.get("user_id", ""), true, false, false, null);
            Log.e("eeee", "订阅的队列名是==》>> MESSAGE_LIST" + SpUtil.get("user_id", ""));
            Consumer consumerA = new DefaultConsumer(channel) {
                //接收服务器推送消息的回调
                @Override
                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                    super.handleDelivery(consumerTag, envelope, properties, body);
                    try {
                        Log.e("ceshi", "来消息楼");
                        String bodyString = new String(body);
                        // Every delivery, whatever its body, triggers a full reload of the list;
                        // this runs on the client's delivery thread, not the main thread.
                        duquyiji();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The ack sits in finally, so the message is acknowledged and not sent
                        // again even when the reload throws.
                        long deliveryTag = envelope.getDeliveryTag();
                        //消息确认 告诉服务器收到这条消息 已经被我消费了 可以在队列删掉 这样以后就不会再发了
                        //否则消息服务器以为这条消息没处理掉 后续还会再发
                        channel.basicAck(deliveryTag, false);
                    }
                }
            };
            // 监听队列，手动返回完成
            channel.basicConsume("MESSAGE_LIST" + SpUtil.get("user_id", ""), false, consumerA);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

    }

    //关闭程序时解绑
    @Override
    public void onDestroy() {
        // Closing the channel and connection is network I/O, so it runs on a new thread rather
        // than the main thread.
        super.onDestroy();
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Takes the same monitor as basicConsume, so the flag is set and the
                        // resources closed only when no connect is in progress; a consumer thread
                        // that has not yet entered basicConsume then returns at once.
                        synchronized (SuggestionActivity.this) {
                        destroyed = true;
                        try {
                            if (channel != null) {
                                channel.close();
                            }
                            if (connection != null) {
                                connection.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                        }
                        }
                    }
                }
        ).start();
    }

}
