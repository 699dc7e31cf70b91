/*
 * Holds one order and its OrderDetail lines as text fields plus the int is_yz_sm. The order and
 * its lines are both Serializable with a fixed serialVersionUID. Serializing an OrderBean also
 * writes its order_detail list, so the list object itself must be serializable, as ArrayList is.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable{
	/**
	 * Because the version number is fixed, Java deserialization of data written before a field was
	 * added fills that field with its default value instead of rejecting the data.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	/**主键号 跳转入需要用到**/
	public String orderId;
	/**支付 取消 需要使用*/
	public String parent_orderId;
	
	/**添加时间*/
	public String add_time;
	public String status;
	
	/**订单总价--在线支付*/
	public String order_sumPrice;
	public String freeprice;
	
	/**马上购买,加入购物车 需要使用**/
	public String shops_id;

	/**返回商家支持的支付状态**/
	public String supportmethod;
	/*商家名称*/
	public String shops_title;
	/*1表示上门自提*/
	public int is_yz_sm;
	public String user_code;
	public List<OrderDetail> order_detail;
	public String address;
	public String mobile;
	public String note;
	public String userName;
	public String gonumber;
	public String reduce;//满减
	public String discount;//折扣
	/**0配送1自提*/
	public String distribution;

	@Override
	public String toString() {
		// is_yz_sm prints without quotes because it is an int, and it shows 0 rather than null
		// when never set.
		return "OrderBean{" +
				"id='" + id + '\'' +
				", orderId='" + orderId + '\'' +
				", parent_orderId='" + parent_orderId + '\'' +
				", add_time='" + add_time + '\'' +
				", status='" + status + '\'' +
				", order_sumPrice='" + order_sumPrice + '\'' +
				", freeprice='" + freeprice + '\'' +
				", shops_id='" + shops_id + '\'' +
				", supportmethod='" + supportmethod + '\'' +
				", shops_title='" + shops_title + '\'' +
				", is_yz_sm=" + is_yz_sm +
				", user_code='" + user_code + '\'' +
				", order_detail=" + order_detail +
				", address='" + address + '\'' +
				", mobile='" + mobile + '\'' +
				", note='" + note + '\'' +
				", userName='" + userName + '\'' +
				", gonumber='" + gonumber + '\'' +
				", reduce='" + reduce + '\'' +
				", discount='" + discount + '\'' +
				", distribution='" + distribution + '\'' +
				'}';
	}

	/**
	 * Each line is serialized along with the OrderBean that holds it, so it needs its own
	 * Serializable marker; its toString uses the bracket form without quotes.
	 */
	public static class OrderDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		/* 订单商品的ID*/
		 public String order_detail_id;
		 /* 跳转产品详情使用id*/
		 public String product_id;
		 public String title;
		 public String img;//图片路径
		public String price;
		 public String quantity;
		 /*物品图片*/
		 public String lbpic;
		 public String content;
		 public String pinglun;

		@Override
		public String toString() {
			return "OrderDetail [order_detail_id=" + order_detail_id
					+ ", product_id=" + product_id + ", title=" + title + ", img=" + img + ", price="
					+ price + ", quantity=" + quantity + ", lbpic=" + lbpic
					+ ", content=" + content + ", pinglun=" + pinglun + "]";
		}

		
		
	}

	
}
