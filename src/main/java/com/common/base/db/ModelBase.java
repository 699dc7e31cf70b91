/*
 * Base for stored records: mUserID is saved in the User_ID column, while mCheck and the error text
 * are marked @Transient and are not stored.
 */
package com.common.base.db;

import com.common.base.view.ViewData;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 数据库实体信息
 */
public abstract class ModelBase implements ViewData {

    /**
     * The column name must stay equal to DBbean's Col_User_ID.
     */
    @Column(column = "User_ID")
    public String mUserID;

    @Transient
    public final Boolean mCheck = false;

    @Transient
    private String mErrInfoString;

    public String getErrInfo() {
        return mErrInfoString;
    }

    public void setErrInfo(String errInfo) {
        mErrInfoString = errInfo;
    }

    @Override
    public Object getData(int index) {
        return null;
    }
}
