/*
 * Holds one product entry as public text fields and a toString that prints them all. With only the
 * implicit no-arg constructor, every field starts null until it is assigned.
 */
package com.calnonia.bzcommunity.bean;

public class ChaoshisousuoshangpingBean {

	public String id; 
	public String title;
	public String lbpic;
	public String price;
	public String sales_number;
	public String xx;
	public String yy;
	public String m_id;
	public String distance;
	
	public String typeide;
	public String categoryId;
	public String delivery;

	@Override
	public String toString() {
		return "ChaoshisousuoshangpingBean{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", lbpic='" + lbpic + '\'' +
				", price='" + price + '\'' +
				", sales_number='" + sales_number + '\'' +
				", xx='" + xx + '\'' +
				", yy='" + yy + '\'' +
				", m_id='" + m_id + '\'' +
				", distance='" + distance + '\'' +
				", typeide='" + typeide + '\'' +
				", categoryId='" + categoryId + '\'' +
				", delivery='" + delivery + '\'' +
				'}';
	}
}
