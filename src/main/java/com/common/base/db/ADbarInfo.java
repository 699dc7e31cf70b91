/*
 * Serializable ModelBase subclass holding an int id and string title, link and pic fields.
 */
package com.common.base.db;

import java.io.Serializable;

/**
 * 广告信息
 */
public class ADbarInfo extends ModelBase implements Serializable
{

    private static final long serialVersionUID = 1L;
    public int id;
    public String title;
    public String link;
    public String pic;
}
