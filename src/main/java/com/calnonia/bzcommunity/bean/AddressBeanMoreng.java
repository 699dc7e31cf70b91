/*
 * Serializable flat address record with the same string fields as AddressBean.Diqu, but standalone
 * instead of nested in a list.
 */
package com.calnonia.bzcommunity.bean;

import java.io.Serializable;

public class AddressBeanMoreng implements Serializable{

    private static final long serialVersionUID = 1L;
    public String id;
    public String uid;
    public String xx;//纬度
    public String yy;//经度
    public String isdefault;
    public String address;
    public String name;
    public String add_time;
    public String mobile;

}
