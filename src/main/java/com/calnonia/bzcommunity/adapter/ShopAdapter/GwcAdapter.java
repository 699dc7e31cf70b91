/*
 * Backs a RecyclerView of cart rows. The row list is a snapshot of the keys of the cart's
 * item-to-count map, and each row reads its quantity back from that map. How a row shows its price
 * depends on three things: the item's is_active code, biaoji (set once per load by scanning every
 * item), and flag (set to 1 while a seckill row is bound). flag is reset only on load, so a row's
 * output can depend on which rows were bound before it. The plus and minus buttons change the cart
 * through ShopNewCart and, on success, post two EventBus events carrying the direction (1 add, 0
 * subtract), the position and goodsId.
 */
package com.calnonia.bzcommunity.adapter.ShopAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopAddJianPtsp;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.util.ShopNewCart;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cart's items and shows each one's price and quantity. A seckill price is shown only on
 * the first seckill row in the list.
 */
public class GwcAdapter extends RecyclerView.Adapter<GwcAdapter.DishViewHolder> {
	private final ShopNewCart shopCart;
	/**
	 * Row order follows the iteration order of the cart map's key set, so positions are only
	 * stable until the next setData.
	 */
	private final List<ShopGwcbean> listbean;
	private final Context context;
	/**
	 * Only onBindViewHolder sets this to 1; the constructor and setData are the only places that
	 * clear it.
	 */
	private int flag;//是否已展示过秒杀商品：0否，1是
	private int biaoji;//每次进来判断进行时的活动商品里是否有秒杀活动或者优惠【0】全不是，【1】有秒杀，【2】有优惠
	
	public GwcAdapter(Context context, ShopNewCart shopCart) {
		this.context = context;
		this.shopCart = shopCart;
		listbean = new ArrayList<ShopGwcbean>();
		listbean.addAll(shopCart.getgwcbeanMap().keySet());
		flag = 0;
		biaoji = 0;//进来先进行有省内秒杀还是优惠活动的商品的判断
		getType();
	}
	
	/**
	 * A null cart is ignored and the previous rows stay on screen.
	 */
	public void setData(ShopNewCart shopCart) {
		if(shopCart!=null) {
			listbean.clear();
			listbean.addAll(shopCart.getgwcbeanMap().keySet());
			notifyDataSetChanged();
			// Both fields are recomputed from the freshly copied list so that the next binding
			// pass starts from a clean state.
			flag = 0;
			biaoji = 0;//进来先进行有省内秒杀还是优惠活动的商品的判断
			getType();
		}
	}
	
	/**
	 * Code "1" wins over the others: once biaoji is 1, codes 2, 6 and 7 can no longer lower it.
	 * For codes [2, 1, 6], biaoji goes 2, then 1, then stays 1.
	 */
	private void getType() {
		for (ShopGwcbean bean : listbean) {
			if(bean.is_active.equals("1")) {//省内秒杀
				biaoji = 1;
			}else if(biaoji!=1&&bean.is_active.equals("2")) {//优惠活动
				biaoji = 2;
			}else if(biaoji!=1&&bean.is_active.equals("6")) {//商品是多属性的特价商品
				biaoji = 2;
			}else if(biaoji!=1&&bean.is_active.equals("7")) {//商品是单属性的特价商品
				biaoji = 2;
			}
		}
	}
	
	/**
	 * Returns the index of the first row with code "1", or -1 if there is none; the list is
	 * rescanned on each bind.
	 */
	private int firstSeckill() {
		for (int i = 0; i < listbean.size(); i++) {
			if (listbean.get(i).is_active.equals("1")) {
				return i;
			}
		}
		return -1;
	}
	
	@NonNull
	@Override
	public GwcAdapter.DishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car, parent, false);
		return new DishViewHolder(view);
	}
	
	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NonNull GwcAdapter.DishViewHolder holder, int position) {
		ShopGwcbean dish = listbean.get(position);
		if (dish != null) {
			if(dish.is_active.equals("1")){//省内秒杀
				// The first seckill row in the list shows the seckill price; flag still lives on
				// the adapter.
				if(position==firstSeckill()) {//第一次打印秒杀
					holder.tishi.setVisibility(View.VISIBLE);
					holder.car_yuan_price.setVisibility(View.VISIBLE);
					holder.tishi.setText("(秒杀优惠超过"+dish.canbuy_num+"份恢复原价)");
					holder.car_price.setText("￥"+dish.price);//秒杀价
					holder.car_yuan_price.setText("￥"+dish.original_price);//原价
					//中间一横画上
					holder.car_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					holder.car_yuan_price.getPaint().setAntiAlias(true);//抗锯齿
				}else{//非第一次打印原价
					holder.tishi.setVisibility(View.INVISIBLE);
					holder.car_yuan_price.setVisibility(View.GONE);
					holder.car_price.setText("￥"+dish.original_price);
				}
				flag = 1;
			}else if(dish.is_active.equals("2")&&flag==1&&biaoji==1){//优惠活动，前面有秒杀活动
				holder.tishi.setVisibility(View.INVISIBLE);
				holder.car_yuan_price.setVisibility(View.GONE);
				holder.car_price.setText("￥"+dish.price);
			}else if(dish.is_active.equals("2")&&flag==0) {//优惠活动，没秒杀活动，就打印优惠价
				holder.tishi.setVisibility(View.VISIBLE);
				holder.car_yuan_price.setVisibility(View.VISIBLE);
				holder.tishi.setText("(折扣优惠超过"+dish.xian_num+"份恢复原价)");
				holder.car_price.setText("￥"+dish.getZprice());//优惠价
				holder.car_yuan_price.setText("￥"+dish.price);//原价
				//中间一横画上
				holder.car_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.car_yuan_price.getPaint().setAntiAlias(true);//抗锯齿
			}else if(dish.is_active.equals("6")&&flag==0) {//商品是多属性
				holder.tishi.setVisibility(View.GONE);
				holder.car_yuan_price.setVisibility(View.VISIBLE);
				holder.car_price.setText("￥"+dish.getZprice());//优惠价
				holder.car_yuan_price.setText("￥"+dish.price);//原价
				//中间一横画上
				holder.car_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.car_yuan_price.getPaint().setAntiAlias(true);//抗锯齿
			}else if(dish.is_active.equals("7")&&flag==0&&biaoji==2){//是特价单品，前面有优惠活动
				holder.tishi.setVisibility(View.GONE);
				holder.car_yuan_price.setVisibility(View.VISIBLE);
				holder.car_price.setText("￥"+dish.getZprice());//优惠价
				holder.car_yuan_price.setText("￥"+dish.price);//原价
				//中间一横画上
				holder.car_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.car_yuan_price.getPaint().setAntiAlias(true);//抗锯齿
			}else{//商品是单属性或者特价单品 0，3，4，5，6，7
				holder.tishi.setVisibility(View.INVISIBLE);
				holder.car_yuan_price.setVisibility(View.GONE);
				if("2".equals(dish.getSpecifications_off())&&Double.parseDouble(dish.getPriceAdd())>0){//商品是单属性且有传值
					holder.car_price.setText("￥"+dish.getPriceAdd());
				}else{
					holder.car_price.setText("￥"+dish.getPrice());
				}
			}
			holder.car_name.setText(dish.getTitle());
			int count;
			// An item that is no longer a key in the cart map shows a quantity of 0.
			if (shopCart.getgwcbeanMap().containsKey(dish)) {
				count = shopCart.getgwcbeanMap().get(dish);
			} else {
				count = 0;
			}
			holder.car_account.setText(count + "");
			
			//商品在购物车里显示属性
			if (!"0".equals(dish.getSpecifications_off())){
				holder.car_kw.setText(dish.kwname);
				holder.car_kw.setVisibility(View.VISIBLE);
			}else{
				holder.car_kw.setVisibility(View.GONE);
			}
			
			//每次加购的数量
			final int finalCount = count;
			holder.car_add.setOnClickListener(v -> {
				try {
					// now is the number of whole seconds since the value stored under key "0".
					long start = Long.parseLong(SpUtil.get("0",""));
					String now = String.valueOf((System.currentTimeMillis() / 1000)-start);

					// left starts at 1, so an item without a deadline counts as still running. For
					// a seckill item with overtime 3600: if now is 3500, left is 100 and the add
					// proceeds; if now is 3600, left is 0 and the ended message is shown.
					int left = 1;//判断是否有结束时间，没有既秒杀
			    	if(dish.is_active.equals("1")&&!dish.overtime.equals("0")){
					    left = Integer.parseInt(dish.overtime)-Integer.parseInt(now);
					}
					// A value that will not parse as an integer jumps to the catch block, so
					// nothing is added and only a log line is written.
					int repertory = Integer.parseInt(dish.repertory);
					int total = Integer.parseInt(dish.total);
					int canbuy_num = Integer.parseInt(dish.canbuy_num);
					if(dish.is_active.equals("1")){//省内秒杀
						// With repertory 5, a bound count of 4 allows the add and a count of 5
						// shows the out-of-stock message.
						if (finalCount < repertory) {//小于库存
							if (left<=0){
								ToastUtil.showShort("已结束");
							}else{
								// The two events go out only when the cart accepts the add.
								if (shopCart.addShoppingSinglekwGwc(dish)) {//存在且单属性添加成功，且没有超过购物车限购,
									EventBus.getDefault().post(new ShopJaJianbean(1, position));
									EventBus.getDefault().post(new ShopAddJianPtsp(1,dish.goodsId));
								}
								// The message fires when the count before this click equals
								// canbuy_num. With canbuy_num 3, it fires on the click that adds
								// the fourth unit, whether or not the cart accepted it.
								if (finalCount == canbuy_num) {
									ToastUtil.showShort("优惠超过"+finalCount+"份，恢复原价");
								}
							}
						} else {
							ToastUtil.showShort("库存不足");
						}
					}else{//非省内秒杀
						if (finalCount < repertory) {
							if (shopCart.addShoppingSinglekwGwc(dish)) {//存在且单属性添加成功，且没有超过购物车限购
								EventBus.getDefault().post(new ShopJaJianbean(1, position));
								EventBus.getDefault().post(new ShopAddJianPtsp(1,dish.goodsId));
							}
						} else {
							ToastUtil.showShort("库存不足");
						}
					}
				}catch (Exception E){
					Log.e("aaa","-----getMessage-----" + E.getMessage());
				}
				
			});
			
			//每次减购的数量
			holder.car_remove.setOnClickListener(v -> {
				// The subtract path has no stock or deadline checks; the events are posted only
				// when the cart reports success.
				if (shopCart.subShoppingSinglekwgwc(dish)) {//存在且单属性个数减成功
					EventBus.getDefault().post(new ShopJaJianbean(0, position));
					EventBus.getDefault().post(new ShopAddJianPtsp(0,dish.goodsId));
				}
			});
		}
	}
	
	@Override
	public int getItemCount() {
		return listbean.size();
	}
	
	/**
	 * Looks up the row's views once so each bind can reuse them without calling findViewById
	 * again.
	 */
	static class DishViewHolder extends RecyclerView.ViewHolder {
		private final TextView car_kw;
		private final TextView car_name;
		private final TextView car_price;
		private final TextView tishi;
		private final TextView car_yuan_price;
		
		private final TextView car_account;
		private final ImageView car_add;
		private final ImageView car_remove;
		
		
		public DishViewHolder(View itemView) {
			super(itemView);
			car_name = itemView.findViewById(R.id.car_name);
			car_price = itemView.findViewById(R.id.car_price);
			car_kw = itemView.findViewById(R.id.car_kw);
			tishi = itemView.findViewById(R.id.tishi);
			car_yuan_price = itemView.findViewById(R.id.car_yuan_price);
			car_remove = itemView.findViewById(R.id.car_remove);
			car_account = itemView.findViewById(R.id.car_account);
			car_add = itemView.findViewById(R.id.car_add);
		}
	}
}
