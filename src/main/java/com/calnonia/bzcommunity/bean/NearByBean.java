/*
 * Holds one nearby shop entry as text fields plus an isSetPic boolean.
 */
package com.calnonia.bzcommunity.bean;

public class NearByBean {
	/**标题*/
	public String title;
	/**点击获取详情的ID*/
	public String id;
	/**列表头像图*/
	public String lbpic;
	public String pic;
	/**距离商家的距离*/
	public String distance;
	
	/**经纬度*/
	public String xx;
	public String yy;
	/**点击链接地址*/
	public String vr;
	/**商家store对应的id*/
	public String sid;
	/**商家地址*/
	public String address;
	/**商家等级*/
	public String rz;
	/**商家电话*/
	public String shop_mobile;
	/**0超市1商家*/
	public String is_mall;

	/**
	 * The field is public and is also wrapped by isSetPic and setSetPic, so a write through either
	 * path changes the same field; it starts false.
	 */
	public boolean isSetPic = false;

	public boolean isSetPic() {
		return isSetPic;
	}

	public void setSetPic(boolean setPic) {
		isSetPic = setPic;
	}
}
