package com.calnonia.bzcommunity.bean;

/**
 * Details of a redemption code (scanned or typed); every field is a string.
 */
public class PuTErweimasysinfo {
	/**店铺名称*/
	private String shoptitle;
	/**商品名称*/
	private String title;
	/**下单时间*/
	private String add_time;
	/**订单号*/
	private String orderId;
	/**价格*/
	private String price;
	/**数量*/
	private String quantity;
	/**图片*/
	private String img;

	public String getShoptitle() {
		return shoptitle;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getImg() {
		return img;
	}

	@Override
	public String toString() {
		return "PuTErweimasysinfo{" +
				"shoptitle='" + shoptitle + '\'' +
				", title='" + title + '\'' +
				", add_time='" + add_time + '\'' +
				", orderId='" + orderId + '\'' +
				", price='" + price + '\'' +
				", quantity='" + quantity + '\'' +
				", img='" + img + '\'' +
				'}';
	}
}
