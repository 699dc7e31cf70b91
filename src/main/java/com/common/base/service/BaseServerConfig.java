/*
 * Central table of server addresses and response code strings, all public static fields that other
 * classes read directly. Full addresses are built by joining a host prefix, a project segment and
 * a controller path ending in "?", so callers append "key=value" pairs after it; shorter entries
 * such as the service/index.php ones carry no host and already contain a query. Every field except
 * isGotoTab is a static final String built only from literals, so the compiler folds each into a
 * constant and inlines it into the classes that use it. The class has no methods and no instance
 * state.
 */
package com.common.base.service;

/**
 * 接口配置
 */

public class BaseServerConfig {

    /**
     * The only non-final field, so any class can overwrite it at run time and every later reader
     * in the process sees the new value. Unlike the constants below it is read at run time rather
     * than inlined, and being a String it must be compared with equals.
     */
    public static String isGotoTab="3";
    /**
     * Hard-codes the same host as COMMON_YUMING instead of building on it, so changing
     * COMMON_YUMING leaves this address and lingqucoupon, which differs only in its last path
     * segment, on the old host.
     */
    public static final String panduancoupon="https://rider.example/member-important/memberimportant/RedpacketCouponController/panduanCouponnew?";
    public static final String lingqucoupon="https://rider.example/member-important/memberimportant/RedpacketCouponController/getCouponnew?";
    public static final String COMMON_YUMING = "https://rider.example/";//通用接口域名1
    public static final String newfirstimage="https://rider.example/member-important/Memberimportant/CheckOrderController/getnoteimage?";
    /**
     * Project segments with neither leading nor trailing slash; the entries that use them add the
     * "/" themselves after the segment, as in CENTER_YUMING + CENTER_IMPORTANT_BUSINESS +
     * "/centerimportant/...".
     */
    public static final String CENTER_GENERAL_BUSINESS = "center-general-business";
    public static final String CENTER_IMPORTANT_BUSINESS = "center-important-business";
    public static final String MEMBER_GENERAL = "member-general";//会员通用接口工程
    public static final String MEMBER_IMPORT = "member-important";//会员重要接口工程
    public static final String QSWZXXYY = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/RiderWeiZhiController/RiderXxYy?";//骑手位置消息已阅
    public static final String DPJJ = COMMON_YUMING + "member-important/memberimport/ShopRightviewController/information?";//店铺简介
    public static final String HQYZMTPID = COMMON_YUMING + MEMBER_IMPORT + "/important-business/GetImageCodeController/getImageCode?";//获取验证码图片id图片
    /**
     * Second host prefix, also ending in "/", used for the center-general-business and
     * center-important-business addresses such as KDCZ, FORGET_PASSWORD and REGISTER.
     */
    public static final String CENTER_YUMING = "https://center.example/";//外挂域名
    public static final String SUGGESTION = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/InviteCodeController/addMessage?";//意见反馈
    public static final String SYZS = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/PageIndexController/App?";//首页指数
    public static final String GUANGGAO = COMMON_YUMING + "member-important/memberimportant/AdvertisingController/advertising?";//广告
    public static final String COMPLETE_INFO = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/MemberController/updateMember?";//修改上传用户信息

    public static final String KDCZ = CENTER_YUMING + CENTER_IMPORTANT_BUSINESS + "/centerimportant/KdController/recharge?";//快电支付
    public static final String XIAOXI = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/NewsCenterController/userMassage?";//消息通知
    public static final String FORGET_PASSWORD = CENTER_YUMING + CENTER_IMPORTANT_BUSINESS + "/centerimportant/ResetPwdController/restPwd?";//忘记密码
    public static final String PINGLUNXS = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/ShopRightViewController/shangpinpingjia?";//评论显示
    /**
     * Written out in full although it equals CENTER_YUMING + CENTER_IMPORTANT_BUSINESS +
     * "/important-service/MemeberLoginController/getTime?", so edits to those two constants do not
     * change it; GETVERSION, SENDCITY, SENDCITYID, YZSJH and the two send-message entries are
     * likewise fixed literals.
     */
    public static final String GETSJC = "https://center.example/center-important-business/important-service/MemeberLoginController/getTime?";//获取时间戳
    public static final String HQTPYZM = CENTER_YUMING + CENTER_IMPORTANT_BUSINESS + "/important-service/HcAuthenticationController/verification?";//验证码判断id图片
    public static final String UmengToken = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MembercaijiController/umengtoken?";//友盟token推送
    public static final String REGISTER = CENTER_YUMING + CENTER_IMPORTANT_BUSINESS + "/important-service/RegisterController/prepay?";//注册
    /**
     * Entries of this form hold neither scheme nor host, so they cannot be requested as they
     * stand; they also already contain a query string, so any further parameter must be added with
     * "&" rather than "?".
     */
    public static final String PTSFTZ = "service/index.php?sequent=member&controller=spell_moba";//拼团缺几人
    public static final String MARKETYH = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopsNewController/youHuiInfo?";//店铺优惠
    public static final String MARKETINFO = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopsNewController/shopInfo?";//店铺信息简介
    public static final String MARKETKWGOODS = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopsNewController/getKouWeiGoods?";//口味商品列表
    public static final String MARKETGOODS = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopsNewController/classGoodsList?";//店铺商品列表
    public static final String MARKETFL = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopsNewController/classificationInfo?";//店铺分类
    public static final String DEL_ADDRESS = COMMON_YUMING + MEMBER_GENERAL + "/membergemeral/AddressController/delAddress?";//删除收获地址
    public static final String XQYHJJK = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/OrderUseCouponController/useCoupon?";//确认订单页面使用优惠券校验
    public static final String COUPON = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/RedpacketCouponController/getNewuserCoupon?";//新用户领取红包
    /**
     * A relative path under home.php ending in "?" like the absolute addresses, so parameters
     * follow directly; LOG_YZM, by contrast, has no "?" and needs one before any parameter.
     */
    public static final String XORDERNCTHREET = "home.php/Orderselect_4/order?";//查询订单详情
    public static final String XGDZHQSJ = "service/index.php?sequent=member&controller=address_update";//修改地址
    public static final String PDFXHBKQ = "service/index.php?sequent=member&controller=coupon_p";//判断分享红包是否开启
    public static final String LQFXHBCG = "service/index.php?sequent=member&controller=coupon_g_led";//领取分享红包成功
    public static final String EWMSM = "service/index.php?sequent=member&controller=coupon_led";//二维码扫描领取优惠券
    public static final String DJJTJ = "service/index.php?sequent=member&controller=coupon_order_add";//点卷卷提交
    public static final String DJJSJ = "service/index.php?sequent=member&controller=coupon_show";//点卷卷时间
    public static final String ZFMRDZ = "service/index.php?sequent=member&controller=tokenaddress";//支付默认地址
    public static final String YSDSJJK = "service/index.php?sequent=member&controller=pre_order";//超时订单提交
    public static final String CKPTGD = "service/index.php?sequent=member&controller=spell_more";//参看拼团更多
    public static final String DDSPPL = "service/index.php?sequent=member&controller=market_comments";//店铺评论
    /**
     * Response codes are kept as Strings, so a code read from a reply must be matched with equals,
     * not ==, and a code parsed as a number must first be turned into text, e.g.
     * String.valueOf(10000) equals CODE_SUCCESS. The four values are 10000 here and 30000, 20000
     * and 40000 in CODE_FAIL, LOOG_SHIBAI and CODE_FH.
     */
    public static final String CODE_SUCCESS = "10000";
    public static final String DDIDTJ = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/OrderStatusController/addCurrentOrderId?";//存放订单id
    public static final String DDIDSC = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/OrderStatusController/deleteCurrentOrderId?";//删除订单id
    /**
     * Uses plain http on port 8899 on a host that no prefix constant names; WDDD2, YHXY, WDDD,
     * HQCSDZ, firstone and KDZH share this host and port, so moving it means editing each literal.
     */
    public static final String MYPINGJIA = "http://web.example:8899/UserProject/order/pingjaiList?";//订单评价
    public static final String WDDD2 = "http://web.example:8899/MerchantProject/Order?";//我的订单商家端
    public static final String LINGQUYJJ = "service/index.php?sequent=member&controller=coupon_receive";//领取优惠卷
    public static final String SUGGESTIONSJ = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/InviteCodeController/queryMessage?";//意见反馈数据
    public static final String CODE_FAIL = "30000";
    public static final String LOOG_SHIBAI = "20000";
    public static final String CODE_FH = "40000";
    /**
     * Plain text markers, separate from the numeric code strings; equals is case-sensitive, so a
     * reply of "Success" or "FALSE" would not match these.
     */
    public static final String SUCCESS = "success";
    public static final String FALSE = "false";
    public static final String GETVERSION = "https://center.example/center-general-business/general-business/VersionController/getVersion?";//获取升级版本信息
    public static final String SENDCITY = "https://center.example/center-general-business/centergeneral/SendCityController/city?";//可配送城市列表
    public static final String UPDATE_ORDER = "service/index.php?sequent=member&controller=order&action=update";
    public static final String HUODONGDDADDTwo = "service/index.php?sequent=member&controller=activity2";
    public static final String GHTCZ = "service/index.php?sequent=member&controller=coupon_order_i";
    public static final String DPYHQLB = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/CouponController/couponList?";//店铺优惠券领取
    public static final String WDYHQ = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/CouponController/myCouponList?";//我的优惠券
    public static final String DPLQ = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/CouponController/couponLing?";//店铺领取
    public static final String DDZTHQ = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/OrderStatusController/selestOrderStatus?";//获取当前的订单状态
    public static final String ZMMXSJ = "service/index.php?sequent=member&controller=market_detail";//营业流水
    public static final String CSPRODUCT_ADDIMG = COMMON_YUMING + "marketimportantbusiness/ImportantBusiness/ImageUpload/upload?";//超市添加商品上传图片
    public static final String CSPRODUCT_ADD = "service/index.php?sequent=member&controller=marekt_release";//商家发布商品
    public static final String CSPRODUCT_UPDATE = "service/index.php?sequent=member&controller=market_goods_update";//商家编辑商品
    public static final String TUIKUAN_ORDER = "service/index.php?sequent=member&controller=market_t_refund";//申请退款
    public static final String VERIFY = "service/index.php?sequent=member&controller=verify";//提交验证码
    public static final String QIANDAO = "service/index.php?sequent=member&controller=sign";//签到
    public static final String GET_CODECLL = "https://center.example/center-important-business/centerimportant/SendMsg/sendMsg?";//发送验证码
    public static final String PTTJDD = "service/index.php?sequent=member&controller=spell_order";//拼团车
    public static final String PTREWEIMASUJUFANHUI = "service/index.php?sequent=member&controller=ordercode_dh";//电子券查询描述返回
    public static final String LOG_YZM = "home.php/Coupon_sm/yanzm";//二维码列表获取验证码
    public static final String YHXY = "http://web.example:8899/UserProject/order/Yonghuxieyi?";//用户协议

    /**
     * Begins with "/", while the service/index.php paths do not, so joining both kinds to one base
     * yields different separators; PAY_KUAIDIAN_SHURUMIMA and YYKJDJ also start with a slash.
     */
    public static final String PAY_SHURUMIMA = "/home.php/WalletPaymentPt/opearateCallback?";//付款二次确认
    public static final String SENDCITYID = "https://center.example/center-general-business/centergeneral/GetCityInfoController/getCityInfo?";//根据城市id获取城市代码cityCode
    public static final String LJFK = "service/index.php?sequent=member&controller=order_submit";//立即付款
    public static final String USER_INFO = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/MemberController/memberList?";//获取用户信息
    public static final String QSPJ = "service/index.php?sequent=member&controller=rider_comments";//骑手评价
    public static final String WDHJSC = "service/index.php?sequent=member&controller=coupon_del";//删除我的红卷
    public static final String CSSPXQ = "service/index.php?sequent=member&controller=market_thing1";//超市商品详情
    public static final String PRODUCT_CLLU = "service/index.php?sequent=member&controller=market_goods_u";//产品下架上架
    public static final String FBBBLXXZ = "service/index.php?sequent=member&controller=market_ification";//封边备注类型选择
    public static final String PRODUCT_LISTONECLL = "service/index.php?sequent=member&controller=market_goods_s";//产品单个获取
    public static final String PRODUCT_LIST2 = "service/index.php?sequent=member&controller=market_lb";//产品获取
    public static final String DJJSJQB = "service/index.php?sequent=member&controller=coupon_zs";//小店团购全部分类
    public static final String PAY_KUAIDIAN_SHURUMIMA = "/home.php/WalletPaymentPt/opearateCallbackkuaidian?";//付款二次确认
    public static final String WDDD = "http://web.example:8899/UserProject/order/MyTable?";//查看我的订单

    /**
     * User-facing message text rather than an address, saying the network connection failed and
     * asking the user to check the network.
     */
    public static final String Tostcont = "网络连接失败，请检查网络...";

    public static final String YZSJH = "https://center.example/center-important-business/centerimportant/Market/PreRegister?";//预先注册登录验证手机号是否被注册了
    public static final String YZSFXJ = "https://rider.example/member-important/memberimportant/IsGoodsShelvesController/IsGoodsShelves?";//检测是否下架
    public static final String SPTWXQ = "service/index.php?sequent=member&controller=get_goods_detail";
    public static final String FAVORITE_PRODUCT = "service/index.php?sequent=member&controller=favorite";//我的收藏
    public static final String DIQU1 = "service/index.php?sequent=member&controller=diqu1";//请求首页地区
    public static final String CSSYLBT = "home.php/service/call_baner?";

    public static final String DIQU = "service/index.php?sequent=member&controller=diqu";
    public static final String PRODUCT_DETIAL = "service/index.php?sequent=member&controller=product_detail";
    public static final String FAVORITE_DEL = "service/index.php?sequent=member&controller=favorite&action=del";
    public static final String DAERWEIMASUJU = "service/index.php?sequent=member&controller=ordercode_data";
    public static final String ZFMRDZTwo = "service/index.php?sequent=member&controller=tokenaddress3";
    public static final String HQCSDZ = "http://web.example:8899/UserProject/selectCity?";
    public static final String firstone = "http://web.example:8899/UserProject/selectCity/dizhi?";

    /**
     * Holds exactly the same address as GET_CODECLL, so both names reach one endpoint, and
     * changing one leaves the other as it was.
     */
    public static final String GET_CODECL = "https://center.example/center-important-business/centerimportant/SendMsg/sendMsg?";//发送验证码
    public static final String INTEGRAL = "service/index.php?sequent=member&controller=member_integral";//我的积分
    public static final String INTEGRAL_DETAIL = "service/index.php?sequent=member&controller=integral";//积分详情
    public static final String INTEGRAL_DETAILTWO = "service/index.php?sequent=member&controller=integral1";//积分详情
    public static final String INTEGRAL_EXCHANGE = "service/index.php?sequent=member&controller=product_integral";//礼品兑换
    public static final String INTEGRAL_EXCHANGE_DETAIL = "service/index.php?sequent=member&controller=integral_order";//兑换详情订单
    public static final String INTEGRAL_EXCHANGE_DETAILTWO = "service/index.php?sequent=member&controller=integral_order2";//兑换详情订单
    public static final String FXYQM = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/InviteCodeController/select?";//分享二维码
    public static final String WDJM = COMMON_YUMING + "member-important/memberimportant/MyInterface/MyInterface?";//我的界面数据
    public static final String WDKJ = "home.php/Seckill/mycut";//我的砍价
    public static final String MJHDCLL = "service/index.php?sequent=member&controller=market_full";//满减活动列表
    public static final String JSTJDDJK = COMMON_YUMING + MEMBER_IMPORT + "/important/MarketClearing/marketclearing?";//结算提交订单接口
    public static final String ADDTIME = "service/index.php?sequent=member&controller=market_time_add";//添加限时
    public static final String UPDATE_SHOP_ORDER = "service/index.php?sequent=member&controller=shops_order&action=update";//商品订单修改
    public static final String CHAOSHIDDADDTwo = COMMON_YUMING + MEMBER_IMPORT + "/important/MarketOrder/dashi?";//超市订单提交--大师
    public static final String DELETTIME = "service/index.php?sequent=member&controller=market_time_del";//删除限时
    public static final String GBTIME = "service/index.php?sequent=member&controller=market_time_status";//是否限时开关
    public static final String XGTIME = "service/index.php?sequent=member&controller=market_time_update";//修改限时
    public static final String FAVORITE_SHOP = "service/index.php?sequent=member&controller=favorite_shops";//我的收藏
    public static final String XSTIME = "service/index.php?sequent=member&controller=market_time";//限时列表
    public static final String CSGLKGD = "service/index.php?sequent=member&controller=market_switch_update";//超市开关
    public static final String CSSHOP_ORDER = "service/index.php?sequent=member&controller=market_shop_order";//超市获取订单
    public static final String CSUPDATE_SHOP_ORDER = "service/index.php?sequent=member&controller=market_shop_order_update";//超市商品订单修改
    public static final String CSPRODUCT_DETIAL = "service/index.php?sequent=member&controller=market_goods_details";//超市商品详情
    public static final String PRODUCT_UPDATE = "service/index.php?sequent=member&controller=product&action=update";//产品上下架
    public static final String YYKJTJDD = "service/index.php?sequent=member&controller=bargain_order";//砍价提交订单
    public static final String PRODUCT_LISTONE = "service/index.php?sequent=member&controller=product1_list";//产品单个获取
    public static final String PRODUCT_PUTAWAYONE = "service/index.php?sequent=member&controller=product_putaway1";//产品上下架
    public static final String NEWUSERREDPACK = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/LoginController/RepackNewuser?";//安装领取新用户红包
    public static final String XHTCZ = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MembercaijiController/caiji?";
    public static final String CJKDZH = COMMON_YUMING + "runleg-business/runleg-business/PtWalletController/walletInfo?";//创建快点账号
    public static final String KDZH = "http://web.example:8899/MerchantProject/HurryUpChilder?";//查询快点账号
    public static final String QSPLLB = "service/index.php?sequent=member&controller=rider_lb";
    public static final String SJZZ = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/ShopRightViewController/shopZiZhi?";//商家资质
    public static final String YYKJDJ = "/service/index.php?sequent=member&controller=bargain";
    /**
     * ADD_ADDRESSE, ADDRESSTwo and UPDATE_ADDRESSE are full literals, whereas DEL_ADDRESS,
     * ADDRESSTwo1 and UPDATE_ADDRESS build the same host and project from COMMON_YUMING +
     * MEMBER_GENERAL; only the second group follows a change to those constants.
     */
    public static final String ADD_ADDRESSE = "https://rider.example/member-general/membergemeral/AddressController/addAddress?";//添加地址
    public static final String ADDRESSTwo = "https://rider.example/member-general/membergemeral/AddressController/addressList?";//查询地址
    public static final String ADDRESSTwo1 = COMMON_YUMING + MEMBER_GENERAL + "/membergemeral/AddressController/addressList?";//查询地址
    public static final String UPDATE_ADDRESS = COMMON_YUMING + MEMBER_GENERAL + "/membergemeral/AddressController/setDefaultAddress?";//修改默认地址
    public static final String UPDATE_ADDRESSE = "https://rider.example/member-general/membergemeral/AddressController/editAddress?";//修改地址
    public static final String SHOP_ORDER = "service/index.php?sequent=member&controller=shops_order";//获取订单
    public static final String FRAMUPDATE_ORDER = "service/index.php?sequent=member&controller=farm_order&action=update";//修改农耕订单
    public static final String FARMDELETE_ORDER = "service/index.php?sequent=member&controller=farm_order&action=del";//删除农耕订单
    public static final String PAY_WEIXIN = "service/index.php?sequent=member&controller=weixinqs";//微信支付
    public static final String PAY_ZHIFUBAO = "service/index.php?sequent=member&controller=alipay_market_1";//支付宝

    public static final String CHAOSHIDDADD = "service/index.php?sequent=member&controller=market_orderadd";//超市订单提交

    /**
     * These OtherInfo entries share one path and differ only in the id already in the query: 1, 2,
     * 3, 5, 14, 7 and 20 for ABOUT_US, ABOUTONE_US, USER_AGREE_AGREEMENT, ABUSER_US, DPSZSYBZ,
     * HYDJ and PrivacyAgreement. Since "?" is already used, extra parameters go after "&", as in
     * "...OtherInfo?id=1&x=y".
     */
    public static final String ABOUT_US = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=1";//关于我们
    public static final String ABOUTONE_US = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=2";
    public static final String USER_AGREE_AGREEMENT = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=3";//用户协议
    public static final String CZMZ = CENTER_YUMING + CENTER_GENERAL_BUSINESS + "/centergeneral/WalletPtIndexController/manjian?";//充值满赠
    public static final String ABUSER_US = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=5";//举报专区
    public static final String DPSZSYBZ = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=14";//店铺设置使用帮助
    public static final String CSFLJK = COMMON_YUMING + MEMBER_IMPORT + "/member-important/NearbyMarketController/marketList?";//超市分类快速入口
    public static final String HYDJ = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=7";//会员等级
    public static final String CLOSEACCOUNT = COMMON_YUMING + MEMBER_IMPORT + "/MemberCancleCOntroller/cancle?";//关闭账户
    public static final String CSSOUSUO = COMMON_YUMING + MEMBER_IMPORT + "/important/MarketSeek/seek?";//三方项目搜索
    public static final String CSSOUSUOFL = COMMON_YUMING + MEMBER_IMPORT + "/LuceneSearchController/searchMarket?";//三方项目搜索分类
    public static final String CSSOUSUOSHOP = COMMON_YUMING + MEMBER_IMPORT + "/important/MarketShopSeek/shopseek?";//三方项目搜索店铺
    public static final String TSDH = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/LoginOutController/getTSDH?";//页脚导航栏文字点击
    public static final String MARKETDIANPU = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/OrderDetailController/shopTranslateList?";//店铺下单首页列表
    public static final String CSDP = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopController/marketShop?";//超市获取商品店铺
    public static final String QUANJUGUANGGAO = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/RegisterController/Guanggao?";//全局广告

    /**
     * A further base address, http on port 100, ending in "/" like the other prefixes; no other
     * constant in this class is built from it.
     */
    public static final String ZXYM = "http://legacy.example:100/";
    public static final String BDCSGL = "service/index.php?sequent=member&controller=market_shop_rukou";
    public static final String BDCSGLGG = "service/index.php?sequent=member&controller=market_rukou_update";
    public static final String CSSHOPPING_CART_ADD = "service/index.php?sequent=member&controller=market_cart&action=add";
    public static final String CSSPXQQ = COMMON_YUMING + MEMBER_IMPORT + "/important/MarketGoodsDetailController/miniAppJuhe?";
    public static final String DELETE_ORDER = "service/index.php?sequent=member&controller=order&action=del";
    public static final String DJHOME = "service/index.php?sequent=member&controller=coupon";
    public static final String DJJGL = "service/index.php?sequent=member&controller=coupon_shop";
    public static final String FAVORITE_SHOP_ADD = "service/index.php?sequent=member&controller=favorite_shops&action=add";
    public static final String FAVORITE_SHOP_DEL = "service/index.php?sequent=member&controller=favorite_shops&action=del";
    public static final String FBMJHDCLL = "service/index.php?sequent=member&controller=market_full_add";
    public static final String FBZK = "service/index.php?sequent=member&controller=market_discount_add";
    public static final String GBYHCLL = "service/index.php?sequent=member&controller=market_full_update";
    public static final String HENGXINGFL = "service/index.php?sequent=member&controller=market_class";
    public static final String HQDJ = "service/index.php?sequent=member&controller=click";
    public static final String MARKETGOODA = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/MarketShopsNewController/classGoodsLists?";
    public static final String ORDER = "service/index.php?sequent=member&controller=order";
    public static final String PAY_KUAIDIAN = "service/index.php?sequent=member&controller=tidian_pay";
    public static final String PAY_WODEQIANBAOZHIFU = "service/index.php?sequent=member&controller=order_submit_wallet";
    /**
     * The only entry with the PAY_ prefix built from COMMON_YUMING and MEMBER_IMPORT; the others
     * with that prefix are relative paths, so they are not joined to a base in the same way as
     * this one.
     */
    public static final String PAY_ZHIFU = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/OrderPayController/orderPay?";
    public static final String PAY_ZHIFUPAOTUI = "service/index.php?sequent=member&controller=order_submit_2";
    public static final String PAY_ZHIFUPINDAN = "service/index.php?sequent=member&controller=order_submit_3";
    public static final String PDYHZC = CENTER_YUMING + CENTER_IMPORTANT_BUSINESS + "/important-service/RegisterController/ValidateNumber?";
    public static final String PRODUCT_ADD = "service/index.php?sequent=member&controller=product&action=add";
    public static final String PRODUCT_DEL = "service/index.php?sequent=member&controller=product&action=del";
    public static final String PRODUCT_DELONE = "service/index.php?sequent=member&controller=product1&action=del";
    public static final String PUBLISH_COUPON = "service/index.php?sequent=member&controller=shop_discount&action=add";
    public static final String PrivacyAgreement = "https://rider.example/marketnormalbusiness/NormalBusiness/ActionLogController/OtherInfo?id=20";
    public static final String QBJL = "service/index.php?sequent=member&controller=market_detail_x";
    public static final String SCYHCLL = "service/index.php?sequent=member&controller=market_full_del";
    public static final String SCZK = "service/index.php?sequent=member&controller=market_discount_del";
    public static final String SHOP_CLASSIFY = "service/index.php?sequent=member&controller=ptype";
    public static final String SMCGSB = "service/index.php?sequent=member&controller=coupon_use";
    public static final String TCDL = COMMON_YUMING + MEMBER_GENERAL + "/membergeneral/LoginOutController/LoginOut?";
    public static final String WDCKSPXQ = "service/index.php?sequent=member&controller=market_product";
    public static final String WDYHQSC = "service/index.php?sequent=member&controller=member_discount&action=del";
    public static final String XSZK = "service/index.php?sequent=member&controller=market_discount";
    public static final String YHDL = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/LoginController/login?";
    public static final String YHJJK = "service/index.php?sequent=member&controller=coupon_member";
    public static final String YHQHD = "home.php/pay_success/pay_success_ym?";
    public static final String YYKJ = "service/index.php?sequent=member&controller=seckill";
    public static final String YZM_LOGIN = "service/index.php?sequent=member&controller=login_ii";
    public static final String hongbaolq = "service/index.php?sequent=member&controller=redpacket_led";
    public static final String hongbaoxians = "service/index.php?sequent=member&controller=redpacket_ticket";
    /**
     * Same RedpacketCouponController as panduancoupon, lingqucoupon and COUPON; this entry and
     * COUPON are built from COMMON_YUMING + MEMBER_IMPORT and so follow a change to those
     * prefixes, while panduancoupon and lingqucoupon are fixed literals that do not.
     */
    public static final String updateTime = COMMON_YUMING + MEMBER_IMPORT + "/memberimportant/RedpacketCouponController/updateTime?";
}
