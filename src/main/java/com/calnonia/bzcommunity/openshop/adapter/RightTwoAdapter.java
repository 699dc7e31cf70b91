/*
 * Shows the goods of one shop category as RecyclerView rows and links each row to the shared
 * ShopNewCart. The list is filled by reset. Each bind sets the price text and badges from the
 * is_active code and the group-buy code. It reads the row's current cart quantity, then wires
 * listeners that use that quantity. Add and minus clicks change the cart, rebind the row and post
 * a ShopJaJianbean event so other screens can follow. The countdown check compares each item's
 * overtime against a seconds value fixed once in the constructor.
 */
package com.calnonia.bzcommunity.openshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.openshop.MarketShopFragment;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.ShopNewCart;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class RightTwoAdapter extends RecyclerView.Adapter<RightTwoAdapter.RightOneViewHolder>{
    /**
     * Only ever appended to; rows bind by index into this list, so its order is the display order.
     */
    private final List<MarketShop_goods_erji_goods> right_list=new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private final ShopNewCart shopCart;
    /**
     * "0" shows the working add button; any other value shows notvAdd instead, whose click only
     * shows a shop-closed toast.
     */
    private final String switch_m;
    /**
     * Current Unix time in seconds minus the stored offset, kept as a decimal string because the
     * bind code compares it with "0" and parses it again.
     */
    private final String hqsjc;
    public RightTwoAdapter( Context context ,ShopNewCart shopCart,String switch_m) {
        this.mContext = context;
        this.shopCart = shopCart;
        this.switch_m=switch_m;
        // The stored value must be a whole number; a missing or non-numeric value makes
        // Long.parseLong throw here, so the adapter cannot be built.
        long diquoffset =Long.parseLong(SpUtil.get("0",""));
        long sjc = System.currentTimeMillis()/1000L;
        // For example, current seconds 1000 with a stored offset of 100 gives "900".
        String c=sjc-diquoffset+"";
        hqsjc=c;
    }
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's position, the cart quantity captured when the row was bound,
         * and the adapter's own list rather than a copy.
         */
        void onItemClick(View view , int position, int positionmarketShop_goods_erji_goods, List<MarketShop_goods_erji_goods> marketShop_goods_erji_goodsList);
    }

    /**
     * Appends without clearing or notifying, so calling it twice shows goods twice; the caller
     * must trigger a refresh afterwards.
     */
    public void reset( List<MarketShop_goods_erji_goods> marketShop_goods_erji_goodsList) {
        right_list.addAll(marketShop_goods_erji_goodsList);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RightOneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RightOneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item , parent , false));
    }

    @SuppressLint({"ObsoleteSdkInt", "SetTextI18n", "NotifyDataSetChanged", "Recycle"})
    @Override
    public void onBindViewHolder(@NonNull RightOneViewHolder holder, int position) {
        final MarketShop_goods_erji_goods bean = right_list.get(position);
        holder.content.setText(bean.title);
        holder.jiage.setText("¥ " + bean.price);
            //中划线
        holder.yuanjia.setPaintFlags(holder.yuanjia.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        holder.xiaoliang.setText("销量："+bean.sales_number);
        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(bean.lbpic)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(holder.imgnl);
        Log.e("aaa", "-----店铺中的商品开关店switch_m------" +switch_m+"------is_active-----:"+bean.is_active);
        if (switch_m.equals("0")) {
            holder.notvAdd.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
        }else {
            holder.notvAdd.setVisibility(View.VISIBLE);
            holder.tvAdd.setVisibility(View.GONE);
        }
        // repertory must parse as an int; below 1 shows the sold-out image, though the add button
        // stays wired and rejects the click later with the stock toast.
        if ( Integer.parseInt(bean.repertory)<1){
            //已售卖
            holder.imagysk.setVisibility(View.VISIBLE);

        }else {
            holder.imagysk.setVisibility(View.GONE);
        }
        // chaoguo is the seconds left before the item's overtime. For example, overtime 1500 with
        // hqsjc "900" gives 600, so the countdown is still running.
        int chaoguo;
        if (bean.overtime!=null&&!"".equals(bean.overtime)){
             chaoguo=Integer.parseInt(bean.overtime)-Integer.parseInt(hqsjc);
        }else {
             chaoguo=-Integer.parseInt(hqsjc);
        }
        // The ended image appears only for type "1" goods whose overtime and hqsjc are both
        // non-"0" and whose remaining seconds have reached zero or less.
        if (bean.is_active.equals("1")){
            if (!bean.overtime.equals("0")&&!hqsjc.equals("0")){
                if (chaoguo<=0){
                    //倒计时结束
                    holder.imagyjs.setVisibility(View.VISIBLE);
                }else {
                    holder.imagyjs.setVisibility(View.GONE);
                }
            }else {
                holder.imagyjs.setVisibility(View.GONE);
            }
        }else {
            holder.imagyjs.setVisibility(View.GONE);
        }
        // Only case "6" turns this image back on, so it is hidden first on every bind.
        holder.msimagtwo.setVisibility(View.GONE);
        // Each case sets its own mix of badges and prices; the default hides every promotion view
        // for plain goods.
        switch (bean.is_active){
            case "1":
                // 秒杀图片01
                holder.msimag.setVisibility(View.VISIBLE);
                holder.ll_zhekouxinxi.setVisibility(View.GONE);
                holder.yuanjia.setVisibility(View.VISIBLE);
                holder.yuanjia.setText("¥ "+bean.original_price);
                holder.tv_zhekou_xiangou.setText("限"+ bean.canbuy_num+"份");
                holder.imagyykj.setVisibility(View.GONE);
                break;
            case "2":
                // 折扣
                holder.msimag.setVisibility(View.GONE);
                holder.imagyykj.setVisibility(View.GONE);
                holder.ll_zhekouxinxi.setVisibility(View.VISIBLE);
                holder.yuanjia.setVisibility(View.VISIBLE);
                // For discount goods the struck price slot shows the normal price and the main
                // price shows zprice.
                holder.yuanjia.setText("¥ "+bean.price);
                holder.jiage.setText("¥ "+bean.zprice);
                holder.tv_zhekou.setText(bean.dazhe+"折");
                Log.e("aaa", "------限购---" + bean.xian_num);
                // A limit of 0 means unlimited, for example xian_num "0" shows 不限量 and "2" shows
                // 限2份.
                if (Integer.parseInt(bean.xian_num)==0){
                    holder.tv_zhekou_xiangou.setText("不限量");
                }else {
                    holder.tv_zhekou_xiangou.setText("限"+bean.xian_num+"份");
                }
                break;
            case "3":
                // 砍价
                holder.imagyykj.setVisibility(View.VISIBLE);
                holder.ll_zhekouxinxi.setVisibility(View.GONE);
                holder.yuanjia.setVisibility(View.GONE);
                holder.msimag.setVisibility(View.GONE);
                holder.tv_dijia.setText("底价："+bean.floor_price);
                break;
            case "6":
                holder.msimagtwo.setVisibility(View.VISIBLE);
                holder.ll_zhekouxinxi.setVisibility(View.GONE);
                holder.yuanjia.setVisibility(View.VISIBLE);
                holder.yuanjia.setText("¥ "+bean.price);
                holder.yuanjia.setPaintFlags(holder.yuanjia.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                holder.jiage.setText("¥ "+bean.zprice);
                holder.imagyykj.setVisibility(View.GONE);
                // Type 6 forces the add button visible even when switch_m hid it and showed
                // notvAdd, so both can show at once.
                holder.tvAdd.setVisibility(View.VISIBLE);
                break;
            case "7":
                // 首单立减
                holder.msimag.setVisibility(View.VISIBLE);
                holder.ll_zhekouxinxi.setVisibility(View.GONE);
                holder.yuanjia.setVisibility(View.VISIBLE);
                holder.yuanjia.setText("¥ "+bean.price);
                holder.yuanjia.setPaintFlags(holder.yuanjia.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                holder.jiage.setText("¥ "+bean.zprice);
                holder.imagyykj.setVisibility(View.GONE);
                // Same forced visibility as type 6, so first-order goods stay addable while the
                // shop is closed.
                holder.tvAdd.setVisibility(View.VISIBLE);
                break;
            default:
                holder.imagyykj.setVisibility(View.GONE);
                holder.ll_zhekouxinxi.setVisibility(View.GONE);
                holder.yuanjia.setVisibility(View.GONE);
                holder.msimag.setVisibility(View.GONE);
                break;
        }
        // "3" and "5" each show one badge; any other value hides both.
        if (bean.group_meals.equals("3")){
            holder.text.setVisibility(View.VISIBLE);
            holder.relative_pt.setVisibility(View.GONE);
        }else if (bean.group_meals.equals("5")){
            // 拼团
            holder.relative_pt.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        }else {
            // 不拼团
            holder.relative_pt.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
        }
        // 跳转砍价
       holder.imagyykj.setOnClickListener(v -> {
           // Opens the goods page of a WeChat mini program, passing the goods id and the stored
           // diquid value as query parameters; type 0 is the SDK's release build.
           IWXAPI appid = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
           WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
           req.userName = "YOUR_MINI_PROGRAM_ID";
           req.path = "/pages/goods/index?goods_id=" + bean.id+"&city="+ SpUtil.get("diquid","") ;
           req.miniprogramType = 0;
           appid.sendReq(req);
       });

        // Cart quantity of this goods, 0 when it is not in the cart.
        int lin2 = 0;
        holder.notvAdd.setOnClickListener(v -> ToastUtil.showShort("商家休息暂不接单"));
        holder.notvAdd2.setOnClickListener(v -> ToastUtil.showShort("您已经不是新用户，无法参加活动"));
        // Scans every cart entry and matches on goodsId; if several entries match, the last one
        // visited sets the count.
        Set<Entry<ShopGwcbean, Integer>> entries2 = shopCart.getGwcbeanhashMap_other().entrySet();
        for (Entry<ShopGwcbean, Integer> one : entries2) {
            ShopGwcbean foodsBean = one.getKey();
            Integer integer = one.getValue();
            boolean o = ((foodsBean != null) & (foodsBean.goodsId != null));
            if (o && bean.id != null) {
                if (foodsBean.goodsId.equals(bean.id)) {
                    lin2 = integer;
                }
            }
        }
        // With nothing in the cart only the add button remains, so the first add reveals minus and
        // count after the rebind.
        if (lin2 <= 0) {
            holder.tvMinus.setVisibility(View.GONE);
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvMinus.setVisibility(View.VISIBLE);
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(lin2 + "");
        }
        // A final copy is needed because lin2 is reassigned in the loop and lambdas can capture
        // only effectively final locals; it holds the quantity from the last bind.
        int finalLin = lin2;
        // 添加购物车
        holder.tvAdd.setOnClickListener(v -> {
            // Reuses the value computed at bind time, so items without a countdown need no parse
            // here.
            int chaoguo2=chaoguo;
            // Parsed on each click, so a non-numeric repertory throws here.
            int repertory2=Integer.parseInt(bean.repertory);
            Log.e("aaa", "onC22222lick: "+bean.is_active.equals("6")+"==="+bean.is_active );
            // Types 6 and 7 check only stock, not a per-user limit.
            if (bean.is_active.equals("6") || bean.is_active.equals("7")) {
                Log.e("aaa", "onClick: "+ finalLin);
                // finalLin is the quantity before this click. For example, 2 in the cart with
                // repertory 2 gives the stock toast.
                if (finalLin < repertory2) {
                    if (!"0".equals(bean.specifications_off)) {
                        // Goods with specifications are not added here; the fragment's tckw
                        // handles them instead.
                        MarketShopFragment.tckw(bean);
                    } else {
                        boolean b1 = shopCart.addShoppingSinglekw(bean, "0", "0", "0");
                        if (b1) {
                            ShopActivity.setAnim(v);
                            // Rebinding the row refreshes the count and the captured finalLin; the
                            // event's first argument is 1 for add, while the minus button sends 0.
                            notifyItemChanged(position);
                            EventBus.getDefault().post(new ShopJaJianbean(1,position));
                        }
                        // Fires when the count before the click was 1, so it shows as the second
                        // unit is added.
                        if(finalLin==1) {
                            ToastUtil.showShort("首单立减商品超过1份恢复原价");
                        }
                    }
                } else {
                    ToastUtil.showShort("库存不足");
                }
            }else {

                int canbuy_num;
                int total;
                // Type 1 goods without a countdown (overtime or hqsjc "0") are checked at once;
                // otherwise an ended countdown blocks the add, and a running one goes through the
                // same stock and limit checks.
                if (bean.is_active.equals("1")) {
                    if (bean.overtime.equals("0")||hqsjc.equals("0")) {
                        if (finalLin < repertory2) {
                            total=Integer.parseInt(bean.total);
                            canbuy_num=Integer.parseInt(bean.canbuy_num);
                            Log.e("aaa", "onClick2: "+total );
                            // total must not exceed canbuy_num. For example, total 2 and
                            // canbuy_num 3 passes, while total 4 shows the limit used up toast.
                            if (total<=canbuy_num){
                                if (!"0".equals(bean.specifications_off)) {
                                    MarketShopFragment.tckw(bean);
                                } else {
                                    boolean b1 = shopCart.addShoppingSinglekw(bean, "0", "0", "0");
                                    if (b1) {
                                        ShopActivity.setAnim(v);
                                        notifyItemChanged(position);
                                        EventBus.getDefault().post(new ShopJaJianbean(1,position));
                                    }
                                }
                                // Warns when the count before the click equals the limit, meaning
                                // this unit is past the limit and costs the normal price.
                                if(finalLin==canbuy_num){
                                    ToastUtil.showShort("限购"+ canbuy_num +"份，超过后按照原价计算");
                                }
                            }else {
                                ToastUtil.showShort("你的限购数量已经用完了");
                            }
                        } else {
                            ToastUtil.showShort("库存不足");
                        }
                    }else if (chaoguo2<=0){
                        ToastUtil.showShort("已结束");
                    } else {
                        if (finalLin < repertory2) {
                            total=Integer.parseInt(bean.total);
                            canbuy_num=Integer.parseInt(bean.canbuy_num);
                            if (total<=canbuy_num){
                                if (!"0".equals(bean.specifications_off)) {
                                    MarketShopFragment.tckw(bean);
                                } else {
                                    boolean b1 = shopCart.addShoppingSinglekw(bean, "0", "0", "0");
                                    if (b1) {
                                        ShopActivity.setAnim(v);
                                        notifyItemChanged(position);
                                        EventBus.getDefault().post(new ShopJaJianbean(1,position));
                                    }
                                }
                                if(finalLin==canbuy_num){
                                    ToastUtil.showShort("限购"+ canbuy_num +"份，超过后按照原价计算");
                                }
                            }else {
                                ToastUtil.showShort("你的限购数量已经用完了");
                            }
                        } else {
                            ToastUtil.showShort("库存不足");
                        }
                    }
                } else if (finalLin < repertory2) {
                    if (!"0".equals(bean.specifications_off)) {
                        MarketShopFragment.tckw(bean);
                    } else {
                        boolean b1 = shopCart.addShoppingSinglekw(bean, "0", "0", "0");
                        if (b1) {
                            ShopActivity.setAnim(v);

                            EventBus.getDefault().post(new ShopJaJianbean(1,position));
                            notifyItemChanged(position);
                            if (bean.is_active.equals("2") && (!bean.xian_num.isEmpty() || bean.xian_num != null)) {
                                if (finalLin == Integer.parseInt(bean.xian_num)) {
                                    ToastUtil.showShort("折扣商品超过限购份数按照原价计算");
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showShort("库存不足");
                }
            }
        });
        //减
        holder.tvMinus.setOnClickListener(v -> {
            // Goods with specifications can only be removed from the cart screen, as the toast
            // says.
            if (!"0".equals(bean.specifications_off)) {
                // 多口味商品只能在购物车删除哦
                ToastUtil.showShort("多口味商品只能在购物车删除哦");
            } else {
                // Passes the row position along with the goods; on success the row rebinds and
                // listeners get a remove event.
                boolean b1 = shopCart.subShoppingSinglekw(bean, "0", "0",position);
                if (b1) {
                    notifyItemChanged(position);
                    EventBus.getDefault().post(new ShopJaJianbean(0,position));
                }

            }

        });

        // Clicks do nothing until a listener is set; after the listener runs, the whole list
        // rebinds rather than one row.
        holder.view.setOnClickListener(v -> {
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(v,position,finalLin,right_list);
                notifyDataSetChanged();
            }

        });
    }
    /**
     * Lets outside code, such as an EventBus subscriber, refresh one row after the cart changes
     * elsewhere.
     */
    public void notification(int  position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return right_list!=null ? right_list.size():0;
    }

    /**
     * Looks up every row view once per holder so binding does not repeat findViewById; ids are
     * looked up in R.layout.list_item.
     */
    public static class RightOneViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView content,jiage,yuanjia,xiaoliang,texttuanjia,text,tvCount,tvMinus,tvAdd,notvAdd,notvAdd2;//实例组件
        private final TextView tv_zhekou;
        private final TextView tv_zhekou_xiangou;
        private final TextView tv_dijia;
        private final LinearLayout ll_zhekouxinxi;
        private final ImageView imgnl,msimag,msimagtwo,imagysk,imagyjs,iv_gokanjia;
        private final LinearLayout linear_jj;
        private final LinearLayout imagyykj;
        private final RelativeLayout relative_pt;
        private final RelativeLayout right_dish_layout;
        public RightOneViewHolder(@NonNull View itemView) {
            super(itemView);
            view=itemView;//获取实例
            this.content = itemView.findViewById(R.id.textItem);
            this.jiage = itemView.findViewById(R.id.jiage);
            this.yuanjia = itemView.findViewById(R.id.yuanjia);
            this.tv_zhekou = itemView.findViewById(R.id.tv_zhekou);
            this.tv_zhekou_xiangou = itemView.findViewById(R.id.tv_zhekou_xiangou);
            this.xiaoliang = itemView.findViewById(R.id.xiaoliang);
            this.imgnl = itemView.findViewById(R.id.imgnl);
            this.msimag = itemView.findViewById(R.id.msimag);
            this.msimagtwo = itemView.findViewById(R.id.msimagtwo);
            this.imagysk = itemView.findViewById(R.id.imagysk);
            this.imagyjs = itemView.findViewById(R.id.imagyjs);
            this.linear_jj = itemView.findViewById(R.id.linear_jj);
            this.imagyykj = itemView.findViewById(R.id.imagyykj);
            this.relative_pt = itemView.findViewById(R.id.relative_pt);
            this.texttuanjia = itemView.findViewById(R.id.texttuanjia);
            this.text = itemView.findViewById(R.id.text);
            this.tvCount = itemView.findViewById(R.id.count);
            this.tvMinus = itemView.findViewById(R.id.tvMinus);
            this.tvAdd = itemView.findViewById(R.id.tvAdd);
            this.notvAdd = itemView.findViewById(R.id.notvAdd);
            this.notvAdd2 = itemView.findViewById(R.id.notvAdd2);
            this.right_dish_layout = itemView.findViewById(R.id.right_dish_item);
            this.ll_zhekouxinxi = itemView.findViewById(R.id.ll_zhekouxinxi);
            this.iv_gokanjia = itemView.findViewById(R.id.iv_gokanjia);
            this.tv_dijia = itemView.findViewById(R.id.tv_dijia);
        }
    }
}
