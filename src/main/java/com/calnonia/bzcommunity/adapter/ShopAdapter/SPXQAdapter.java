/*
 * Renders a product detail screen as a fixed two-row list. Row 0 shows the title, prices, an image
 * carousel or single image, a quantity stepper, and optional bargain or group-buy panels; row 1
 * shows up to three extra pictures. All content comes from one goods object given at construction,
 * and the count sl lives in the adapter, so a rebind shows the latest value. Quantity taps do not
 * change a cart here: they post MessageEventTvJJ events on EventBus tagged with pos, or hand goods
 * with options to MarketShopFragment's popup.
 */
package com.calnonia.bzcommunity.adapter.ShopAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.LoginAndRegisterActivity;
import com.calnonia.bzcommunity.activity.PingLunXianShiActivity;
import com.calnonia.bzcommunity.activity.PingdanChakanGDActivity;
import com.calnonia.bzcommunity.activity.YiyuankanjiaActivity;
import com.calnonia.bzcommunity.openshop.MarketShopFragment;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;
import com.calnonia.bzcommunity.util.MessageEventPT;
import com.calnonia.bzcommunity.util.MessageEventTvJJ;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;
import com.calnonia.bzcommunity.util.Valueutil;
import com.calnonia.bzcommunity.view.SlideShowView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class SPXQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index sent back in every MessageEventTvJJ so subscribers can tell which goods entry this
     * stepper belongs to; it never changes after construction.
     */
    private final int pos;
    //第一个Item的布局
    private static final int TYPE_A = 0;
      //最后底下的布局

    private static final int TYPE_B = 1;

    final Context mContext;
    final MarketShop_goods_erji_goods mDatas;

    /**
     * Quantity shown in the stepper. It starts at the count the caller passes in and is changed
     * only by the plus and minus listeners; onBindViewHolder reads it on each bind, so a rebind
     * shows the latest value rather than the constructor's.
     */
    private int sl ;
    /**
     * Split result of mDatas.pics, rebuilt on every bind of row 1.
     */
    private String[] pics;
    /**
     * Split result of mDatas.pic, rebuilt on every bind of row 0.
     */
    private String[] pic;
    /**
     * The call on the last line runs once per adapter instance with the goods id, before
     * RecyclerView asks for any view; building a new adapter for the same goods runs it again.
     */
    public SPXQAdapter(Context context, MarketShop_goods_erji_goods mDatas, int sl, int pos) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.sl = sl;
        this.pos = pos;
        Valueutil.requestDataCZ(context,"opengoods",mDatas.id);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

    }

    //自定义的点击事件
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the header layout and any other value inflates the picture-strip
        // layout; getItemViewType only ever returns these two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_A) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spxqone, parent, false);
            holder = new TYPEAHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spxqtwo, parent, false);
            holder = new TYPEBHolder(view);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {



        // Row 0 binds the product header, and every other position binds the picture strip; given
        // getItemCount, position 1 is the only other one.
        if (getItemViewType(position) == TYPE_A) {
            TYPEAHolder typeAHolder = (TYPEAHolder) holder;
            if (typeAHolder != null) {

                typeAHolder.name.setText(mDatas.title);
                typeAHolder.yisou_num.setText("已售" + mDatas.sales_number + "件");
                typeAHolder.xprice.setText("￥" + mDatas.price);
                typeAHolder.yprice.setText("原价" + mDatas.original_price);
                // For is_active "6" or "7" the prices shift and overwrite the two texts set just
                // above: zprice becomes the current price and price is shown as the original.
                // Example: price 20 and zprice 15 show "￥15" and "原价20".
                if(mDatas.is_active.equals("6") || mDatas.is_active.equals("7")){
                    typeAHolder.xprice.setText("￥" + mDatas.zprice);
                    typeAHolder.yprice.setText("原价" + mDatas.price);

                }

                // pic is a comma-separated list. One entry shows a static image, and two or more
                // switch to the SlideShowView, which rotates through them. An empty string splits
                // into one empty entry and takes the single-image path.
                pic = mDatas.pic.split(",");
                if (pic.length == 1) {

                    typeAHolder.lunboduoz.setVisibility(View.GONE);
                    typeAHolder.lunbodanz.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pic[0].trim()))
                            .placeholder(R.mipmap.ic_launcher)
                            .into(typeAHolder.lunbodanz);


                } else {
                    typeAHolder.lunboduoz.setVisibility(View.VISIBLE);
                    typeAHolder.lunbodanz.setVisibility(View.GONE);

                    for (int i = 0; i < pic.length; i++) {
                        typeAHolder.lunboduoz.setImageUrls(pic);
                    }
                    //设置开启轮播
                    typeAHolder.lunboduoz.startPlay(5);
                }

                // Opens the review list for the whole store, keyed by market_id rather than by the
                // goods id.
                typeAHolder.pjrelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                    intent.setClass(mContext, PingLunXianShiActivity.class);
                    intent.putExtra("market_id",mDatas.market_id);
                    mContext.startActivity(intent);
                    }
                });

                // The minus button and the count appear only once at least one unit is counted; at
                // zero, only the plus button shows.
                if (sl == 0) {
                    typeAHolder.tvMinus.setVisibility(View.GONE);
                    typeAHolder.count.setVisibility(View.GONE);
                } else {
                    typeAHolder.tvMinus.setVisibility(View.VISIBLE);
                    typeAHolder.count.setVisibility(View.VISIBLE);
                }
                //加减号数量
                typeAHolder.count.setText(sl + "");
                //减
                typeAHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goods whose specifications_off is not "0" have options, so the minus
                        // button refuses and points the user to the cart. Otherwise the decrement
                        // event (pos, 0) is posted first, then the local count drops, and at zero
                        // the stepper hides again, so the hidden button cannot be tapped again.
                        if(!"0".equals(mDatas.specifications_off)){
                            ToastUtil.showShort("多口味商品只能在购物车删除哦");
                        }else {
                            EventBus.getDefault().post(new MessageEventTvJJ(pos,0));
                            sl--;
                            typeAHolder.count.setText(sl+"");
                            if (sl==0){
                                typeAHolder.count.setVisibility(View.GONE);
                                typeAHolder.tvMinus.setVisibility(View.GONE);
                            }

                        }
                    }
                });
                //加

                typeAHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reads a stored time in seconds (default "0") and subtracts it from
                            // the current time to get the elapsed seconds. If the stored value or
                            // any goods field below is not numeric, a parse throws, the empty
                            // catch swallows it, and the tap does nothing.
                            String tokenSQ = SpUtil.get("0", "0");

                            long aaatime = Long.parseLong(tokenSQ);
                            long nowTime = System.currentTimeMillis() / 1000;  //秒

                            long timeaaa = nowTime - aaatime;
                            String atime = String.valueOf(timeaaa);
                            // Only for is_active "1" is this the remaining time in seconds:
                            // overtime minus the elapsed time. Example: overtime "600" with 100
                            // seconds elapsed gives 500, so the sale is still open; with 700
                            // elapsed it gives -100, which leads to the "已结束" toast. For other
                            // values it is 0 and unused.
                            int overtime = mDatas.is_active.equals("1") ? Integer.parseInt(mDatas.overtime) - Integer.parseInt(atime) : 0;
                            int repertory = Integer.parseInt(mDatas.repertory);
                            int totalxd = Integer.parseInt(mDatas.total);
                            int canbuysz = Integer.parseInt(mDatas.canbuy_num);
                            // szdx is how many more units the per-user limit allows: canbuy_num
                            // minus the total already ordered. Example: canbuy_num 5 and total 3
                            // give szdx 2, so plus works while sl is 0 or 1, and at sl 2 it shows
                            // the limit toast instead.
                            int szdx = canbuysz - totalxd;
                            // Goods with is_active "1" pass up to four checks in order: expiry,
                            // stock (sl < repertory), whether any quota is left (total <
                            // canbuy_num), and the remaining quota (sl < szdx). Other goods check
                            // stock only.
                            if (mDatas.is_active.equals("1")) {
                                // An overtime of "0", or an elapsed time of exactly 0, skips the
                                // expiry check; the nested body repeats the same stock and quota
                                // checks as the expiry branch below.
                                if (mDatas.overtime.equals("0") || atime.equals("0")) {
                                    if (sl < repertory) {

                                        if (totalxd < canbuysz) {

                                            if (sl < szdx) {
                                                // In this branch, as in the other two, any
                                                // specifications_off value other than "0" opens
                                                // the option popup.
                                                if (!"0".equals(mDatas.specifications_off)) {
                                                    // Goods with options are not counted here: the
                                                    // option popup opens with this goods, the bottom
                                                    // sheet is dismissed, and sl stays unchanged.
                                                    MarketShopFragment.tckw(mDatas);
                                                    MarketShopFragment.dismissBottom();

                                                } else {
                                                    // Plain goods: the add event (pos, 1) is posted
                                                    // before the local count rises, and the stepper is
                                                    // shown because this may be the first unit.
                                                    MessageEventTvJJ messageEventTvJJada = new MessageEventTvJJ(pos, 1);
                                                    EventBus.getDefault().post(messageEventTvJJada);

                                                    // 第一次点击之后，加减按钮出现
                                                    typeAHolder.count.setVisibility(View.VISIBLE);
                                                    typeAHolder.tvMinus.setVisibility(View.VISIBLE);

                                                    sl++;
                                                    typeAHolder.count.setText(sl + "");
                                                }
                                            } else {
                                                ToastUtil.showShort("限购" + sl + "份");

                                            }
                                        } else {
                                            ToastUtil.showShort("你的限购数量已经用完了");
                                        }

                                    } else {
                                        ToastUtil.showShort("库存不足");
                                    }

                                } else if (overtime <= 0) {
                                    ToastUtil.showShort("已结束");
                                } else if (sl < repertory) {
                                    if (totalxd < canbuysz) {

                                        if (sl < szdx) {
                                            if (!"0".equals(mDatas.specifications_off)) {
                                                MarketShopFragment.tckw(mDatas);
                                                MarketShopFragment.dismissBottom();

                                            } else {
                                                MessageEventTvJJ messageEventTvJJ_dd = new MessageEventTvJJ(pos, 1);
                                                EventBus.getDefault().post(messageEventTvJJ_dd);
                                                // 第一次点击之后，加减按钮出现
                                                typeAHolder.count.setVisibility(View.VISIBLE);
                                                typeAHolder.tvMinus.setVisibility(View.VISIBLE);

                                                sl++;
                                                typeAHolder.count.setText(sl + "");
                                            }
                                        } else {
                                            ToastUtil.showShort("限购" + sl + "份");

                                        }

                                    } else {
                                        ToastUtil.showShort("你的限购数量已经用完了");
                                    }
                                } else {
                                    ToastUtil.showShort("库存不足");
                                }
                            } else {
                                // Goods without is_active "1" ignore time and purchase limits;
                                // only stock caps the count.
                                if (sl < repertory) {

                                    if (!"0".equals(mDatas.specifications_off)) {


                                        MarketShopFragment.tckw(mDatas);
                                        MarketShopFragment.dismissBottom();
                                    } else {
                                        MessageEventTvJJ messageEventTvJJ = new MessageEventTvJJ(pos, 1);
                                        EventBus.getDefault().post(messageEventTvJJ);
                                        typeAHolder.count.setVisibility(View.VISIBLE);
                                        typeAHolder.tvMinus.setVisibility(View.VISIBLE);
                                        sl++;
                                        typeAHolder.count.setText(sl + "");
                                    }

                                } else {
                                    ToastUtil.showShort("库存不足");
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                });

                // The bargain panel shows only for is_active "3", with the floor price and the
                // current price. Its click listener below is set in every case, but the panel is
                // hidden otherwise.
                if(mDatas.is_active.equals("3")){

                    typeAHolder.ll_kanjia.setVisibility(View.VISIBLE);
                    typeAHolder.tv_dijia.setText("底价："+mDatas.floor_price);
                    typeAHolder.tv_yuanjia.setText("现价："+mDatas.price);

                }else {
                    typeAHolder.ll_kanjia.setVisibility(View.GONE);
                }

                typeAHolder.ll_kanjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the bargain panel launches a WeChat mini program page, passing
                        // the goods id and the stored "diquid" value as query parameters in the
                        // path.
                        IWXAPI mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path ="/pages/goods/index?goods_id="+mDatas.id+"&city="+SpUtil.get("diquid","");                 //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                        mWxApi.sendReq(req);
                    }
                });

                // group_meals picks an extra panel: "3" shows the image link to
                // YiyuankanjiaActivity, "5" shows the group-buy panel, and any other value hides
                // both.
                if(mDatas.group_meals.equals("3")){

                    typeAHolder.imagyykj.setVisibility(View.VISIBLE);
                    typeAHolder.linearpt.setVisibility(View.GONE);
                    typeAHolder.imagyykj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            intent.putExtra("goodsid",mDatas.id);
                            intent.putExtra("marketid",mDatas.market_id);
                            intent.putExtra("typeide",mDatas.typeide);
                            intent.putExtra("categoryId",mDatas.categoryId);
                            intent.putExtra("sort",mDatas.sort);
                            intent.setClass(mContext, YiyuankanjiaActivity.class);
                            mContext.startActivity(intent);

                        }
                    });
                }else if(mDatas.group_meals.equals("5")){
                    typeAHolder.imagyykj.setVisibility(View.GONE);
                    typeAHolder.linearpt.setVisibility(View.VISIBLE);

                    typeAHolder.relative_pt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Joining a group opens no screen here; it hands the goods' images,
                            // title, sales count, type, sort, ids and a trailing "0" to an
                            // EventBus subscriber.
                            MessageEventPT messageEventPT = new MessageEventPT(mDatas.lbpic,mDatas.title,mDatas.sales_number ,mDatas.typeide ,mDatas.sort ,mDatas.id ,mDatas.categoryId ,mDatas.market_id,"0");
                            EventBus.getDefault().post(messageEventPT);

                        }
                    });

                    typeAHolder.linearptd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // checkToken is given this handler. handleMessage reads msg.obj as a
                            // boolean: true opens the group order list for this store and goods,
                            // and false opens the login screen.
                            Handler handler =new Handler(){
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    boolean turn = (boolean) msg.obj;
                                    if(turn){
                                        try {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, PingdanChakanGDActivity.class);
                                            intent.putExtra("market_id",mDatas.market_id);
                                            intent.putExtra("goodsid",mDatas.id);
                                            mContext.startActivity(intent);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else {

                                        Intent intent = new Intent(mContext, LoginAndRegisterActivity.class);
                                        mContext.startActivity(intent);
                                    }

                                }
                            };


                            // The stored token and mobile number go to checkToken, which reports
                            // its result back through the handler above.
                            String token =  SpUtil.get("token", "");
                            String usermobile =  SpUtil.get("user_mobile", "");

                            MyUtils.checkToken(token, usermobile, mContext,handler);
                        }
                    });

                }else {
                    typeAHolder.imagyykj.setVisibility(View.GONE);
                    typeAHolder.linearpt.setVisibility(View.GONE);
                }


            }
        } else {

            TYPEBHolder typeBHolder = (TYPEBHolder) holder;
            if (typeBHolder != null) {

                // A null or empty pics value hides the whole picture strip.
                if(mDatas.pics == null || mDatas.pics.equals("")){
                    typeBHolder.rrr.setVisibility(View.GONE);

                }else {

                    String picsx =mDatas.pics;

                    Log.e("lk","pics已经拿到了"+picsx);

                    // At most three pictures are shown, and entries past the third are ignored.
                    // Example: "a, b, c, d" splits into four entries and fills image1 to image3
                    // with a, b and c after trimming.
                    pics = picsx.split(",");


                    if (pics.length == 1) {

                        typeBHolder.rrr.setVisibility(View.VISIBLE);
                        typeBHolder.image2.setVisibility(View.GONE);
                        typeBHolder.image3.setVisibility(View.GONE);

                        typeBHolder.image1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pics[0].trim()))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(typeBHolder.image1);


                    } else if (pics.length == 2) {
                        typeBHolder.rrr.setVisibility(View.VISIBLE);
                        typeBHolder.image2.setVisibility(View.VISIBLE);
                        typeBHolder.image3.setVisibility(View.GONE);

                        typeBHolder.image1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pics[0].trim()))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(typeBHolder.image1);
                        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pics[1].trim()))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(typeBHolder.image2);


                    } else if (pics.length == 0) {
                    } else {

                        Log.e("aaa", "pics====" + pics[0] + "====" + pics[1] + "======="+pics[2]);

                        typeBHolder.rrr.setVisibility(View.VISIBLE);
                        typeBHolder.image2.setVisibility(View.VISIBLE);
                        typeBHolder.image3.setVisibility(View.VISIBLE);

                        typeBHolder.image1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pics[0].trim()))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(typeBHolder.image1);
                        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pics[1].trim()))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(typeBHolder.image2);
                        Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(pics[2].trim()))
                                .placeholder(R.mipmap.ic_launcher)
                                .into(typeBHolder.image3);

                    }


                }

            }
        }
    }


    @Override
    public int getItemCount() {
        // There are always two rows, the header and the picture strip, whatever the goods data.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_A;
        }
        return TYPE_B;
    }

    /**
     * Holds the row 0 views; the inflated layout must contain every id looked up here.
     */
    private static class TYPEAHolder extends RecyclerView.ViewHolder {

        private final SlideShowView lunboduoz;
        private final ImageView lunbodanz;
        private final TextView name;
        private final TextView yisou_num;
        private final TextView xprice;
        private final TextView yprice;
        private final ImageView imagyykj;
        private final TextView tvMinus;
        private final TextView count;
        private final TextView tvAdd;
        private final TextView tv_dijia;
        private final TextView tv_yuanjia;
        private final LinearLayout linearpt;
        private final RelativeLayout relative_pt;
        private final TextView textrsjg;
        private final TextView ptxz;
        private final RelativeLayout linearptd;
        private final LinearLayout ptlayoutitem;
        private final RelativeLayout pjrelayout;
        private final LinearLayout ll_kanjia;

        public TYPEAHolder(@NonNull View itemView) {
            super(itemView);
            lunboduoz = itemView.findViewById(R.id.lunboduoz);
            lunbodanz = itemView.findViewById(R.id.lunbodanz);
            name = itemView.findViewById(R.id.name);
            yisou_num = itemView.findViewById(R.id.yisou_num);
            xprice = itemView.findViewById(R.id.xprice);
            yprice = itemView.findViewById(R.id.yprice);
            imagyykj = itemView.findViewById(R.id.imagyykj);
            tvMinus = itemView.findViewById(R.id.tvMinus);
            count = itemView.findViewById(R.id.count);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            tv_dijia =itemView. findViewById(R.id.tv_dijia);
            tv_yuanjia = itemView.findViewById(R.id.tv_yuanjia);
            linearpt = itemView.findViewById(R.id.linearpt);
            relative_pt = itemView.findViewById(R.id.relative_pt);
            textrsjg = itemView.findViewById(R.id.textrsjg);
            ptxz = itemView.findViewById(R.id.ptxz);
            linearptd = itemView.findViewById(R.id.linearptd);
            ptlayoutitem = itemView.findViewById(R.id.ptlayoutitem);
            pjrelayout = itemView.findViewById(R.id.pjrelayout);
            ll_kanjia = itemView.findViewById(R.id.ll_kanjia);
        }
    }


    private static class TYPEBHolder extends RecyclerView.ViewHolder {
        public final ImageView image1;
        public final ImageView image2;
        public final ImageView image3;
        public final RelativeLayout rrr;

        public TYPEBHolder(@NonNull View itemView) {
            super(itemView);

            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            rrr = itemView.findViewById(R.id.rrr);
        }
    }


}
