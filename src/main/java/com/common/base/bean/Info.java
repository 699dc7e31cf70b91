/*
 * Holds one process-wide mutable static value, starting at 0.
 */
package com.common.base.bean;

public class Info{
    public static int isGotoTab = 0;
}
