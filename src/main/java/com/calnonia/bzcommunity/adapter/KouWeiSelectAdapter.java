/*
 * Shows a shop's goods in a RecyclerView, with add and remove buttons that change a shared
 * ShopNewCart. Each bind reads the item's current count from the cart and uses it to show or hide
 * the minus button and the counter. A tap on add or minus updates the cart, redraws the row and
 * posts a ShopJaJianbean with the row position; a successful minus also runs the Runnable given
 * through setEvent. Cart changes made elsewhere arrive as ShopAddJianPtsp events on the default
 * EventBus, and getmessage finds the goods by id and adds or subtracts one unit the same way.
 */
package com.calnonia.bzcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.activity.ShopActivity;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopAddJianPtsp;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;
import com.calnonia.bzcommunity.util.MyUrlUtilsImage;
import com.calnonia.bzcommunity.util.ShopNewCart;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class KouWeiSelectAdapter extends RecyclerView.Adapter<KouWeiSelectAdapter.ViewHolder> {
    private final List<MarketShop_goods_erji_goods> goods;
    private OnItemClickListener mItemClickListener;
    private final Context mContext;
    /**
     * Holds the view most recently inflated by onCreateViewHolder; each call overwrites it.
     */
    private View view;
    /**
     * Per instance, so setEvent replaces the callback for this adapter only. The last one set wins.
     */
    private Runnable runnable;
    /**
     * "0" shows the tvAdd button on every row; any other value shows notvAdd instead.
     */
    private final String switchm;
    /**
     * The cart shared with the caller. Binding reads counts from it, and every add or remove goes
     * through it.
     */
    private final ShopNewCart shopNewCart;
    /**
     * Position of the item matched by the last event, or -1 when no id matches.
     */
    private int mPosition;

    //构造器初始化参数.
    public KouWeiSelectAdapter(List<MarketShop_goods_erji_goods> goods, Context mContext, String switchm, ShopNewCart shopNewCart) {


        this.goods = goods;
        this.mContext = mContext;

        this.switchm = switchm;
        this.shopNewCart = shopNewCart;

        // From here on, the default bus holds a reference to this adapter and delivers events to
        // it, until ShopActivity's popup that shows it is dismissed.
        EventBus.getDefault().register(this);

    }

    /**
     * Delivered on the posting thread, so the notify calls below run on whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void getmessage(ShopAddJianPtsp shopfragmentEvent) {
        //传过来的值
        String shopid = shopfragmentEvent.getShopid();
        int pdjj = shopfragmentEvent.getPdjj();

       // The search covers every item. With no match, the event is ignored.
       mPosition = -1;
       for(int i=0;i<goods.size();i++){
           //对传过来的值进行判断.
           MarketShop_goods_erji_goods marketShop_goods_erji_goods = (MarketShop_goods_erji_goods) getItem(i);
           // Matching stops at the first goods whose id equals shopid.
           if (marketShop_goods_erji_goods.id.equals(shopid)){
               mPosition=i;
               break;
           }
       }
       if (mPosition < 0) {
           return;
       }



        MarketShop_goods_erji_goods marketShop_goods_erji_goods = (MarketShop_goods_erji_goods) getItem(mPosition);
        // A pdjj of 1 adds one unit and any other value removes one. The row is redrawn only when
        // the cart method returns true.
        if (pdjj ==1){
            boolean b = shopNewCart.addShoppingSingle(marketShop_goods_erji_goods);
            if (b){
                notifyItemChanged(mPosition);
            }
        }else{
            boolean b = shopNewCart.subShoppingSingle(marketShop_goods_erji_goods);
            if (b){
                notifyItemChanged(mPosition);
            }
        }

    }

    @Override
    public KouWeiSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);

        return new KouWeiSelectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KouWeiSelectAdapter.ViewHolder holder, int position) {

        if (null != holder) {
            MarketShop_goods_erji_goods marketShop_goods_erji_goods = (MarketShop_goods_erji_goods) getItem(position);
            // The image URL is built from lbpic by MyUrlUtilsImage. DiskCacheStrategy.ALL caches
            // both the original and the resized image on disk, and the launcher icon shows while
            // the image loads.
            Glide.with(mContext).load(MyUrlUtilsImage.getFullURL(marketShop_goods_erji_goods.lbpic)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(holder.imgnl);
            //商品名称
            holder.content.setText(marketShop_goods_erji_goods.title);
            holder.jiage.setText("¥ " + marketShop_goods_erji_goods.price);
            holder.xiaoliang.setText("销量：" + marketShop_goods_erji_goods.sales_number);
            if (switchm.equals("0")) {
                holder.notvAdd.setVisibility(View.GONE);
                holder.tvAdd.setVisibility(View.VISIBLE);
            } else {
                holder.notvAdd.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.GONE);
            }
            // The count comes from the cart's single-item map, which is keyed by the goods object.
            // A missing key leaves the count at 0, which hides the minus button and the counter; a
            // stored count of 2 shows both, with the text "2".
            int countnum = 0;
            if (shopNewCart.getShoppingSingleMap().containsKey(marketShop_goods_erji_goods)) {
                countnum = shopNewCart.getShoppingSingleMap().get(marketShop_goods_erji_goods);
            }

            if (countnum <= 0) {
                holder.tvMinus.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
            } else {
                holder.tvMinus.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(countnum + "");
            }
            holder.tvAdd.setOnClickListener(view -> {
                // Adds through addShoppingSinglekw with "0" for each of the three extra arguments.
                // On success, the add animation runs from the tapped view, the row is redrawn, and
                // ShopJaJianbean carries 1 and the bind-time position.
                boolean b = shopNewCart.addShoppingSinglekw(marketShop_goods_erji_goods, "0", "0", "0");
                if (b) {
                    ShopActivity.setAnim(view);
                    notifyItemChanged(position);
                    EventBus.getDefault().post(new ShopJaJianbean(1,position));
                }
            });
            holder.tvMinus.setOnClickListener(view -> {
                // Removes through subShoppingSinglekw. On success, the event carries 0 instead of
                // 1, the same add-and-remove values that getmessage reads from pdjj.
                boolean b = shopNewCart.subShoppingSinglekw(marketShop_goods_erji_goods, "0", "0",position);
                if (b) {
                    notifyItemChanged(position);
                    EventBus.getDefault().post(new ShopJaJianbean(0,position));
                    // Runs this adapter's callback only after a successful decrement.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            // The listener receives both the goods object and its bind-time position.
            holder.itemView.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(marketShop_goods_erji_goods,position);
                }
            });
        }
        // Runs for every row, so imagyykj stays hidden whatever the binding above does.
        holder.imagyykj.setVisibility(View.GONE);


    }



    /**
     * 根据位置返回与该位置关联的数据模型。
     */
    public Object getItem(int position) {

        // Returns the goods as an Object, so callers cast it back to MarketShop_goods_erji_goods.
        return goods.get(position);


    }


    @Override
    public int getItemCount() {
        // A null goods list counts as empty.
        return goods == null ? 0 : goods.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Sets the callback that runs after each successful minus tap.
     */
    public void setEvent(Runnable onItemClickListener) {
        this.runnable = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onClick(MarketShop_goods_erji_goods meal,int position);
    }

    /**
     * Looks up a row's views once per inflated row, so binding can set them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView content;
        private final TextView jiage;
        private final TextView xiaoliang;
        private final TextView text;
        private final ImageView imgnl;
        private final ImageView msimag;
        private final ImageView imagysk;
        private final ImageView imagyjs;
        private final ImageView bdgwc;

        private final LinearLayout imagyykj;
        private final TextView tvCount;
        private final TextView tvMinus;
        private final TextView tvAdd;
        private final TextView notvAdd;
        private final RelativeLayout right_dish_layout;

        public ViewHolder(View viewGroup) {

            super(viewGroup);
            content = viewGroup.findViewById(R.id.textItem);
            jiage = viewGroup.findViewById(R.id.jiage);
            xiaoliang = viewGroup.findViewById(R.id.xiaoliang);
            imgnl = viewGroup.findViewById(R.id.imgnl);
            msimag = viewGroup.findViewById(R.id.msimag);
            imagysk = viewGroup.findViewById(R.id.imagysk);
            imagyjs = viewGroup.findViewById(R.id.imagyjs);


            bdgwc = viewGroup.findViewById(R.id.bdgwc);

            imagyykj = viewGroup.findViewById(R.id.imagyykj);

            text = viewGroup.findViewById(R.id.text);


            tvCount = viewGroup.findViewById(R.id.count);
            tvMinus = viewGroup.findViewById(R.id.tvMinus);
            tvAdd = viewGroup.findViewById(R.id.tvAdd);
            notvAdd = viewGroup.findViewById(R.id.notvAdd);
            right_dish_layout = viewGroup.findViewById(R.id.right_dish_item);


        }


    }


}
