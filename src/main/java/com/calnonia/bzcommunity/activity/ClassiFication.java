/*
 * Shows a paged vertical list of shops for one category passed in by intent, and reloads or
 * extends it when the user pulls down or scrolls to the end. Each request runs its HTTP call off
 * the main thread and reports back through mHandler with a message code, so every view update
 * happens on the main thread. A generation counter, loadGen, ties each reply to the first-page
 * load it belongs to, and page holds the last page asked for. A loading dialog opened in onStart
 * is closed when the first reply or failure arrives. A nested adapter draws a horizontal strip
 * whose items can be marked one at a time.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.adapter.ClassIFicationReAdapter;
import com.calnonia.bzcommunity.bean.ChaoshisousuodianpuBean;
import com.calnonia.bzcommunity.bean.ClassiFicationBean;
import com.calnonia.bzcommunity.bean.SupermarketHomeLBT;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public class ClassiFication extends Activity {
        /**
         * Handed to ClassIFicationReAdapter with each first page; no code in this class assigns
         * it.
         */
        private List<SupermarketHomeLBT> mnclbListnr;
        /**
         * Category id from the "flid" extra, sent as the classify parameter of every list request.
         */
        private  String flid;
        /**
         * Last list of shops delivered to the handler, either a first page or one further page.
         */
        List<ClassiFicationBean> supermarker;
        private RecyclerView hxiangecyclerview;
        private LinearLayoutManager linearLayoutManager;
        /**
         * Items of the horizontal strip: a blank first bean followed by supermarkerxifeng, rebuilt
         * on each message 0.
         */
        private final List<ChaoshisousuodianpuBean> supermarkerxifengtwo = new ArrayList<ChaoshisousuodianpuBean>();
        private List<ChaoshisousuodianpuBean> supermarkerxifeng;
        /**
         * Sent as classify_e on every request, since both pull-down and load-more pass it.
         */
        private final String id = "0";
        AnimDrawableAlertDialog progressDrawableAlertDialog;
        private final int pdcs = 1;
        private final boolean loading = true;
        private int page = 1;//用于每次分页后页码的加一
        private ImageView iv_back;
        private TextView tv_title;
        private String name;
    private XRecyclerView fenleire;
    private ClassIFicationReAdapter adapter;
        /**
         * Screen width in pixels, read in onCreate and handed to the list adapter.
         */
        public int width;
        public int dbjazai;
        /**
         * Value of the "type" extra, sent as the type parameter.
         */
        private String type;
    /**
     * Sent as inRangeData on each request. It is set from the first item of each successful reply
     * and from the adapter callback, so the next request carries the latest value. It is written
     * on the network callback thread as well as on the main thread.
     */
    boolean inRangData = true;
    /**
     * Counts first-page loads: SupermarketFj raises it, load-more requests copy it without raising
     * it, and the handler ignores replies whose copy no longer matches.
     */
    private int loadGen;
    /**
     * True only between onCreate and the first onResume, so that resume leaves the first loading
     * dialog open.
     */
    private boolean keepDialogOnResume;

        /**
         * 该方法实现了handler的消息处理机制，当我们handler调用sendMessage方法之后就会执行这个方法。
         * 该方法用于异步处理耗时操作。
         * 这里就是用于接收mHandler.sendMessage(msg)发来的消息进行相应的操作。
         * 这里消息是包含一些数据的我们可以根据msg.what来判断怎样处理
         */
        public final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The codes are 10 for a first page loaded, 12 for a further page, 11 for any
                // failure (it closes the dialog and stops the list spinner), 111 for a first-page reply whose code is
                // not "10000", and 0 for the horizontal strip.
                switch (msg.what) {
                    case 10:
                        // A reply to an older first-page request is dropped, since a newer one fills the list.
                        if (msg.arg1 != loadGen) {
                            break;
                        }
                        // A new adapter is built for each first page, so the whole list is
                        // replaced and any pages loaded before are dropped.
                        supermarker = (List<ClassiFicationBean>) msg.obj;
                        try {
                            adapter = new ClassIFicationReAdapter(ClassiFication.this, mnclbListnr, supermarker, width);
                            // The adapter reports a new in-range flag through this callback;
                            // storing it means the next request URL sends it.
                            adapter.setmChuaninRangData(inRangData1 -> {
                                Log.e("aaa","chuan: 参数0"+inRangData1);
                                inRangData=inRangData1;
                                Log.e("aaa","chuan: 参数1"+inRangData);
                            });
                            fenleire.setAdapter(adapter);
                            fenleire.refreshComplete();
                            // The first page's reply ends the loading dialog opened in onStart.
                            progressDrawableAlertDialog.dismiss();
                            // If the adapter holds fewer than 10 items after this page, the next
                            // page is requested at once; for example, a first page of 4 items
                            // calls SupermarketFjFy, which asks for page 2.
                            if(adapter.getListpl()!=null&&adapter.getListpl().size() < 10){
                                SupermarketFjFy(id);
                            }
                        } catch (Exception e) {}
                        break;
                    case 11:
                        try {
                            progressDrawableAlertDialog.dismiss();
                            // arg2 holds the page of a failed load-more and is 0 for a first-page request.
                            if (msg.arg2 > 0) {
                                // Load-more failure: only the footer spinner stops. For example, a
                                // failed request for page 3, with page still 3 and the same
                                // generation, sets page to 2, so the next load-more asks for page
                                // 3 again. If a refresh has run since, page is left as the refresh
                                // set it.
                                fenleire.loadMoreComplete();
                                if (msg.arg1 == loadGen && page == msg.arg2) {
                                    page = msg.arg2 - 1;
                                }
                            } else {
                                // First-page failures carry no arg2, so they land here and stop
                                // the pull-down spinner.
                                fenleire.refreshComplete();
                            }
                        } catch (Exception e) {}
                        break;
                    case 12:
                        try {
                            // The footer spinner stops before the generation check, so a stale
                            // reply still ends the load-more animation.
                            fenleire.loadMoreComplete();
                            if (msg.arg1 != loadGen) {
                                break;
                            }
                            supermarker = (List<ClassiFicationBean>) msg.obj;
                            // An empty page only shows a toast; page stays advanced, so the next
                            // load-more asks for the page after it.
                            if(supermarker.size()==0){
                                ToastUtil.showLong("暂无更多数据");
                            }else {
                                // The page's items go to setData, and the same fewer-than-10 check
                                // then requests another page while the adapter is still short.
                                adapter.setData(supermarker);
                                if(adapter.getListpl()!=null&&adapter.getListpl().size() < 10){
                                    SupermarketFjFy(id);
                                }
                            }
                        } catch (Exception e) {
                         e.printStackTrace();}
                        break;
                    case 111:
                        try {
                            // Reached when the first-page reply's code is not "10000"; the list
                            // and its adapter are left as they were.
                            ToastUtil.showShort("暂无商家");
                            fenleire.refreshComplete();
                            progressDrawableAlertDialog.dismiss();
                        } catch (Exception e) {}
                        break;
                    case 0:
                        // The strip is shown only when supermarkerxifeng has items, and hidden
                        // otherwise.
                        if(supermarkerxifeng!=null&& supermarkerxifeng.size()!=0){
                            hxiangecyclerview.setVisibility(View.VISIBLE);
                            supermarkerxifengtwo.clear();
                            // A blank bean goes first, so the strip has one more item than
                            // supermarkerxifeng; for example, 3 beans give 4 items.
                            ChaoshisousuodianpuBean chao = new ChaoshisousuodianpuBean();
                            supermarkerxifengtwo.add(chao);
                            supermarkerxifengtwo.addAll(supermarkerxifeng);
                          // A new GalleryAdapter for each message resets the marked item to the
                          // first one.
                          ClassiFication.GalleryAdapter xian= new ClassiFication.GalleryAdapter(ClassiFication.this,supermarkerxifengtwo);
                            hxiangecyclerview.setAdapter(xian);
                        }else {
                            hxiangecyclerview.setVisibility(View.GONE);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.classification);
                try {
                    // If any of the three extras is missing, trim throws and the catch below
                    // prints it, so the layout setup and the first load are skipped.
                    flid = getIntent().getStringExtra("flid").trim();
                    name = getIntent().getStringExtra("name").trim();
                    type= getIntent().getStringExtra("type").trim();
                    System.out.println("===>>>sss==="+flid+"---<>>"+name);
                    DisplayMetrics metric = new DisplayMetrics();
                    // Width is read before initlayout and the first load, so the adapter built on
                    // the first reply gets it.
                    getWindowManager().getDefaultDisplay().getMetrics(metric);
                    width=metric.widthPixels;
                    initlayout();
                    // Set before getHjgg and before onResume runs, so the first resume keeps the
                    // dialog open for this load.
                    keepDialogOnResume = true;
                    getHjgg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // A previous dialog is closed before the field is replaced, so one from an earlier
            // start does not stay on screen with no reference to it.
            if (progressDrawableAlertDialog != null) {
                progressDrawableAlertDialog.dismiss();
            }
            progressDrawableAlertDialog =new AnimDrawableAlertDialog(this);
            progressDrawableAlertDialog.show();
            progressDrawableAlertDialog.text("加载中..");
        } catch (Exception e) {

        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // This relies on onStart having set the dialog, since onResume always follows onStart.
        // On the first resume the dialog stays up until the first load from onCreate replies.
        if (keepDialogOnResume) {
            keepDialogOnResume = false;
        } else {
            progressDrawableAlertDialog.dismiss();
        }
    }
        private void initlayout() {
            hxiangecyclerview = findViewById(R.id.hxiangecyclerview);
            linearLayoutManager = new LinearLayoutManager(this);
            //设置横向布局
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hxiangecyclerview.setLayoutManager(linearLayoutManager);

            fenleire = findViewById(R.id.fenleire);
            fenleire.setLayoutManager(new LinearLayoutManager(this));
            fenleire.setHasFixedSize(true);
            fenleire.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
            fenleire.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
            fenleire.setArrowImageView(R.mipmap.pullup_icon_big);
            // Glide image loading is paused while the list is dragged or settling, and resumed
            // when it comes to rest.
            fenleire.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE://(静止没有滚动)
                            try {
                                Glide.with(ClassiFication.this).resumeRequests();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            try {
                                Glide.with(ClassiFication.this).pauseRequests();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
            // Pull-down runs a fresh first-page load, which raises loadGen and resets page;
            // reaching the end runs a load-more for the next page.
            XRecyclerView.LoadingListener loadingListener= new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    SupermarketFj(id);
                }

                @Override
                public void onLoadMore() {
                    SupermarketFjFy(id);
                }
            };
            fenleire.setLoadingListener(loadingListener);
            iv_back = findViewById(R.id.iv_back);
            tv_title = findViewById(R.id.tv_title);
            // name is read in onCreate, so initlayout has to run after the extras are read.
            tv_title.setText(name);
            iv_back.setOnClickListener(view -> finish());
        }

        private void getHjgg() {
            SupermarketFj(id);
        }

        /**
         * 超市列表接口请求(初次加载)
         */
        public void SupermarketFj(final String classifyE) {
            page = 1;//初次加载默认页码为1
            // Raising loadGen here makes replies from every earlier load, first-page or load-more,
            // count as stale in the handler.
            final int gen = ++loadGen;
            // enqueue hands the call to OkHttp, so the callbacks below run on an OkHttp thread and
            // reach the views only through mHandler.
            new Thread(() -> {
                try {
                    String url = MyUrlUtils.getFullURL("http://shop.example/member-important/member-important/NearbyMarketController/marketList?");
                    // Always asks for page 1 with up to 30 items, filtered by category, the stored
                    // location, city and mobile, the type and the current inRangData.
                    String Url2 = url + "classify_e=" + classifyE +"&page=" + 1 +"&classify=" + flid+"&xx="+ SpUtil.get("xx","")+"&yy="+SpUtil.get("yy","")+"&city="+SpUtil.get("diquid","")+"&mobile="+SpUtil.get("user_mobile","")+"&type="+type+"&inRangeData="+inRangData+"&pageSize="+30 + XingZhengURl.xzurl();
                    Log.e("aaa","run: 分类数据");
                    Log.e("aaa", "********分页url:******"+Url2);
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    final Request request = new Request.Builder().url(Url2).build();
                    Call call = mOkHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("======加载失败====", "加载失败");
                            // First-page failures leave arg2 at 0, which the handler reads as a
                            // first-page failure.
                            Message message=new Message();
                            message.what=11;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                String strde = response.body().string();
                                Log.i("=====加载成功====", strde);
                                JSONObject jsonObject = new JSONObject(strde);
                                try {
                                    String code = jsonObject.getString("code");
                                    if (("10000").equals(code)) {
                                        //解析json类型的数据
                                        List<ClassiFicationBean> list = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"), new TypeToken<List<ClassiFicationBean>>() {}.getType());
                                        // The first item's inRangeData becomes the value sent with
                                        // the next request; a null or empty list leaves it
                                        // unchanged.
                                        if (list!=null && list.size()>0){
                                            inRangData = list.get(0).inRangeData;
                                        }
                                        Message message=new Message();
                                        message.what=10;
                                        // Tagging the reply with gen lets the handler drop it if a
                                        // newer first-page load has started.
                                        message.arg1=gen;
                                        message.obj=list;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message=new Message();
                                        message.what=111;
                                        mHandler.sendMessage(message);
                                    }
                                } catch (JSONException e) {
                                    Message message=new Message();
                                    message.what=11;
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                Message message=new Message();
                                message.what=11;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                } catch (Exception v)
                {
                    Message message=new Message();
                    message.what=11;
                    mHandler.sendMessage(message);
                }
            }).start();
        }

        /**
         * 超市分页
         */
        public void SupermarketFjFy(final String classifyE) {
            // The page number goes up before the request, so the first load-more after
            // SupermarketFj asks for page 2. SupermarketFj sets it back to 1, and a failed
            // load-more that is still the latest one sets it back by one.
            page =page+1;
            // The page and the generation are copied into locals, so the thread and its callbacks
            // use the values from the moment of the call even if a refresh changes the fields
            // meanwhile.
            final int reqPage = page;
            final int gen = loadGen;
            new Thread(() ->{
                try {
                    String url = MyUrlUtils.getFullURL("http://shop.example/member-important/member-important/NearbyMarketController/marketList?");
                    // Same query as the first-page request, except that page is reqPage.
                    String Url2 = url + "classify_e=" + classifyE +"&page=" + reqPage +"&classify=" + flid+"&xx="+ SpUtil.get("xx","")+"&yy="+SpUtil.get("yy","")+"&city="+SpUtil.get("diquid","")+"&mobile="+SpUtil.get("user_mobile","")+"&type="+type+"&inRangeData="+inRangData+"&pageSize="+30  + XingZhengURl.xzurl();
                    Log.e("aaa","run: 分类数据-------------------");
                    Log.e("aaa", "********分页url:******"+Url2);
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    final Request request = new Request.Builder().url(Url2).build();
                    Call call = mOkHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("======加载失败====", "加载失败");
                            Message message=new Message();
                            message.what=11;
                            // Every failure path carries gen and reqPage, which the handler uses
                            // to decide whether to step page back.
                            message.arg1=gen;
                            message.arg2=reqPage;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                String strde = response.body().string();
                                Log.i("=====加载成功====", strde);
                                JSONObject jsonObject = new JSONObject(strde);
                                try {
                                    String code = jsonObject.getString("code");
                                    // Unlike the first-page request, a code other than "10000"
                                    // here sends 11, so it closes the dialog and the footer
                                    // spinner and shows no toast.
                                    if (("10000").equals(code)) {
                                        //解析json类型的数据
                                        List<ClassiFicationBean> list = JsonUtil.parseJsonToList(jsonObject.getString("resultCode"), new TypeToken<List<ClassiFicationBean>>() {
                                        }.getType());
                                        if (list!=null && list.size()>0){
                                            inRangData = list.get(0).inRangeData;
                                        }
                                        Message message=new Message();
                                        message.what=12;
                                        // gen lets the handler drop this page if a refresh started
                                        // after it was requested.
                                        message.arg1=gen;
                                        message.obj=list;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message=new Message();
                                        message.what=11;
                                        message.arg1=gen;
                                        message.arg2=reqPage;
                                        mHandler.sendMessage(message);
                                    }
                                } catch (JSONException e) {
                                    Message message=new Message();
                                    message.what=11;
                                    message.arg1=gen;
                                    message.arg2=reqPage;
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                Message message=new Message();
                                message.what=11;
                                message.arg1=gen;
                                message.arg2=reqPage;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
                } catch (Exception v)
                {
                    Message message=new Message();
                    message.what=11;
                    message.arg1=gen;
                    message.arg2=reqPage;
                    mHandler.sendMessage(message);
                }
            }).start();
        }
    /**
     * Draws the horizontal strip from a list of beans and keeps one flag per position saying which
     * item is marked; tapping an item moves the mark to it.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private final LayoutInflater mInflater;
        private List<ChaoshisousuodianpuBean> mDatas;
        /**
         * Flags read by position in onBindViewHolder; position 0 starts true.
         */
        private final List<Boolean> isClicks;

        public GalleryAdapter(Context context, List<ChaoshisousuodianpuBean> data) {
            mInflater = LayoutInflater.from(context);
            mDatas = data;
            isClicks = new ArrayList<Boolean>();
            // The loop adds true for index 0 and then false for every index, so item 0 starts
            // marked and all others unmarked.
            for (int i = 0; i < mDatas.size(); i++) {
                if (i == 0) {
                    isClicks.add(true);
                }
                isClicks.add(false);
            }
        }

        /**
         * Swapping the list here does not change isClicks or notify the view, so the flags stay
         * where they were.
         */
        public void setDatas(List<ChaoshisousuodianpuBean> data) {
            mDatas = data;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView nerog;
            TextView xian;
            RelativeLayout djnerong;
            public ViewHolder(View arg0) {
                super(arg0);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            // Each row is inflated from tukuhxrecycler_item, and its three views are looked up
            // once here so that binding does not search for them again.
            View view = mInflater.inflate(R.layout.tukuhxrecycler_item, arg0, false);
            ViewHolder holder = new ViewHolder(view);
            holder.nerog = view.findViewById(R.id.nerog);
            holder.xian = view.findViewById(R.id.xian);
            holder.djnerong = view.findViewById(R.id.djnerong);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A marked item gets red text and a red line view; others get grey text and a white
            // one.
            if (isClicks.get(position)) {
                holder.nerog.setTextColor(Color.parseColor("#FD394B"));
                holder.xian.setBackgroundResource(R.color.red);
            } else {
                holder.xian.setBackgroundResource(R.color.white);
                holder.nerog.setTextColor(Color.parseColor("#4c4c4c"));
            }
            // Each tap clears every flag, marks the tapped position and redraws all rows; the
            // loading dialog is shown and dismissed within the same tap.
            holder.djnerong.setOnClickListener(v -> {
                try {
                    progressDrawableAlertDialog =new AnimDrawableAlertDialog(ClassiFication.this);
                    progressDrawableAlertDialog.show();
                    progressDrawableAlertDialog.text("加载中...");
                } catch (Exception e) {
                }
                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i, false);
                }
                isClicks.set(position, true);
                notifyDataSetChanged();
                progressDrawableAlertDialog.dismiss();
            });
        }
    }

}
