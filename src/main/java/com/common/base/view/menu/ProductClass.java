/*
 * Data model with a class name and a picture string, built on ModelBase.
 */
package com.common.base.view.menu;

import com.common.base.db.ModelBase;

public class ProductClass extends ModelBase
{

    public String className;
    public String pic;
}
