/*
 * Holds the shared string keys and fixed values the app uses, grouped by the section comments:
 * keys for stored values, user token and login data, location state, values passed between
 * screens, common parameters, request settings and push data. Most values are lowercase key names.
 * A few are literal contents instead: numeric strings, a Chinese display text and the int page
 * size.
 */
package com.calnonia.bzcommunity.util;

public class ConstantUtil {

    /**
     * sp存储
     */
    public static final String XX="xx";
    public static final String YY="yy";
    public static final String SJC="0";
    public static final String TSDH="0316";
    public static final String DIQUTIME="diqutime";


    /**
     *用户令牌信息
     */
    public static final String TOKEN="token";

    /**
     * 定位用
     */
    public static final String HCDIQUIDNAME="hcdiquidname";
    public static final String DIQUID="diquid";
    /**
     * Unlike its neighbours, this value is a literal Chinese text, not a lowercase key name.
     */
    public static final String DIQUIDNAME="定位中";
    public static final String DIQUIDHTPD="diquidhtpd";//页面
    public static final String DIQUIDHTPURL="diquidhturl";//url
    public static final String DIQUPANDUAN="diqupanduan";//判断ID


    /**
     * 本机登录用
     */
    public static final String UESR_ID="user_id";
    public static final String UID="uid";
    public static final String IS_FIRST_START="is_first_start";//判断是不是第一次进入系统
    public static final String IS_FIRST_STARTDZ="is_first_startdz";//判断是不是第一次点击预热
    public static final String IS_FIRST_STARTYS="is_first_startYS";//判断是不是第一次进入预热
    public static final String UMENG_TOKEN="umengToken";
    public static final String USER_NAME="user_name";
    public static final String USER_PASSWD="user_passwd";
    public static final String USER_HEAD_PATH="user_head_path";
    public static final String USER_MOBILE="user_mobile";
    public static final String USER_YQM="user_yqm";
    public static final String USER_YQRYQM="user_yqryqm";
    public static final String BANBEN="banben";
    public static final String IS_MALL="is_mall";
    public static final String CID="clientid";
    /**
     * Shares the value "id" with DPID, so any store or bundle that is given both names reads and
     * writes a single entry.
     */
    public static final String NAMEID="id";//本机
    public static final String NAME="name";//本机
    public static final String KFDHC="mobile_service";//客服电话
    public static final String KFXX="kfxx";
    public static final String KFYY="kfyy";


    public static final String SHOP_ID="shops_id";
    public static final String SHOP_FLAG="shops_flag";

    public static final String DOWNLOADURL="downloadUrl";//检查软件更新



    /**
     * 获值用
     */

    public static final String ITEM="item";
    public static final String SS_COLOR="color";//颜色
    public static final String DPID="id";




    /**
     * 公共参数
     */
    public static final int pageSize = 10;//默认

    public static final String TX_PIC="pic";


    /**
     * 网络请求
     */
    public static final String SERVICE="service";
    public static final String java_SERVICE="java_service";
    public static final String URLPATH="UrlPath";

    public static final String CXHD="promotions";
    public static final String QFYZ="qfyz";

    public static final String SERVICEIMG="serviceimg";
    public static final String YHJ_MRZ="9999";//默认代金券图片



    /**
     * 推送获值
     */
    public static final String URL="url";

}
