/*
 * Shows market search results for a keyword from the launching intent in a pull-to-refresh list
 * backed by SscsdpAdapterre. onCreate reads the intent extras, wires the views in initViews, then
 * calls Csssonetwo. Csssonetwo resets the page counter to 1 and replaces the listed rows; pulling
 * up calls Csssonetwola, which advances the page and passes the next batch to the adapter. Both
 * requests run on OkHttp worker threads and use runOnUiThread before touching views or fields. The
 * two sort headers, the keyboard search action and taps in the filter popup all call Csssonetwo
 * again with the current text and type fields.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.CommonRecyclerViewAdapter;
import com.calnonia.bzcommunity.adapter.CommonRecyclerViewHolder;
import com.calnonia.bzcommunity.adapter.SscsdpAdapterre;
import com.calnonia.bzcommunity.bean.ChaoshisousuodianpuBean;
import com.calnonia.bzcommunity.bean.ChaoshisousuoshangpingBean;
import com.calnonia.bzcommunity.fragment.supermarket.ScrollGridLayoutManager;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener that initViews registers on the back arrow and on the sort
 * headers.
 */
public class ChaoshisousuoActivitytwo extends Activity implements View.OnClickListener {

    private XRecyclerView main_lv_search_results;

    /**
     * Holds only the most recently parsed response page; each request overwrites it, so it never
     * holds the accumulated list.
     */
    private ChaoshisousuodianpuBean marketLocations;
    /**
     * Overwritten in onCreate by the "from" extra, which is appended unchanged to every search
     * URL.
     */
    private String from="";
    private String text;  //关键字
    private String type;  //排序方式
    private String xx;  //当前的经度
    private String yy;  //当前维度

    private SscsdpAdapterre detailadpter;
    private final HashMap<String, Object> mapdt = new HashMap<>();
    private AnimDrawableAlertDialog alertDialog; //动画
    private ImageView imag_fh;
    private EditText search_et_input;
    private boolean inrang =true;
    private LinearLayout linear,linear_zj,linear_xl,linearsx,lineartou;
    private TextView textviewkg,textviewzj,textviewxl,textviewsx,zhonghepaiyu;
    private ImageView imagsx,imagsxh;
    private List<ChaoshisousuoshangpingBean> csspbean;
    /**
     * 1-based page number sent as pageNum. Csssonetwo resets it to 1. Csssonetwola increments it
     * before requesting and decrements it again on a network failure, so a retry asks for the same
     * page.
     */
    private int page;
    //POP布局
    private View mPopupHeadView;
    private PopupWindow mHeadPopupcll;
    private RecyclerView shangpingrecyy;
    /**
     * Labels shown in the filter popup grid; the list is cleared and refilled each time the popup
     * is built, and the popup's adapter is given this same list.
     */
    private final List<String> data = new ArrayList<>();
    /**
     * Position of the filter option last tapped in the popup, e.g. 2 for the third price range.
     */
    private int jgxb;
    private TextView pwptext;
    /**
     * Uses the window token of the given view, so any view attached to this window can be passed.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * Dimming overlay under the popup; shown when the popup opens and hidden by the popup's
     * dismiss listener.
     */
    private ImageView popmh;  //pop下面蒙版

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maincll);

        Intent it = getIntent();
        type = it.getStringExtra("type");
        // trim() is called directly on the extra, so the launching intent must supply "text";
        // without it a NullPointerException is thrown here.
        text = it.getStringExtra("text").trim();
        from=it.getStringExtra("from");
        Log.e("lk", "type" + type);
        Log.e("lk", "type" + text);
        initViews();
        //设置原始数据
        detailadpter = new SscsdpAdapterre(this);
        // The adapter can only be attached after initViews has looked up the list view.
        main_lv_search_results.setAdapter(detailadpter);
        Csssonetwo(text, type);

    }


    private void initViews() {
        zhonghepaiyu=findViewById(R.id.zhonghepaiyu);

        linear= findViewById(R.id.linear);
        linear_zj=findViewById(R.id.linear_zj);
        linear_xl=findViewById(R.id.linear_xl);
        linearsx=findViewById(R.id.linearsx);
        textviewkg=findViewById(R.id.textviewkg);
        textviewzj=findViewById(R.id.textviewzj);
        textviewxl=findViewById(R.id.textviewxl);
        textviewsx=findViewById(R.id.textviewsx);
          imagsx=findViewById(R.id.imagsx);
          imagsxh=findViewById(R.id.imagsxh);
          popmh=findViewById(R.id.popmh);
          lineartou=findViewById(R.id.lineartou);

        imag_fh = findViewById(R.id.imag_fh);

        search_et_input = findViewById(R.id.search_et_input);
        main_lv_search_results = findViewById(R.id.main_lv_search_results); //设置原始
        //设置layoutmanager ，必要
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//纵向
        main_lv_search_results.setLayoutManager(mLayoutManager);
        main_lv_search_results.setHasFixedSize(true);

        //设置样式 刷新时的头部
        main_lv_search_results.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //上拉加载时的底部样式
        main_lv_search_results.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //设置刷新箭头
        main_lv_search_results.setArrowImageView(R.mipmap.pullup_icon_big);
        //设置RecyclerView 滑动的监听
        main_lv_search_results.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list flings and resumed once it comes to rest,
                // so Glide does not start requests for rows that only scroll past. Dragging
                // matches neither branch and leaves the current state unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (null != ChaoshisousuoActivitytwo.this) {
                            Glide.with(ChaoshisousuoActivitytwo.this).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 惯性滑动时暂停图片加载
                    try {
                        if (null != ChaoshisousuoActivitytwo.this) {
                            Glide.with(ChaoshisousuoActivitytwo.this).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Pull-to-refresh restarts from page 1; pulling up at the end requests the next page.
        main_lv_search_results.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Csssonetwo(text, type);
            }

            @Override
            public void onLoadMore() {

                Log.e("lk","走了下啦加载");
                Csssonetwola(text,type);
            }
        });
        imag_fh.setOnClickListener(this);
        linear.setOnClickListener(this);
        linear_zj.setOnClickListener(this);
        linear_xl.setOnClickListener(this);
        linearsx.setOnClickListener(this);
        // Pre-fills the box with the keyword the screen was opened with.
        search_et_input.setText(text);
        // Only the keyboard's search action is consumed; returning false for other actions lets
        // default handling run. text is assigned before the emptiness check, so a blank entry
        // sends no request but leaves an empty keyword for later refreshes.
        search_et_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String lable = search_et_input.getText().toString().trim();
                text = lable;
                if (!lable.equals("")) {
                    Csssonetwo(text, type);
                } else {
                    ToastUtil.showShort("请输入关键词");
                }
                //隐藏键盘
                hideKeyboard(search_et_input);
                return true;
            }
            return false;
        });

    }

    @Override
    public void onClick(View v) {
        //点击控件

        switch (v.getId()) {
            case R.id.imag_fh:

                finish();
                break;
            case R.id.search_et_input:
                finish();
                break;
            // Each sort header sets type, colours its own label red and the others dark grey,
            // shows imagsx, hides imagsxh and reruns the search from page 1.
            case R.id.linear:
                type="3";
                zhonghepaiyu.setTextColor(Color.parseColor("#ff0000"));
                textviewzj.setTextColor(Color.parseColor("#252525"));
                textviewxl.setTextColor(Color.parseColor("#252525"));
                textviewsx.setTextColor(Color.parseColor("#252525"));
                imagsx.setVisibility(View.VISIBLE);
                imagsxh.setVisibility(View.GONE);
                inrang=true;
                Csssonetwo(text, type);
                break;
            case R.id.linear_zj:
                type="4";
                zhonghepaiyu.setTextColor(Color.parseColor("#252525"));
                textviewzj.setTextColor(Color.parseColor("#ff0000"));
                textviewxl.setTextColor(Color.parseColor("#252525"));
                textviewsx.setTextColor(Color.parseColor("#252525"));
                imagsx.setVisibility(View.VISIBLE);
                imagsxh.setVisibility(View.GONE);
                inrang=true;
                Csssonetwo(text, type);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new popup on each call: it inflates the layout, fills the grid according to type,
     * and shows the popup below textviewkg with the dimming overlay.
     */
    private void popupHeadWindowcllyi() {
        //PopupWindow
        mPopupHeadView = View.inflate(this, R.layout.sxlayout, null);
        String image[];
        shangpingrecyy = mPopupHeadView.findViewById(R.id.shangpingrecyy);
        pwptext = mPopupHeadView.findViewById(R.id.pwptext);
        // Type "3" selects the five price ranges with a price title; any other value gives the two
        // promotion choices. type must be non-null here because equals is called on it.
        if (type.equals("3")){
            image = new String[]{" 5以下", "5-10", "10-20", "20-50", "50以上"};
            pwptext.setText("价格");
        }else{
            image = new String[]{"满减优惠", "折扣优惠"};
            pwptext.setText("优惠活动");
        }




        data.clear();
        //配置适配器
        String[] arrImages = image;
        data.addAll(Arrays.asList(arrImages));

        // Four columns with scrolling turned off, so the short option list is laid out in place
        // inside the popup.
        ScrollGridLayoutManager layoutManager = new ScrollGridLayoutManager(this, 4);
        //设置是否可以滑动。false代表禁止滑动
        layoutManager.setScrollEnabled(false);
        shangpingrecyy.setLayoutManager(layoutManager);

        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter<String>(this, data) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.textview, item);
            }

            @Override
            public int getLayoutViewId(int position) {
                return R.layout.item_sxlaout;
            }
        };
        shangpingrecyy.setAdapter(adapter);
        //点了后关闭pop
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            jgxb = position;
            Csssonetwo(text, type);
            mHeadPopupcll.dismiss();
        });

        //配置PopupWindow
        mHeadPopupcll = new PopupWindow(mPopupHeadView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);


        mHeadPopupcll.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mHeadPopupcll.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popwindow出来和退出效果动画
        mHeadPopupcll.setAnimationStyle(R.style.popwin_animyh_style);
        //监听pop关闭
        mHeadPopupcll.setOnDismissListener(() -> {
            popmh.setVisibility(View.GONE);
        });
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        mHeadPopupcll.setBackgroundDrawable(new BitmapDrawable());

        mHeadPopupcll.setOutsideTouchable(true);
        mHeadPopupcll.showAsDropDown(textviewkg, 0, 0);

        popmh.setVisibility(View.VISIBLE);

    }

    /**
     * Starts a new search. The GET URL combines the XingZhengURl.xzurl() prefix, the URL-encoded
     * keyword, the coordinates cached in SpUtil under "xx" and "yy", pageNum, a page size of 20,
     * and from.
     */
    public void Csssonetwo(String text, String type) {
        // Resetting page here is what makes the next load-more request ask for page 2.
        page=1;
        inrang=true;
        String urlone="http://api.shop.example/member-important/LuceneSearchController/searchMarket?"+XingZhengURl.xzurl()+"&lable="+Uri.encode(text)+"&xx="+SpUtil.get("xx", "")+"&yy="+SpUtil.get("yy", "")+"&pageNum=" + page+"&pageSize=20"+"&from=" + from;
        Log.e("aaa", "--------搜索url1------" + urlone);

        // A new client with 30-second connect, write and read timeouts is built for each call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写超时时间
                .readTimeout(30, TimeUnit.SECONDS).build();        //设置读取超时时间
        Request request = new Request.Builder()
                .url(urlone)
                .build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks arrive on an OkHttp worker thread, so list and toast updates are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    main_lv_search_results.refreshComplete();
                    dismissAlert();
                    ToastUtil.showShort("网络异常，请稍后重试");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the worker thread. If it is not JSON, the
                // constructor throws and the outer catch logs the exception.
                String result = response.body().string();
                try {
                    JSONObject oo = new JSONObject(result);
                    //切回主线程
                    runOnUiThread(() -> {
                        try {
                            // Only code "10000" counts as success. The page sits under resultCode
                            // as a JSON string, which is parsed into ChaoshisousuodianpuBean.
                            if ("10000".equals(oo.getString("code")) ) {
                                marketLocations = JsonUtil.parseJsonToBean(oo.getString("resultCode"), ChaoshisousuodianpuBean.class);
                                dismissAlert();
                                if (marketLocations.data.size() <= 0) {
                                    ToastUtil.showShort("暂无数据");
                                }
                                // clear followed by reset replaces the previous rows with page 1.
                                // An empty result shows the no-data toast and still empties the
                                // list.
                                detailadpter.clear();
                                detailadpter.reset(marketLocations.data);
                                main_lv_search_results.refreshComplete();

                                // The item click listener is reassigned after every response. It
                                // stores the row's flag in inrang and opens ShopActivity with the
                                // row id, passing "0" as spid and lftid.
                                detailadpter.setmOnClickLinstener((id,pdfw) -> {
                                        inrang=pdfw;
                                        Log.e("lk","boolean"+inrang);
                                        Intent intent = new Intent();
                                        intent.putExtra("spid", "0");
                                        intent.putExtra("lftid", "0");
                                        intent.putExtra("id", id);
                                        intent.setClass(ChaoshisousuoActivitytwo.this, ShopActivity.class);
                                        startActivity(intent);

                                });
                            } else {
                                // Any other code stops the refresh indicator and shows the
                                // server's message.
                                main_lv_search_results.refreshComplete();
                                ToastUtil.showShort(oo.getString("message"));
                                dismissAlert();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Requests the next page. The URL is built the same way as in Csssonetwo, but page is
     * incremented first; e.g. after the initial load page goes from 1 to 2 and pageNum=2 is sent.
     */
    public void Csssonetwola(String text,String type) {
        page++;
        String urlone="http://api.shop.example/member-important/LuceneSearchController/searchMarket?"+XingZhengURl.xzurl()+"&lable="+Uri.encode(text)+"&xx="+SpUtil.get("xx", "")+"&yy="+SpUtil.get("yy", "")+"&pageNum=" + page+"&pageSize=20"+"&from=" + from;

        Log.e("aaa", "--------搜索url2------" + urlone);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写超时时间
                .readTimeout(30, TimeUnit.SECONDS).build();        //设置读取超时时间
        Request request = new Request.Builder()
                .url(urlone)
                .build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    // Rolling page back keeps the next attempt on the same page number.
                    page--;
                    main_lv_search_results.loadMoreComplete();
                    ToastUtil.showShort("网络异常，请稍后重试");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                //切回主线程
                runOnUiThread(() -> {
                    // Parsing happens on the UI thread here. If it fails, data stays null and the
                    // getString call below throws, which the surrounding catch logs.
                    JSONObject data = null;
                    try {
                        data = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {

                        if ("10000".equals(data.getString("code")) ) {
                            try {
                                marketLocations = JsonUtil.parseJsonToBean(data.getString("resultCode"), ChaoshisousuodianpuBean.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (marketLocations.data.size() <= 0) {
                                ToastUtil.showShort("暂无数据");
                            } else{
                                // inrang takes the inRangeData flag of the last row on this page.
                                inrang=marketLocations.data.get(marketLocations.data.size() - 1).inRangeData;
                            }
                            // Unlike the refresh path, clear is not called first, so the adapter
                            // keeps its current rows when reset receives this page.
                            detailadpter.reset(marketLocations.data);
                            main_lv_search_results.loadMoreComplete();
                            detailadpter.setmOnClickLinstener((id,pdfw) -> {
                                    inrang=pdfw;
                                    Intent intent = new Intent();
                                    intent.putExtra("spid", "0");
                                    intent.putExtra("lftid", "0");
                                    intent.putExtra("id", id);
                                    intent.setClass(ChaoshisousuoActivitytwo.this, ShopActivity.class);
                                    startActivity(intent);
                            });
                        } else {
                            // A non-success code stops the loading footer but leaves page
                            // advanced.
                            main_lv_search_results.loadMoreComplete();
                            try {
                                ToastUtil.showShort(data.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

            }
        });
    }
    //----------------------util------------------

    private void showAlert() {
        // Creates the loading dialog on first use and shows it only if it is not already showing,
        // so repeated calls show a single dialog.
        if (alertDialog == null) {
            alertDialog = new AnimDrawableAlertDialog(this);
        }
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
                alertDialog.text("加载中...");
            }
        }
    }

    /**
     * A showing dialog is dismissed and dropped, so the next showAlert builds a new one; an
     * existing dialog that is not showing is kept.
     */
    private void dismissAlert() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }
}
