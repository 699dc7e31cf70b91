/*
 * Lets the user manage delivery addresses: it loads the list from the server, opens add and edit
 * screens, deletes an address after confirmation, sets one as default, and, when started for a
 * pick, returns the chosen address to its caller. onCreate reads the launch extras and builds the
 * views. If the network is up, it sets up the list and checks the stored token, and mHandler then
 * either loads the list or leaves for home. Row actions arrive from the adapter as messages on
 * handler: 10 opens edit, 20 asks to delete, 30 sets the default. Any finished child screen,
 * delete or default change triggers getAddressData to reload the list.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.AddressRecyclerAdapter;
import com.calnonia.bzcommunity.bean.AddressBean;
import com.calnonia.bzcommunity.bean.AddressBeanMoreng;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理地址
 */
public class AddressActivitytow extends Activity implements View.OnClickListener {
    /**
     * Address id from the latest delete (20) or set-default (30) message; the delete dialog's
     * confirm button and submitData read it later, so it must be set before either runs.
     */
    private String id;
    private AddressRecyclerAdapter mAddressRecyclerAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Page number and size are fixed, so every load asks for page 1 with 10 entries and nothing
     * beyond that page is ever requested.
     */
    private final int pageNumber = 1;
    private final int pageSize = 10;
    private List<String> toRemoveIds = new ArrayList<String>();
    /**
     * Replaced wholesale by each successful load, so the adapter and the position lookups in the
     * click listener and in handler must refer to the current list.
     */
    private List<AddressBean.Diqu> addressList = new ArrayList();
    private AddressBean addressbean;
    /**
     * Receives a Boolean in msg.obj from the token check: true loads the address list, false sends
     * the user to the home screen via MyUtils.gotoHome.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            boolean bool = (boolean) msg.obj;
            if (bool) {
                getAddressData();
            } else {
                MyUtils.gotoHome(AddressActivitytow.this, false, true);
            }
        }

    };
    private TextView tv_title;
    private String dzpd;
    private ImageView iv_back;
    private RelativeLayout relative_add;
    private TextView dizhigonggao;
    private RelativeLayout relativedzgg;
    private String marketId;
    /**
     * Carries the set-default outcome from OkHttp's background callback back to this Handler. what
     * 1 means the request or its JSON failed, 2 carries the server's message text in obj, and 3
     * means success and reloads the list.
     */
    private Handler handler_moren = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showLong("连接服务器失败");
                    break;
                case 2:
                    ToastUtil.showLong((String) msg.obj);
                    break;
                case 3:
                    getAddressData();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * A marquee only scrolls when the view is single-line, selected and focusable, so all of these
     * are set together; the scroll repeats 10 times and then stops. A null view is ignored.
     */
    public static void setTextMarquee(final TextView tv) {
        if (tv != null) {
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine(true);
            tv.setSelected(true);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.setMarqueeRepeatLimit(10);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Extras from the launcher: a non-empty come turns row taps into a pick that returns a
        // result, dzpd picks the result format, and marketId is passed on to the add screen.
        come = getIntent().getStringExtra("come");
        dzpd = getIntent().getStringExtra("dzpd");
        marketId = getIntent().getStringExtra("marketId");
        initViews();
        // With no network the list is never set up here; the add button's handler calls
        // initAddress itself for that case.
        if (!CheckUtil.isNetworkConnected(AddressActivitytow.this)) {
            Toast.makeText(AddressActivitytow.this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
        } else {
            initAddress();
            MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""), this, mHandler);
        }
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        relative_add = findViewById(R.id.relative_add);
        tv_title = findViewById(R.id.tv_title);
        dizhigonggao = findViewById(R.id.dizhigonggao);
        relativedzgg = findViewById(R.id.relativedzgg);

        iv_back.setOnClickListener(this);
        relative_add.setOnClickListener(this);
        tv_title.setText("管理地址");
    }

    /**
     * Fetches the list with a Volley GET, sending token and mobile from SpUtil plus the query
     * fragment from XingZhengURl. On code "10000" it parses resultCode into an AddressBean and
     * hands its diqu list to the adapter. Any other code shows the server message, and network or
     * JSON errors are only logged.
     */
    private void getAddressData() {
        String url = "http://api.example/member-general/membergemeral/AddressController/addressList?&token=" + SpUtil.get("token", "") + "&pageNumber=" + pageNumber + "&pageSize="
                + pageSize + XingZhengURl.xzurl() + "&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "-----------地址列表----------");
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    LogUtil.e(this, jsonObject.toString());
                    String code = jsonObject.getString("code");
                    if ("10000".equals(code)) {
                        addressbean = JsonUtil.parseJsonToBean(jsonObject.getString("resultCode"), AddressBean.class);
                        addressList = addressbean.diqu;
                        mAddressRecyclerAdapter.updateData(AddressActivitytow.this, addressList, handler);
                        // The notice row is hidden only when naedc is exactly the empty string; a
                        // null naedc fails this check and the notice is shown.
                        if ("".equals(addressbean.naedc)) {
                            relativedzgg.setVisibility(View.GONE);
                        } else {
                            relativedzgg.setVisibility(View.VISIBLE);
                            dizhigonggao.setText("请确认地址，下单后不可修改配送地址");
                            AddressActivitytow.setTextMarquee(dizhigonggao);
                        }
                    } else {
                        LogUtil.e(this, "访问失败");
                        ToastUtil.showShort(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    LogUtil.e(this, "json解析出错");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(this, "volley解析返回结果出现异常");
                LogUtil.e(this, error.getMessage());
            }
        });
        BZApplication.getRequestQueue().add(request);
    }


    /**
     * The null check on recyclerView makes setup run once, so the repeat call from the add button
     * reuses the existing adapter and listener.
     */
    private void initAddress() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recyclerView);
            if (mLayoutManager == null) {
                mLayoutManager = new LinearLayoutManager(null);
                recyclerView.setLayoutManager(mLayoutManager);
            }
            // The adapter gets handler so its row buttons can post the edit (10), delete (20) and
            // default (30) messages handled below.
            mAddressRecyclerAdapter = new AddressRecyclerAdapter(AddressActivitytow.this, addressList, handler);// 初始化adapter
            recyclerView.setAdapter(mAddressRecyclerAdapter);

            // 启动监听关联
            mAddressRecyclerAdapter.setOnItemClickListener(new AddressRecyclerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The last adapter position opens the add screen instead of selecting an
                    // address, so real addresses sit at positions 0 to count-2 and index
                    // addressList directly.
                    if (mLayoutManager.getPosition(view) == (mAddressRecyclerAdapter.getItemCount() - 1)) {
                        Intent intent = new Intent(AddressActivitytow.this, AddAddressActivity.class);
                        // iddefault is true when the adapter has exactly one item, which is the
                        // add row alone, so the first address added is marked for default.
                        intent.putExtra("iddefault", mAddressRecyclerAdapter.getItemCount() == 1 ? true : false);
                        startActivityForResult(intent, 0);
                    } else {
                        // Pick mode: with dzpd "1" only the id string is returned. Otherwise the
                        // Diqu entry is round-tripped through Gson JSON into an AddressBeanMoreng
                        // and returned with result code 10000.
                        if (come != null && !come.equals("")) {
                            Intent intent = new Intent();
                            AddressBean.Diqu picked = addressList.get(mLayoutManager.getPosition(view));
                            // dzpd "1": the caller reads the id; the others read the address itself
                            if ("1".equals(dzpd)) {
                                intent.putExtra("mMyAddressInfo", picked.id);
                            } else {
                                intent.putExtra("mMyAddressInfo", JsonUtil.parseJsonToBean(new Gson().toJson(picked), AddressBeanMoreng.class));
                            }
                            setResult(10000, intent);
                            finish();
                        }

                        // Independently of come, a launch intent with requestAddress true puts the
                        // adapter's text for the tapped row into that same intent and returns it
                        // with result code 20000.
                        Intent intent = getIntent();
                        if (intent.getBooleanExtra("requestAddress", false)) {

                            intent.putExtra("address", mAddressRecyclerAdapter.getCurrentText(mLayoutManager.getPosition(view)));
                            setResult(20000, intent);
                            finish();
                        }
                    }
                }
            });

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            });
        }
    }

    private String come = "";
    /**
     * Handles row actions posted by the adapter. For 10, obj is a list position; for 20 and 30,
     * obj is an address id string.
     */
    private final Handler handler =
            new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    //回传数据编辑地址
                    if (msg.what == 10) {
                        int posi = (int) msg.obj;
                        Intent intent = new Intent();
                        // The edit screen receives the Diqu object itself as a Serializable, and
                        // onActivityResult reloads the list when it returns.
                        intent.putExtra("mMyAddressInfo", (Serializable) addressList.get(posi));
                        intent.setClass(AddressActivitytow.this, AddressUpdateActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        //删除地址
                        if (msg.what == 20) {
                            // The id is stored in the field because the confirm lambda runs later,
                            // when the user taps the button, and reads it from there.
                            id = (String) msg.obj;
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddressActivitytow.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定删除所选的地址?");
                            builder.setNegativeButton("取消", (dialog, which) -> {
                                dialog.cancel();
                            });
                            builder.setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                if (!CheckUtil.isNetworkConnected(AddressActivitytow.this)) {
                                    Toast.makeText(AddressActivitytow.this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                                } else {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("token", SpUtil.get("token", ""));
                                    map.put("mobile", SpUtil.get("user_mobile", ""));
                                    map.put("id", id);
                                    Log.e("aaa", "http://api.example/member-general/membergemeral/AddressController/delAddress?" + XingZhengURl.xzurl());
                                    // POSTs token, mobile and id as form parameters through
                                    // NormalPostRequest. Only code "10000" counts as success; any
                                    // other code shows the server message.
                                    NormalPostRequest addressRequest = new NormalPostRequest("http://api.example/member-general/membergemeral/AddressController/delAddress?" + XingZhengURl.xzurl(), (response) -> {
                                        String code;
                                        try {
                                            code = response.getString("code");
                                            if ("10000".equals(code)) {
                                                ToastUtil.showShort("删除成功");
                                                for (int pos = addressList.size() - 1; pos >= 0; --pos) {
                                                    if (toRemoveIds.contains(addressList.get(pos).id)) {
                                                        toRemoveIds.remove(addressList.get(pos).id);
                                                        addressList.remove(pos);
                                                    }
                                                }
                                                mAddressRecyclerAdapter.updateData(AddressActivitytow.this, addressList, handler);
                                                // After the local update, the list is fetched again,
                                                // so the server's copy finally replaces what is
                                                // shown.
                                                getAddressData();
                                            } else {
                                                ToastUtil.showShort(response.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            LogUtil.e("JSONException", e.getMessage());
                                        } finally {
                                            toRemoveIds.clear();
                                        }
                                    }, (error) -> {
                                        LogUtil.e("VolleyError", error.getMessage());
                                        toRemoveIds.clear();
                                    }, map);
                                    BZApplication.getRequestQueue().add(addressRequest);
                                }
                            });
                            builder.show();
                        } else if (msg.what == 30) {
                            // Setting the default needs a network check first; submitData then
                            // reads this id from the field.
                            id = (String) msg.obj;
                            if (!CheckUtil.isNetworkConnected(AddressActivitytow.this)) {
                                Toast.makeText(AddressActivitytow.this, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
                            } else {
                                submitData();
                            }
                        }
                    }
                }
            };


    @Override
    public void onBackPressed() {
        // Back, whether from the system button or the on-screen arrow, always finishes with result
        // code 40000 and an empty intent.
        setResult(40000, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen result reloads the list, whatever its request or result code, so adds
        // and edits show up without checking what changed.
        getAddressData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                setResult(40000, new Intent());
                finish();
                break;
            }
            case R.id.relative_add: {
                // Ensures the adapter exists before its item count is read below, covering the
                // case where onCreate skipped setup because the network was down.
                initAddress();
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("iddefault", mAddressRecyclerAdapter.getItemCount() == 1 ? true : false);
                intent.putExtra("marketId", marketId);
                startActivityForResult(intent, 0);
                break;
            }
            default:
                break;
        }
    }

    private void submitData() {
        // Sends a GET with moren=1 for the stored id through a new OkHttpClient. The callbacks run
        // off the main thread, so they only post codes to handler_moren, which updates the UI on
        // the main thread.
        String url = "http://api.example/member-general/membergemeral/AddressController/setDefaultAddress?" + XingZhengURl.xzurl() + "&token=" + SpUtil.get("token", "")
                + "&id=" + id + "&moren=1&mobile=" + SpUtil.get("user_mobile", "");
        Log.e("aaa", "----默认地址---" + id);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            public void onFailure(Call call, IOException e) {
                Message message = handler_moren.obtainMessage();
                message.what = 1;
                handler_moren.sendMessage(message);
            }

            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body string is read on OkHttp's callback thread. A body that is not valid
                // JSON, or that has no code, falls into the catch and is reported as a connection
                // failure (what 1).
                String responseText = response.body().string();
                try {
                    JSONObject object2 = new JSONObject(responseText);
                    String code = object2.getString("code");
                    if ("10000".equals(code)) {
                        Message message = handler_moren.obtainMessage();
                        message.what = 3;
                        handler_moren.sendMessage(message);
                    } else {
                        Message message = handler_moren.obtainMessage();
                        message.obj = object2.getString("message");
                        message.what = 2;
                        handler_moren.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = handler_moren.obtainMessage();
                    message.what = 1;
                    handler_moren.sendMessage(message);
                }
            }
        });
    }
}
