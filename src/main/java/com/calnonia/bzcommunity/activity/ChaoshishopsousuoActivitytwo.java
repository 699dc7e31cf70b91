/*
 * Searches the goods of one supermarket, whose id arrives as the "id" intent extra, and lets the
 * user pick a result to hand back to the caller. Each non-empty text change, each sort tab tap and
 * each price pick in the popup leads into Csssonspe. Csssonspe builds a query from the shared
 * fields text, id, sortType and priceIndex and queues it on the app-wide Volley request queue.
 * Each request carries a sequence number so only the latest one updates the list. Tapping a row
 * returns result code 100 with the goods id and its type id, then finishes.
 */
package com.calnonia.bzcommunity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.CommonRecyclerViewAdapter;
import com.calnonia.bzcommunity.adapter.CommonRecyclerViewHolder;
import com.calnonia.bzcommunity.adapter.SscsdpAdapter;
import com.calnonia.bzcommunity.adapter.SscsspAdapter;
import com.calnonia.bzcommunity.bean.ChaoshisousuodianpuBean;
import com.calnonia.bzcommunity.bean.ChaoshisousuoshangpingBean;
import com.calnonia.bzcommunity.fragment.supermarket.ScrollGridLayoutManager;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//超市店铺内商品搜索
public class ChaoshishopsousuoActivitytwo extends Activity implements View.OnClickListener {
    private ImageView imag_fh, search_iv_delete,imagsx,imagsxh,popmh;
    private EditText search_et_input;
    private LinearLayout linear,linear_xl,linearsx,linear_zj,lineartou;
    private ListView main_lv_search_results;
    private List<ChaoshisousuodianpuBean> csdpbean;
    private List<ChaoshisousuoshangpingBean> csspbean;
    private SscsdpAdapter detailadpter;
    private SscsspAdapter detailspadpter;
    private final HashMap<String, Object> mapdt = new HashMap<>();
    private String id;
    private PopupWindow mHeadPopupcll;
    private View mPopupHeadView;
    private TextView zhonghepaiyu,textviewkg,textviewzj,textviewxl,textviewsx,pwptext;
    private RecyclerView shangpingrecyy;
    private final boolean inRangeData = true;
    /**
     * Backing list for the price popup grid; it is cleared and refilled each time the popup is
     * built.
     */
    private final List<String> data = new ArrayList<>();
    /**
     * sortType selects the query: 0 is the default tab, 1 juli, 2 xiaoliang, 3 price range.
     * priceIndex is the position last tapped in the price popup, 0 to 4, and keeps its value
     * across searches.
     */
    private int sortType = 0, priceIndex;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainshoppl);
        try {
            // If the extra is absent, id stays null and the string concatenation in Csssonspe
            // sends the literal text null as market_id.
            id = getIntent().getStringExtra("id");
        }catch (Exception e){

        }
        initViews();
    }
    private TextView remen_id;
    @SuppressLint("NewApi")
    private void initViews() {
        search_iv_delete = findViewById(R.id.search_iv_delete);
        zhonghepaiyu = findViewById(R.id.zhonghepaiyu);
        linear = findViewById(R.id.linear);
        linear_zj = findViewById(R.id.linear_zj);
        linear_xl = findViewById(R.id.linear_xl);
        linearsx = findViewById(R.id.linearsx);
        textviewkg = findViewById(R.id.textviewkg);
        textviewzj = findViewById(R.id.textviewzj);
        textviewxl = findViewById(R.id.textviewxl);
        textviewsx = findViewById(R.id.textviewsx);
        imagsx = findViewById(R.id.imagsx);
        imagsxh = findViewById(R.id.imagsxh);
        popmh = findViewById(R.id.popmh);
        lineartou = findViewById(R.id.lineartou);
        imag_fh = findViewById(R.id.imag_fh);
        search_et_input = findViewById(R.id.search_et_input);
        main_lv_search_results = findViewById(R.id.main_lv_search_results);
        // Pauses Glide image loading while the list flings and resumes it once scrolling stops. A
        // touch-driven scroll leaves the current state unchanged, so loads paused during a fling
        // stay paused until the list goes idle.
        main_lv_search_results.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        try
                        {
                            if (ChaoshishopsousuoActivitytwo.this != null)
                            {
                                Glide.with(ChaoshishopsousuoActivitytwo.this).resumeRequests();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        try
                        {
                            if (ChaoshishopsousuoActivitytwo.this != null)
                            {
                                Glide.with(ChaoshishopsousuoActivitytwo.this).pauseRequests();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });
        imag_fh.setOnClickListener(this);
        linear.setOnClickListener(this);
        linear_zj.setOnClickListener(this);
        linear_xl.setOnClickListener(this);
        linearsx.setOnClickListener(this);
        search_et_input.setOnClickListener(this);
        search_iv_delete.setOnClickListener(this);
        // Focus is requested first so showSoftInput has a focused target. The same call is
        // repeated 100 ms later from the Timer's own background thread as a second attempt in case
        // the first comes too early for the keyboard to open.
        search_et_input.setFocusable(true);
        search_et_input.setFocusableInTouchMode(true);
        search_et_input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(search_et_input, 0);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_et_input, 0);
            }
        }, 100);
        search_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field text is copied into the text member that Csssonspe and the sort tabs
                // read. Each non-empty change fires a new request, so typing "abc" one letter at a
                // time sends three, for "a", "ab" and "abc". Erasing to empty sends none and
                // leaves the last list on screen.
                text = search_et_input.getText().toString();
                if (!text.equals("")) {
                    search_iv_delete.setVisibility(View.VISIBLE);
                   Csssonspe();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String text = "";
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Each tab paints its own label red and the other three dark grey, then stores its
        // sortType before searching.
        switch (v.getId()) {
            case R.id.imag_fh:
                finish();
                break;
            case R.id.search_iv_delete:
                // setText("") triggers onTextChanged with empty text, which resets the text member
                // to "" without sending a request.
                search_et_input.setText("");
                search_iv_delete.setVisibility(View.GONE);
                break;
            case R.id.linear:
                zhonghepaiyu.setTextColor(Color.parseColor("#ff0000"));
                textviewzj.setTextColor(Color.parseColor("#252525"));
                textviewxl.setTextColor(Color.parseColor("#252525"));
                textviewsx.setTextColor(Color.parseColor("#252525"));
                imagsx.setVisibility(View.VISIBLE);
                imagsxh.setVisibility(View.GONE);
                sortType = 0;
                // The default and juli tabs search only when some text has been entered; otherwise
                // they show a toast asking for a goods name.
                if (!text.equals("")) {
                    search_iv_delete.setVisibility(View.VISIBLE);
                    Csssonspe();
                }else {
                    Toast.makeText(this , "请输入商品名称" , Toast.LENGTH_SHORT) .show();
                }

                break;
            case R.id.linear_zj:
                zhonghepaiyu.setTextColor(Color.parseColor("#252525"));
                textviewzj.setTextColor(Color.parseColor("#ff0000"));
                textviewxl.setTextColor(Color.parseColor("#252525"));
                textviewsx.setTextColor(Color.parseColor("#252525"));
                imagsx.setVisibility(View.VISIBLE);
                imagsxh.setVisibility(View.GONE);
                sortType = 1;
                if (!text.equals("")) {
                    search_iv_delete.setVisibility(View.VISIBLE);
                    Csssonspe();
                }else {
                    Toast.makeText(this , "请输入商品名称" , Toast.LENGTH_SHORT) .show();
                }
                break;
            case R.id.linear_xl:
                zhonghepaiyu.setTextColor(Color.parseColor("#252525"));
                textviewzj.setTextColor(Color.parseColor("#252525"));
                textviewxl.setTextColor(Color.parseColor("#ff0000"));
                textviewsx.setTextColor(Color.parseColor("#252525"));
                imagsx.setVisibility(View.VISIBLE);
                imagsxh.setVisibility(View.GONE);
                sortType = 2;
                // The xiaoliang tab searches without that check, so with an empty field its
                // request carries an empty keyword.
                search_iv_delete.setVisibility(View.VISIBLE);
                Csssonspe();
                break;
            case R.id.linearsx:
                zhonghepaiyu.setTextColor(Color.parseColor("#252525"));
                textviewzj.setTextColor(Color.parseColor("#252525"));
                textviewxl.setTextColor(Color.parseColor("#252525"));
                textviewsx.setTextColor(Color.parseColor("#ff0000"));
                // The price tab swaps the arrow icons and opens the price popup; the search waits
                // until a range is tapped there.
                imagsx.setVisibility(View.GONE);
                imagsxh.setVisibility(View.VISIBLE);
                sortType = 3;
                popupHeadWindowcllyi();

                break;
        }
    }

    /**
     * Builds a new popup view each time the price tab is tapped, fills a four-column grid with the
     * five price labels and shows it below textviewkg. A tap on position p stores p in priceIndex,
     * searches and dismisses. Any dismissal, including a tap outside, hides the popmh overlay
     * again. If the popup closes without a tap, priceIndex keeps its previous value (0 before any
     * pick), and later text changes search with that range because sortType is already 3.
     */
    private void popupHeadWindowcllyi() {
        mPopupHeadView = View.inflate(this, R.layout.sxlayout, null);
        shangpingrecyy = mPopupHeadView.findViewById(R.id.shangpingrecyy);
        pwptext = mPopupHeadView.findViewById(R.id.pwptext);
        pwptext.setText("价格");
        // The label order must match the priceIndex branches in Csssonspe: position 0 is below 5,
        // positions 1 to 3 are the bounded ranges, and position 4 is above 50.
        String[] stringArray = new String[]{" 5以下", "5-10", "10-20", "20-50","50以上"};
        data.clear();
        data.addAll(Arrays.asList(stringArray));
        ScrollGridLayoutManager scrollGridLayoutManager = new ScrollGridLayoutManager(this, 4);
        scrollGridLayoutManager.setScrollEnabled(false);
        shangpingrecyy.setLayoutManager(scrollGridLayoutManager);
        final CommonRecyclerViewAdapter commonRecyclerViewAdapter = new CommonRecyclerViewAdapter<String>(this, data) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, String data, int position) {
                holder.setText(R.id.textview, data);
            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.item_sxlaout;
            }
        };
        shangpingrecyy.setAdapter(commonRecyclerViewAdapter);
        commonRecyclerViewAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            priceIndex = position;
            search_iv_delete.setVisibility(View.VISIBLE);
            Csssonspe();
            mHeadPopupcll.dismiss();
        });
        // The last argument makes the popup focusable. With the background drawable and
        // setOutsideTouchable, a tap outside closes it and runs the dismiss listener.
        mHeadPopupcll = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mHeadPopupcll.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mHeadPopupcll.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeadPopupcll.setAnimationStyle(R.style.popwin_animyh_style);
        mHeadPopupcll.setOnDismissListener(() -> popmh.setVisibility(View.GONE));
        mHeadPopupcll.setBackgroundDrawable(new BitmapDrawable());
        mHeadPopupcll.setOutsideTouchable(true);
        mHeadPopupcll.showAsDropDown(textviewkg, 0, 0);
        popmh.setVisibility(View.VISIBLE);
    }

    private int searchSeq = 0;
    /**
     * 按当前排序方式（1距离 2销量 3价格区间）搜索本超市的商品
     */
    public void Csssonspe() {
        // Pre-increment makes the first search number 1 and each later one greater by one. The
        // captured seq lets both callbacks tell whether a newer search has started since.
        final int seq = ++searchSeq;
        HashMap map = new HashMap<>();
        String zhuangtai = "";
        String price = "";
        String price1 = "";
        String price2 = "";
        // Maps sortType and priceIndex to the zhuangtai filter and the three price bounds; for
        // sortType 0 all four stay empty strings. Example: sortType 3 with priceIndex 2 gives
        // zhuangtai=jiage3, an empty price, price1=10 and price2=20. Index 0 gives jiage1 with
        // price=5, and index 4 gives jiage2 with price=50.
        if (sortType == 1) {
            zhuangtai = "juli";
            price = "";
            price1 = "";
        } else if(sortType == 2) {
            zhuangtai =  "xiaoliang";
            price = "";
            price1 = "";
        }else if(sortType == 3){
            if (priceIndex == 0) {
                zhuangtai = "jiage1";
                price = "5";
                price1 = "";
            }else if(priceIndex == 1){
                zhuangtai = "jiage3";
                price = "";
                price1 = "5";
                price2 = "10";
            }else if(priceIndex == 2){
                zhuangtai = "jiage3";
                price = "";
                price1 = "10";
                price2 = "20";
            }else if(priceIndex == 3){
                zhuangtai = "jiage3";
                price = "";
                price1 = "20";
                price2 = "50";
            }else if(priceIndex == 4){
                zhuangtai = "jiage2";
                price = "50";
                price1 = "";
            }
        }
        // Only the keyword is URL-encoded; id and the filter values are appended as they are. Java
        // guarantees UTF-8 support, so the catch does not run in practice.
        String urlone = null;
        try {
            urlone = "http://api.example/member-important/important/MarketShopSeek/shopseek?" + XingZhengURl.xzurl() + "&keyword=" + URLEncoder.encode(text, "utf-8") + "&market_id=" + id +
                    "&zhuangtai=" + zhuangtai + "&price=" + price + "&price1=" + price1 + "&price2=" + price2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("aaa", "***超市店铺搜索****" + urlone);
        // The map passed is empty; every search parameter is carried in the URL built above.
        NormalPostRequest normalPostRequesttwo = new NormalPostRequest(urlone, new Response.Listener<JSONObject>() {

            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(JSONObject response) {
                // A response whose number is no longer the latest is dropped. Example: typing "a"
                // then "ab" sends requests 1 and 2. If the reply to 1 arrives after 2 was sent,
                // seq 1 differs from searchSeq 2 and the list is left alone.
                if (seq != searchSeq) {
                    return;
                }
                try {
                    String code = response.getString("code");
                    // Code 10000 means success, and resultCode then holds a JSON array of goods
                    // parsed into the bean list. Any other code shows the server's message and
                    // keeps the current list.
                    if ("10000".equals(code)) {
                        String resultCode = response.getString("resultCode");
                        Type type = new TypeToken<List<ChaoshisousuoshangpingBean>>() {
                        }.getType();
                        List<ChaoshisousuoshangpingBean> results = JsonUtil.parseJsonToList(resultCode, type);
                        // Each response replaces the adapter and its list. With several requests
                        // in flight, only the response to the latest request is shown.
                        csspbean = results;
                        detailspadpter = new SscsspAdapter(ChaoshishopsousuoActivitytwo.this, csspbean);
                        main_lv_search_results.setAdapter(detailspadpter);
                        // The lambda's id parameter is the row id and shadows the market id field;
                        // the item is read back from the adapter set by this same response.
                        main_lv_search_results.setOnItemClickListener((parent, view, position, id) -> {
                            ChaoshisousuoshangpingBean chaoshisousuoshangpingBean = (ChaoshisousuoshangpingBean) detailspadpter.getItem(position);
                            Intent intent = new Intent();
                            intent.putExtra("spid" , chaoshisousuoshangpingBean.id) ;
                            intent.putExtra("lftid" , chaoshisousuoshangpingBean.typeide) ;
                            // The caller receives result code 100 with spid and lftid. Leaving by
                            // the back icon calls finish without setResult, so the caller gets the
                            // default canceled result.
                            setResult(100 , intent);
                            finish();
                        });
                    } else {
                        String message = response.getString("message");
                        ToastUtil.showShort(message);
                    }

                } catch (JSONException e) {
                    // A missing field or malformed JSON ends up here and shows the same failure
                    // toast as a transport error.
                    e.printStackTrace();
                    ToastUtil.showShort("网络连接失败");
                }
            }
        }, new Response.ErrorListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged, shown to the user, and clear the list of older results.
                Log.e("aaa", "---搜索 onErrorResponse------" + error.getMessage());
                // The check comes after logging, so errors from older requests are still logged
                // but change neither the list nor the toast.
                if (seq != searchSeq) {
                    return;
                }
                main_lv_search_results.setAdapter(null);
                ToastUtil.showShort("网络连接失败");
            }
        }, map);
        BZApplication.getRequestQueue().add(normalPostRequesttwo);
    }
}
