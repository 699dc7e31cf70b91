/*
 * Shows a list of YyzzimgBean entries in a RecyclerView and runs one network request on behalf of
 * the hosting ShangjiaZhiziActivity. Each row shows the bean's title and a Glide-loaded image.
 * Tapping the image opens ChaKanImg, and tapping the whole row forwards the row position to an
 * optional listener. requestDataadb shows a loading dialog and sends an OkHttp GET to the url
 * field, retrying once on failure. The result goes through a Handler back to the calling thread,
 * which either asks the activity to reload its data or shows a failure toast.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ChaKanImg;
import com.calnonia.bzcommunity.activity.ShangjiaZhiziActivity;
import com.calnonia.bzcommunity.bean.YyzzimgBean;
import com.calnonia.bzcommunity.util.AnimDrawableAlertDialog;
import com.calnonia.bzcommunity.util.CheckUtil;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangjiaziziAdapter extends RecyclerView.Adapter<ShangjiaziziAdapter.MyViewHolder> {
    /**
     * This is the caller's list, not a copy, so setData appends to the same list the activity
     * passed in.
     */
    private final List<YyzzimgBean> mDatas;
    public final ShangjiaZhiziActivity mContext;
    public ShangjiaziziAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * A new dialog is created on each requestDataadb call, and the handler dismisses whichever one
     * this field holds when the message arrives.
     */
    AnimDrawableAlertDialog progressDrawableAlertDialog;
    /**
     * Counts failed attempts of the current request and allows one retry: the first failure gives
     * 1 (< 2), so it re-sends; the second gives 2 and reports failure.
     */
    private int retryCount = 0;
    private String url;

    public ShangjiaziziAdapter(ShangjiaZhiziActivity mContext, List<YyzzimgBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;

    }

    /**
     * Appends rather than replaces, and a null list is ignored; with 3 rows shown and 2 new beans
     * it notifies an insertion at start 3, count 2.
     */
    public void setData(List<YyzzimgBean> mDatass) {
        if (mDatass != null) {
            int start = mDatas.size();
            mDatas.addAll(mDatass);
            notifyItemRangeInserted(start, mDatass.size());
        }
    }

    public void setOnItemClickListener(ShangjiaziziAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false keeps the item's layout params while leaving the
        // attach step to RecyclerView.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sjzz_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //填充布局
        if (holder != null) {
            final YyzzimgBean bean = mDatas.get(position);
            holder.sjzzname.setText(bean.title);
            // The thumbnail comes from bean.pics, but the tap below passes bean.pic, a different
            // field. The launcher icon is shown if loading fails.
            Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(bean.pics)).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ic_launcher).into(holder.sjzzimg);
            holder.sjzzimg.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(mContext, ChaKanImg.class);
                intent.putExtra("url", bean.pic);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void requestDataadb(String id) {
        retryCount = 0;
        // The dialog is shown before the network check, so both branches must dismiss it.
        progressDrawableAlertDialog = new AnimDrawableAlertDialog(mContext);
        progressDrawableAlertDialog.show();
        progressDrawableAlertDialog.text("加载中...");
        if (!CheckUtil.isNetworkConnected(mContext)) {
            ToastUtil.showShort("网络连接失败,请检查网络...");
            progressDrawableAlertDialog.dismiss();
        } else {
            // Built on the calling thread's Looper, so handleMessage runs there rather than on
            // OkHttp's worker thread; the dialog dismiss and requestData rely on this.
            final Handler mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // A success message makes the activity reload its own data before the
                            // dialog is closed.
                            mContext.requestData();
                            progressDrawableAlertDialog.dismiss();
                            break;
                        // Message 3 covers exhausted retries, a non-success code and an unreadable
                        // body.
                        case 3:
                            try {
                                ToastUtil.showShort("连接服务器失败！");
                                progressDrawableAlertDialog.dismiss();
                            } catch (Exception e) {

                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            //创建一个OKhttpClient对象
            final OkHttpClient client = new OkHttpClient();
            //创建Request对象，设置一个url地址
            Request request = new Request.Builder().url(url).build();
            //创建一个Call对象,参数就是Request请求对象
            Call call = client.newCall(request);
            //请求加入调度，重写回调方法
            call.enqueue(new okhttp3.Callback() {

                @Override
                //请求失败执行的方法
                public void onFailure(Call call, IOException e) {
                    retryCount++;
                    if (retryCount < 2) {
                        // Re-enqueues with this same callback, so the retry's failure or response
                        // comes back through these methods.
                        client.newCall(new Request.Builder().url(url).build()).enqueue(this);
                    } else {
                        Message message = new Message();
                        message.what = 3;
                        mhandler.sendMessage(message);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A response resets the counter, so a later failure in the same request
                        // gets its own retry.
                        retryCount = 0;
                        //获得返回体
                        String string = response.body().string();
                        JSONObject jsonObject = new JSONObject(string);
                        String status = jsonObject.getString("code");
                        // Only the JSON field code equal to "10000" counts as success; the HTTP
                        // status itself is not checked, only the body.
                        if ("10000".equals(status)) {
                            Message message = new Message();
                            message.what = 1;
                            mhandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 3;
                            mhandler.sendMessage(message);
                        }
                    } catch (JSONException | IOException e) {
                        Message message = new Message();
                        message.what = 3;
                        mhandler.sendMessage(message);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    //继承RecyclerView.ViewHolder的ViewHolder，初始化布局中控件
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView sjzzimg;
        final TextView sjzzname;
        final RelativeLayout llViewHolder;

        public MyViewHolder(View itemView) {
            super(itemView);
            sjzzname = itemView.findViewById(R.id.sjzzname);
            sjzzimg = itemView.findViewById(R.id.sjzzimg);
            llViewHolder = (RelativeLayout) itemView;
            llViewHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a registered listener, row taps do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
