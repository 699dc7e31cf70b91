/*
 * Lists shop coupons in a BaseAdapter and lets the user open the coupon's shop or delete the
 * coupon. getView reuses row views through a ViewHolder kept in the view's tag, picks one of two
 * button layouts from cll, and fills the texts from the bean at the position. A tap opens
 * ShopActivity for a nonzero shop id. A long press asks for confirmation, posts a delete request
 * through the application's Volley queue, and on success drops the coupon from mList and
 * refreshes. mList is the caller's own list, so the caller and the adapter both see each removal.
 */
package com.calnonia.bzcommunity.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.TimeoutError;
import com.common.base.util.ToastUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.CouponcsglActivityShopBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CouponcsglActivityShopAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CouponcsglActivityShopBean> mList;
    private final LayoutInflater inflater;
    /**
     * Chooses the row variant: "1" shows relative_ljlq and hides relative_lilqw, and any other
     * value does the reverse. A null cll throws at that first check, which the surrounding catch
     * swallows, so the row is returned without its data.
     */
    private final String cll;

    public CouponcsglActivityShopAdapter(Context context, List<CouponcsglActivityShopBean> adminImg, String cll) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mList = adminImg;
        this.cll = cll;
    }

    /**
     * Appends to the list without notifying; the new rows appear once notifyDataSetChanged is
     * called.
     */
    public void setData(List<CouponcsglActivityShopBean> couponlistBeans) {
        mList.addAll(couponlistBeans);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first use of a row view inflates the layout and stores the looked-up views in its
        // tag. Recycled views skip the lookups and read the holder back from the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shopscouponshop_item, null);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.sjtitle = convertView.findViewById(R.id.sjtitle);
            viewHolder.textqzf = convertView.findViewById(R.id.textqzf);
            viewHolder.textjiage = convertView.findViewById(R.id.textjiage);
            viewHolder.textjiagegq = convertView.findViewById(R.id.textjiagegq);
            viewHolder.textman = convertView.findViewById(R.id.textman);
            viewHolder.textguoqiman = convertView.findViewById(R.id.textguoqiman);
            viewHolder.relative_ljlq = convertView.findViewById(R.id.relative_ljlq);
            viewHolder.relative_lilqw = convertView.findViewById(R.id.relative_lilqw);
            viewHolder.relativebg = convertView.findViewById(R.id.relativebg);
            viewHolder.tv_info = convertView.findViewById(R.id.tv_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            if (cll.equals("1")) {
                viewHolder.relative_ljlq.setVisibility(View.VISIBLE);
                viewHolder.relative_lilqw.setVisibility(View.GONE);
            } else {
                viewHolder.relative_ljlq.setVisibility(View.GONE);
                viewHolder.relative_lilqw.setVisibility(View.VISIBLE);
            }
            viewHolder.sjtitle.setText(mList.get(position).shop_title);  //名字
            viewHolder.title.setText(mList.get(position).notice);//公告
            viewHolder.textqzf.setText("到期时间" + mList.get(position).over_time);
            // The price goes to both textjiage and textjiagegq, and the spend threshold to both
            // textman and textguoqiman, so each pair carries the same value whichever of them the
            // layout shows.
            viewHolder.textjiage.setText(mList.get(position).muchv);//金额
            viewHolder.textjiagegq.setText(mList.get(position).muchv);//金额
            viewHolder.textman.setText("满" + mList.get(position).consumption + "元可用");
            viewHolder.textguoqiman.setText("满" + mList.get(position).consumption + "元可用");
            String use_limit_tips = mList.get(position).use_limit_tips;
            // Both branches set the visibility, so a recycled row never keeps a tip from its
            // earlier item. A null or empty tip hides tv_info; any other tip is shown.
            if (use_limit_tips == null || use_limit_tips.equals("")) {
                viewHolder.tv_info.setVisibility(View.GONE);

            } else {

                viewHolder.tv_info.setVisibility(View.VISIBLE);
                viewHolder.tv_info.setText(mList.get(position).use_limit_tips);
            }

            viewHolder.relativebg.setOnClickListener(v -> {
                try {
                    // shop_id is parsed as an int only to test it: 0 means there is no shop to
                    // open, and a null or non-numeric id throws into the empty catch, so the tap
                    // does nothing. The intent carries the original string, not the parsed value.
                    String s = mList.get(position).shop_id;
                    int value = Integer.parseInt(s);
                    System.out.println("---->>" + value);
                    if (value != 0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ShopActivity.class);
                        intent.putExtra("id", mList.get(position).shop_id);
                        mContext.startActivity(intent);

                    }
                } catch (Exception e) {
                }
            });

            viewHolder.relativebg.setOnLongClickListener(v -> {
                CouponcsglActivityShopBean item = mList.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确认删除吗?");
                builder.setTitle("提示");
                //添加AlertDialog.Builder对象的setNegativeButton()方法
                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
                //添加AlertDialog.Builder对象的setPositiveButton()方法
                builder.setPositiveButton("确定", (dialog, which) -> {


                    // The request carries the stored token and user_mobile from SpUtil, each
                    // defaulting to an empty string, and d_id, the coupon id read from the row at
                    // position when the user confirms.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", SpUtil.get("token", ""));
                    params.put("mobile", SpUtil.get("user_mobile", ""));
                    params.put("d_id", mList.get(position).id);
                    NormalPostRequest normalPostRequest = new NormalPostRequest(
                            MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=coupon_del") + XingZhengURl.xzurl(),
                            response -> {
                                try {
                                    // Only a code of "10000" counts as success. Any other code
                                    // shows the server's message field, and a response missing
                                    // either field throws a JSONException, which is ignored.
                                    if ("10000".equals(response.getString("code"))) {
                                        ToastUtil.showShortToast(mContext, "已删除");
                                        // Removes the coupon that was long-pressed, so other
                                        // pending deletes do not shift which row is dropped.
                                        mList.remove(item);
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showShortToast(mContext, response.getString("message"));
                                    }
                                } catch (JSONException e) {
                                }
                            }, error -> {
                        // Each Volley error type gets its own toast, any other error shows its
                        // message, and a null error shows nothing.
                        if (error != null) {
                            if (error instanceof TimeoutError) {
                                Toast.makeText(mContext, "网络请求超时，请重试！", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.ServerError) {
                                Toast.makeText(mContext, "服务器异常", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.NetworkError) {
                                Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof com.android.volley.ParseError) {
                                Toast.makeText(mContext, "数据格式错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, params);
                    // The request goes on the application-wide queue and the dialog closes at
                    // once, without waiting for the response.
                    BZApplication.getRequestQueue().add(normalPostRequest);
                    dialog.dismiss();
                });

                //使用AlertDialog.Builder对象创建AlertDialog对象
                AlertDialog alertDialog = builder.create();

                //使用AlertDialog对象的show()方法，显示警告弹窗
                alertDialog.show();

                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });

        } catch (Exception mException) {
        }
        // The row view is returned even when filling it threw, so the list still gets a view for
        // the position.
        return convertView;
    }

    /**
     * Keeps one row's looked-up views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView sjtitle;
        private TextView title;
        private TextView textqzf;
        private TextView textjiage;
        private TextView textjiagegq;
        private TextView textman;
        private TextView textguoqiman;
        private RelativeLayout relative_ljlq;
        private RelativeLayout relativebg;
        private TextView tv_info;
        private RelativeLayout relative_lilqw;
    }
}
