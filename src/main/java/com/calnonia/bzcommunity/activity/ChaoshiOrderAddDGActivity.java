/*
 * Shows a confirmation screen for a one-item supermarket order, computes its payable total, and
 * submits it to the server. The item bean, quantity and subtotal come from the launching Intent
 * and are read before the views are filled. The default delivery address is fetched over the
 * network, and a different one can be picked from the address screen. The fields pd, isAddress and
 * addressbean are shared between the login check, the address callbacks and the submit path. On a
 * successful submit the payment screen opens with the returned order id and total.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.common.base.http.HttpPost;
import com.common.base.http.model.GsonObjModel;
import com.common.base.util.BitmapHelp;
import com.common.base.util.DlgUtil;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.bean.AddressBeanMoreng;
import com.calnonia.bzcommunity.bean.ChaoshiOrderALLBeanPL;
import com.calnonia.bzcommunity.bean.SupermarketXQBean;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.JsonUtil;
import com.calnonia.bzcommunity.util.LogUtil;
import com.calnonia.bzcommunity.util.MyUrlUtils;
import com.calnonia.bzcommunity.util.MyUtils;
import com.calnonia.bzcommunity.util.NormalPostRequest;
import com.calnonia.bzcommunity.util.SpUtil;
import com.calnonia.bzcommunity.util.XingZhengURl;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaoshiOrderAddDGActivity extends Activity implements View.OnClickListener{
	private TextView top_text,address_name,address_phone,address,songdashijian,item_all_order_shopname,
	yunfeitext,youhuiname,zhekoutext,xiaojiyuyouhui,order_add_submit;
	private ImageView top_left;
	private LinearLayout item_order_add_all_layout,layout_add_address;
	private RelativeLayout reyouhui;
	private RelativeLayout layout_address;
	private TextView shop_cart_order_price,shop_cart_order_pricez;
	private EditText beizhu;
	private SupermarketXQBean mList;
	/**
	 * Subtotal as text; it is parsed as a double for the discount maths and also shown as-is in
	 * the subtotal label.
	 */
	private String zj;
	private ChaoshiOrderALLBeanPL chaoshiallzhifu;
	/**
	 * zprice is the subtotal after a full-reduction tier, and zpricez is the final total including
	 * postage that both price labels show.
	 */
	private double zprice,zpricez;
	private AddressBeanMoreng addressbean;
	/**
	 * Quantity as text; addOrder parses it with Integer.parseInt, so a non-numeric value throws
	 * there.
	 */
	private String suling;
	/**
	 * Login state from the token check: 0 when valid, 6 when not; the submit button sends the user
	 * to login only on 6.
	 */
	private int pd;
	/**
	 * Set only when an address has been filled in from the server or from the address screen;
	 * addOrder refuses to submit while it is false.
	 */
	private boolean isAddress=false;

	@Override
	public void onResume() {
		// 登陆验证
		MyUtils.checkToken(SpUtil.get("token", ""), SpUtil.get("user_mobile", ""),this,mHandler);
		super.onResume();
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a non-null Boolean, or the cast or unboxing throws.
			boolean b=(Boolean) msg.obj;
			if(b){
				pd=0;
			}else{
				pd=6;
			}
		}
	};

	@Override
	protected  void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chaoshiorder_add_all);
		DlgUtil.showNoTitleProgressDlg(ChaoshiOrderAddDGActivity.this, "正在加载数据，请稍后...");
		// getData must run before initView, because initView reads mList, zj and suling.
		getData();
		setTitleBar();
		initView();
		// The address request runs last because its response writes into views that initView looks
		// up; both of its callbacks close the loading dialog opened above.
		getinitlayout();
	}

	private void getData() {	
		mList=(SupermarketXQBean) getIntent().getSerializableExtra("mList");
		suling=getIntent().getStringExtra("suling");
		zj=getIntent().getStringExtra("zj");
	}

	// 默认收货地址
	private void getinitlayout() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", SpUtil.get("token", ""));
		params.put("mobile", SpUtil.get("user_mobile", ""));
		NormalPostRequest mNormalPostRequest = new NormalPostRequest(
				MyUrlUtils.getFullURL("service/index.php?sequent=member&controller=tokenaddress")
						+ XingZhengURl.xzurl(), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				DlgUtil.dismissProgressDlg();
				try {
					// "10000" is the success code.
					if ("10000".equals(response.getString("code"))) {
						addressbean = JsonUtil.parseJsonToBean(response.getString("resultCode"),
								AddressBeanMoreng.class);
						isAddress=true;
						// isAddress is set first and reset if filling the views throws, for
						// example when the address field is null and trim() fails.
						try {
							address_name.setText(addressbean.name);
							address_phone.setText(addressbean.mobile);
							address.setText(addressbean.address.trim());
						}catch (Exception e){
							isAddress=false;
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				DlgUtil.dismissProgressDlg();
				LogUtil.e("integralActivitu", error.getMessage());
			}
		}, params);
		BZApplication.getRequestQueue().add(mNormalPostRequest);
	}

	private void initView() {
		layout_add_address=findViewById(R.id.layout_add_address);
		address_name=findViewById(R.id.address_all_order_name);
		address_phone=findViewById(R.id.address_all_order_phone);
		address=findViewById(R.id.address_all_order);
		songdashijian=findViewById(R.id.songdashijian);
		item_all_order_shopname=findViewById(R.id.item_all_order_shopname);
		yunfeitext=findViewById(R.id.yunfeitext);
		reyouhui=findViewById(R.id.reyouhui);
		youhuiname=findViewById(R.id.youhuiname);
		zhekoutext=findViewById(R.id.zhekoutext);
		xiaojiyuyouhui=findViewById(R.id.xiaojiyuyouhui);
		beizhu=findViewById(R.id.beizhu);
		item_order_add_all_layout=findViewById(R.id.item_order_add_all_layout);
		shop_cart_order_price=findViewById(R.id.shop_cart_order_price);
		shop_cart_order_pricez=findViewById(R.id.shop_cart_order_pricez);
		order_add_submit=findViewById(R.id.order_add_submit);
		order_add_submit.setOnClickListener(this);
		songdashijian.setText(mList.market.shijiantext);
		item_all_order_shopname.setText(mList.market.title);
		yunfeitext.setText("¥"+mList.market.postage);
		// f is the subtotal that every discount branch below starts from.
		double f=Double.parseDouble(zj);
		if(mList.youhui.size()>0){
			youhuiname.setText("满减优惠");
			// Tiers are checked in list order, and the first one whose threshold f reaches wins,
			// not the largest reduction. Example: zj "50", tiers [full 100 reduce 20, full 40
			// reduce 5], postage "3": the first tier misses and sets the total to 53, then the
			// second matches, giving zprice 45 and zpricez 48.
			for (int i = 0; i < mList.youhui.size(); i++) {
				if(f>=Double.parseDouble(mList.youhui.get(i).full)){
					reyouhui.setVisibility(View.VISIBLE);
					zprice=f-Double.parseDouble(mList.youhui.get(i).reduce);
					zhekoutext.setText("- ¥"+mList.youhui.get(i).reduce.trim());
					xiaojiyuyouhui.setText("小计 ¥"+zj+" "+"优惠 ¥"+mList.youhui.get(i).reduce.trim());
					zpricez=zprice+Double.parseDouble(mList.market.postage);
					break;
				}else{
					xiaojiyuyouhui.setText("小计 ¥"+zj);
					reyouhui.setVisibility(View.GONE);
					zpricez=f+Double.parseDouble(mList.market.postage);
				}
			}
		}else{
			youhuiname.setText("折扣优惠");
			// When there are no tiers, dazhe is a rating out of ten and "0" means no discount.
			// Example: dazhe "8", f 50, postage 3 gives 0.8 × 50 + 3 = 43 and a saving vvv of 10.
			if(mList.dazhe.equals("0")){
				reyouhui.setVisibility(View.GONE);
				zpricez=f+Double.parseDouble(mList.market.postage);
				xiaojiyuyouhui.setText("小计 ¥"+zj);
			}else{
				reyouhui.setVisibility(View.VISIBLE);
				zhekoutext.setText(mList.dazhe.trim()+"折");
				zpricez=(Double.parseDouble(mList.dazhe)/10)*f+Double.parseDouble(mList.market.postage);
				double vvv=f-((Double.parseDouble(mList.dazhe)/10)*f);
				xiaojiyuyouhui.setText("小计 ¥"+zj+" "+"优惠 ¥"+vvv);
			}
		}
		shop_cart_order_price.setText("¥ "+zpricez);
		shop_cart_order_pricez.setText("¥ "+zpricez);
		layout_address=findViewById(R.id.relayout_address);
		layout_address.setOnClickListener(this);
		layout_add_address.setOnClickListener(this);
		// One product row is inflated for the single item and appended to the order list
		// container.
		RelativeLayout layout=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_order_all_detial, null);
		ImageView item_product_img=layout.findViewById(R.id.item_product_img);
		TextView item_product_name=layout.findViewById(R.id.item_product_name);
		TextView item_product_num=layout.findViewById(R.id.item_product_num);
		TextView item_product_price=layout.findViewById(R.id.item_product_price);
		item_product_price.setText("￥"+mList.goods.price);
		item_product_name.setText(mList.goods.title);
		item_product_num.setText("x "+suling);
		BitmapHelp.displayOnImageView(this, item_product_img, mList.goods.lbpic, R.drawable.ic_launcher, R.drawable.ic_launcher);
		item_order_add_all_layout.addView(layout);		
	}

	private void setTitleBar() {
		top_left = findViewById(R.id.iv_back);
		top_text = findViewById(R.id.tv_title);
		// Giving the back icon focus keeps it as the focused view when the screen opens, instead
		// of the remark field.
		top_left.setFocusable(true);
		top_left.setFocusableInTouchMode(true);
		top_left.requestFocus();
		top_text.setText("提交订单");
		top_left.setOnClickListener(view -> finish());
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		// Both address views open the same picker with request code 10000; the picked address
		// comes back through onActivityResult.
		case R.id.relayout_address:
			intent.setClass(this, AddressActivitytow.class);
			intent.putExtra("come", "order");
			startActivityForResult(intent, 10000);
			break;
			case R.id.layout_add_address:
				intent.setClass(this, AddressActivitytow.class);
				intent.putExtra("come", "order");
				startActivityForResult(intent, 10000);
				break;
		case R.id.order_add_submit:
			// Any exception thrown while building the order, such as a non-numeric quantity, ends
			// up here and shows the fill-in-address toast.
			try {
				if(pd==6){
					startActivity(new Intent(this,LoginAndRegisterActivity.class));
				}else{addOrder();}
			} catch (Exception e) {
				Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void addOrder() {
		if(!isAddress){
			DlgUtil.showStringToast(ChaoshiOrderAddDGActivity.this,"请选择地址");
			return;
		}
		JSONObject order=new JSONObject();//订单
		JSONObject deliverAddress=new JSONObject();//地址
			// Name, phone and address are taken from the displayed text, while isdefault and id
			// come from addressbean.
			try {
				deliverAddress.put("address", address.getText().toString().trim());
				deliverAddress.put("name", address_name.getText().toString().trim());
				deliverAddress.put("mobile", address_phone.getText().toString().trim());
				deliverAddress.put("isdefault", addressbean.isdefault);
				deliverAddress.put("id", addressbean.id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		// The body has the shape {channel, deliverAddress, order:[{marketId,
		// goods:[{pic,title,marketnum,id}], note}], source, userName}, with exactly one order and
		// one goods entry.
		JSONArray order1=new JSONArray();
		JSONObject order2=new JSONObject();
		JSONArray goods=new JSONArray();
		JSONObject goods0=new JSONObject();
			try {
				goods0.put("pic",mList.goods.lbpic);
				goods0.put("title",mList.goods.title);
				goods0.put("marketnum",Integer.parseInt(suling));
				goods0.put("id",mList.goods.id);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		goods.put(goods0);
			try {
				order2.put("marketId",mList.market.id);
				order2.put("goods", goods);
				order2.put("note", beizhu.getText());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		order1.put(order2);
			try {
				order.put("channel", "SHOP");
				order.put("deliverAddress", deliverAddress);
				order.put("order", order1);
				order.put("source", "ANDROID");
				order.put("userName", SpUtil.get("user_name", "0"));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		//提交服务器
		RequestParams params = new RequestParams();
		// The token falls back to "0" when none is stored, unlike the empty default used for the
		// login check.
		params.addBodyParameter("token",SpUtil.get("token", "0"));
		params.addBodyParameter("gouwuche","gouwuche");
		params.addBodyParameter("marketorder_json",order.toString());	
		params.addBodyParameter("city",SpUtil.get("diquid", ""));
		params.addBodyParameter("qfyz",SpUtil.get("qfyz", ""));
		params.addBodyParameter("uid",SpUtil.get("uid", ""));
		System.out.println(order);
		new HttpPost<GsonObjModel<ChaoshiOrderALLBeanPL>>(
				"service/index.php?sequent=member&controller=market_orderadd",
				params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<ChaoshiOrderALLBeanPL> model,
					String arg1) {
				// On success the payment screen gets the server's total and the order id, the id
				// under the key "mList", and this screen closes so it cannot be submitted again
				// from the back stack.
				if("10000".equals(model.code)){
					chaoshiallzhifu=model.resultCode;
					Intent intent=new Intent();
					intent.putExtra("price", chaoshiallzhifu.order_zj);
					intent.putExtra("title", mList.market.title);
					intent.putExtra("mList", chaoshiallzhifu.orderId);
					intent.setClass(ChaoshiOrderAddDGActivity.this, ChaoshiOrderPayActivityPingDan.class);
					startActivity(intent);
					Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
				}	
			}
			@Override
			public void onParseError(GsonObjModel<String> model, String arg1) {
				Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
			}
		};	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode, so the address screen must return 10000
		// with an AddressBeanMoreng under "mMyAddressInfo"; a null bean or null field throws here.
		if(resultCode==10000){
			isAddress=true;
			addressbean = (AddressBeanMoreng) data.getSerializableExtra("mMyAddressInfo");
			address_name.setText(addressbean.name.trim());
			address_phone.setText(addressbean.mobile.trim());
			address.setText(addressbean.address.trim());
		}
	}
}
