/*
 * Keeps an in-memory shopping cart as three maps of counts: one keyed by goods object, one keyed
 * by a goods-plus-variant bean (kwid, kwname, priceAdd), and one keyed by a single bean per goods
 * id. It also keeps a running item count, total price and packing fee total. Each add or subtract
 * method updates the variant map and the per-goods map together, recomputes the total through
 * getTotalMoney, and adjusts the packing fee by parsing the goods' packing string. The kw methods
 * build the bean from a raw goods object; the Gwc methods take a bean already in the cart. clear
 * resets everything.
 */
package com.calnonia.bzcommunity.util;

import android.util.Log;

import com.calnonia.bzcommunity.bean.ShopGwcbean;
import com.calnonia.bzcommunity.fragment.ShopFragment.ShopEventBus.ShopJaJianbean;
import com.calnonia.bzcommunity.openshop.bean.MarketShop_goods_erji_goods;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variant map and the per-goods map must stay in step, because getTotalMoney reads activity
 * flags and SKU prices from the first and per-goods counts from the second.
 */
public class ShopNewCart {

    private int flag = 0;//活动类型 0 普通购物车商品 1 秒杀抢购 2 阶梯抢购 6 拼购活动商品  7 特价
    //购物车数量
    private int shoppingAccount = 0;
    //购物车合计总价格
    private double shoppingTotalPrice = 0.00;
    //打包费合计
    private double shoppingTotalPricechf = 0.00;


    //购物车中商品映射
    private final Map<MarketShop_goods_erji_goods, Integer> shoppingSingle = new HashMap<>();
    /**
     * One entry per goods and variant combination; LinkedHashMap keeps entries in the order they
     * were first added, so iteration follows that order.
     */
    private final LinkedHashMap<ShopGwcbean, Integer> gwcbeanhashMap = new LinkedHashMap<>();
    /**
     * One entry per goods id, whatever the variant, holding the summed quantity; not final because
     * the setter below can replace it.
     */
    private LinkedHashMap<ShopGwcbean, Integer> gwcbeanhashMap_other = new LinkedHashMap<>();

    public int getShoppingAccount() {
        return shoppingAccount;
    }

    public double getShoppingTotalPrice() {
        return shoppingTotalPrice;
    }
    public double getShoppingTotalPricechf() {

        // Rounds to two decimals: 3.456 becomes 345.6, Math.round gives 346, and 346 / 100 gives
        // 3.46.
        double chf = (double) (Math.round(shoppingTotalPricechf * 100)) / 100;
        return chf;
    }
    /**
     * Returns the field itself, so changes the caller makes go straight into the cart's per-goods
     * counts.
     */
    public LinkedHashMap<ShopGwcbean, Integer> getGwcbeanhashMap_other(){
        return gwcbeanhashMap_other;
    }
    /**
     * Swaps the whole per-goods map; the variant map is left unchanged, so the caller must pass
     * counts that match it.
     */
    public void setGwcbeanhashMap_other(LinkedHashMap<ShopGwcbean, Integer> gwcbeanhashMap_other){
         this.gwcbeanhashMap_other = gwcbeanhashMap_other;
    }




    /**
     * Returns the live map, not a copy.
     */
    public Map<MarketShop_goods_erji_goods, Integer> getShoppingSingleMap() {
        return shoppingSingle;
    }

    /**
     * Returns the live map, not a copy.
     */
    public LinkedHashMap<ShopGwcbean, Integer>  getgwcbeanMap() {
        return gwcbeanhashMap;
    }

    /**
     * 增加一份指定菜品
     *
     * @param shopGoodsErjiGoods 所需添加的菜品
     * @return true 菜品添加成功
     */
    public boolean addShoppingSingle(MarketShop_goods_erji_goods shopGoodsErjiGoods) {
        // Changes only the per-goods-object count; the totals, item count and the other two maps
        // are left as they are.
        int oldSize = 0;
        if (shoppingSingle.containsKey(shopGoodsErjiGoods)) {
            oldSize = shoppingSingle.get(shopGoodsErjiGoods);
        }
        int newSize = oldSize + 1;
        shoppingSingle.put(shopGoodsErjiGoods, newSize);
        return true;
    }

    /**
     * 减少一份指定菜品
     *
     * @param shopGoodsErjiGoods 所需减少的菜品
     * @return true 菜品减少成功 false 本来就没有该菜品了
     */
    public boolean subShoppingSingle(MarketShop_goods_erji_goods shopGoodsErjiGoods) {
        int oldSize = 0;
        if (shoppingSingle.containsKey(shopGoodsErjiGoods)) {
            oldSize = shoppingSingle.get(shopGoodsErjiGoods);
        }
        if (oldSize <= 0)//无可减项
            return false;
        int newSize = oldSize - 1;
        shoppingSingle.put(shopGoodsErjiGoods, newSize);
        // Removing the key at zero means an absent key always stands for a count of zero.
        if (newSize == 0)
            shoppingSingle.remove(shopGoodsErjiGoods);
        return true;
    }


    /**
     * 增加一份指定菜品
     *
     * @return true 菜品添加成功
     */
    public boolean addShoppingSinglekw(MarketShop_goods_erji_goods shopGoodsErjiGoods,String kwid,String kwname,String priceAdd) {


        // The lookup at 142 finds an earlier entry only if ShopGwcbean's equals and hashCode treat
        // this fresh bean as equal to it.
        ShopGwcbean shopGwcbean = new ShopGwcbean();
        shopGwcbean.setSort(shopGoodsErjiGoods.sort);
        shopGwcbean.setGoodsId(shopGoodsErjiGoods.id);
        shopGwcbean.setMarket_id(shopGoodsErjiGoods.market_id);
        shopGwcbean.setTypeide(shopGoodsErjiGoods.typeide);
        shopGwcbean.setTypeids(shopGoodsErjiGoods.typeids);
        shopGwcbean.setCategoryId(shopGoodsErjiGoods.categoryId);
        shopGwcbean.setSales_number(shopGoodsErjiGoods.sales_number);
        shopGwcbean.setTitle(shopGoodsErjiGoods.title);
        shopGwcbean.setPrice(shopGoodsErjiGoods.price);
        shopGwcbean.setPic(shopGoodsErjiGoods.pic);
        shopGwcbean.setLbpic(shopGoodsErjiGoods.lbpic);
        shopGwcbean.setRepertory(shopGoodsErjiGoods.repertory);
        shopGwcbean.setOvertime(shopGoodsErjiGoods.overtime);
        shopGwcbean.setPacking(shopGoodsErjiGoods.packing);
        shopGwcbean.setGroup_meals(shopGoodsErjiGoods.group_meals);
        shopGwcbean.setOriginal_price(shopGoodsErjiGoods.original_price);
        shopGwcbean.setSwitch_m(shopGoodsErjiGoods.switch_m);
        shopGwcbean.setIs_active(shopGoodsErjiGoods.is_active);
        shopGwcbean.setZprice(shopGoodsErjiGoods.zprice);
        shopGwcbean.setChoose_mr(shopGoodsErjiGoods.choose_mr);
        shopGwcbean.setDazhe(shopGoodsErjiGoods.dazhe);
        shopGwcbean.setXian_num(shopGoodsErjiGoods.xian_num);
        shopGwcbean.setCanbuy_num(shopGoodsErjiGoods.canbuy_num);
        shopGwcbean.setTotal(shopGoodsErjiGoods.total);
        shopGwcbean.setActive_name(shopGoodsErjiGoods.active_name);
        shopGwcbean.setSpecifications_off(shopGoodsErjiGoods.specifications_off);
        shopGwcbean.setBixuan(shopGoodsErjiGoods.bixuan);
        // kwid, kwname and priceAdd are what make two variants of the same goods separate keys;
        // priceAdd is later read as the SKU unit price.
        shopGwcbean.setKwid(kwid);
        shopGwcbean.setKwname(kwname);
        shopGwcbean.setPriceAdd(priceAdd);


        int oldSize = 0;

            if (gwcbeanhashMap.containsKey(shopGwcbean)) {
                oldSize = (gwcbeanhashMap.get(shopGwcbean));
            }
            int newSize = oldSize + 1;


        int singleOldSize = 0;
        if (shoppingSingle.containsKey(shopGoodsErjiGoods)) {
            singleOldSize = (shoppingSingle.get(shopGoodsErjiGoods));
        }
        int singleNewSize = singleOldSize + 1;

            gwcbeanhashMap.put(shopGwcbean, newSize);

        // The per-goods-object count is raised here too, so addShoppingSingle must not also be
        // called for the same add.
        shoppingSingle.put(shopGoodsErjiGoods, singleNewSize);

        int shoppingTotalPricey = 0;

        // This fresh bean becomes the per-goods key only when no entry for this goods id exists
        // yet; it carries the priceAdd of the variant that created it.
        ShopGwcbean OTHshopGwcbean = getOther(shopGoodsErjiGoods);

        OTHshopGwcbean.setPriceAdd(priceAdd);

        Boolean  true_yes_no = false;

        //商品价格
        for (Map.Entry<ShopGwcbean, Integer> entry: gwcbeanhashMap_other.entrySet()) {

            ShopGwcbean sgb = entry.getKey();

            Integer NUM = entry.getValue();

            // Matching on goodsId rather than by map lookup reuses the existing key even when its
            // other fields differ; an entry with a null goodsId throws here.
            if (sgb.goodsId.equals(shopGoodsErjiGoods.id)) {
                OTHshopGwcbean = sgb;

                true_yes_no = true;
            }
        }

        if (true_yes_no) {
            shoppingTotalPricey = (gwcbeanhashMap_other.get(OTHshopGwcbean));
        }
        newSize = shoppingTotalPricey + 1;

        gwcbeanhashMap_other.put(OTHshopGwcbean, newSize);

        // Recomputed only after both maps are updated, because getTotalMoney reads both.
        shoppingTotalPrice = getTotalMoney();

        // Double.parseDouble throws NumberFormatException for a non-numeric packing string and
        // NullPointerException for null, after the maps have already changed.
        shoppingTotalPricechf += Double.parseDouble(shopGwcbean.getPacking());

        shoppingAccount++;
        return true;
    }

    /**
     * 减少一份指定菜品
     *
     * @return true 菜品减少成功 false 本来就没有该菜品了
     */
    public boolean subShoppingSinglekw(MarketShop_goods_erji_goods shopGoodsErjiGoods,String kwid, String kwname,int position) {

        Integer oldSize = 0;

        // Unlike the add path, this key is built without priceAdd before it is looked up.
        ShopGwcbean shopGwcbean = new ShopGwcbean();
        shopGwcbean.setSort(shopGoodsErjiGoods.sort);
        shopGwcbean.setGoodsId(shopGoodsErjiGoods.id);
        shopGwcbean.setMarket_id(shopGoodsErjiGoods.market_id);
        shopGwcbean.setTypeide(shopGoodsErjiGoods.typeide);
        shopGwcbean.setTypeids(shopGoodsErjiGoods.typeids);
        shopGwcbean.setCategoryId(shopGoodsErjiGoods.categoryId);
        shopGwcbean.setSales_number(shopGoodsErjiGoods.sales_number);
        shopGwcbean.setTitle(shopGoodsErjiGoods.title);
        shopGwcbean.setPrice(shopGoodsErjiGoods.price);
        shopGwcbean.setPic(shopGoodsErjiGoods.pic);
        shopGwcbean.setLbpic(shopGoodsErjiGoods.lbpic);
        shopGwcbean.setRepertory(shopGoodsErjiGoods.repertory);
        shopGwcbean.setOvertime(shopGoodsErjiGoods.overtime);
        shopGwcbean.setPacking(shopGoodsErjiGoods.packing);
        shopGwcbean.setGroup_meals(shopGoodsErjiGoods.group_meals);
        shopGwcbean.setOriginal_price(shopGoodsErjiGoods.original_price);
        shopGwcbean.setSwitch_m(shopGoodsErjiGoods.switch_m);
        shopGwcbean.setIs_active(shopGoodsErjiGoods.is_active);
        shopGwcbean.setZprice(shopGoodsErjiGoods.zprice);
        shopGwcbean.setChoose_mr(shopGoodsErjiGoods.choose_mr);
        shopGwcbean.setDazhe(shopGoodsErjiGoods.dazhe);
        shopGwcbean.setXian_num(shopGoodsErjiGoods.xian_num);
        shopGwcbean.setCanbuy_num(shopGoodsErjiGoods.canbuy_num);
        shopGwcbean.setTotal(shopGoodsErjiGoods.total);
        shopGwcbean.setActive_name(shopGoodsErjiGoods.active_name);
        shopGwcbean.setSpecifications_off(shopGoodsErjiGoods.specifications_off);
        shopGwcbean.setKwid(kwid);
        shopGwcbean.setKwname(kwname);
        shopGwcbean.setBixuan(shopGoodsErjiGoods.bixuan);

            if (gwcbeanhashMap.containsKey(shopGwcbean)) {
                oldSize = (gwcbeanhashMap.get(shopGwcbean));
            }
        // Returns false when the variant is not in the cart, before any map or total changes.
        if (oldSize == null || oldSize <= 0)//无可减项
            return false;
        int newSize = oldSize - 1;

            gwcbeanhashMap.put(shopGwcbean, newSize);


        // Keeps the per-goods-object count in step with the variant count.
        subShoppingSingle(shopGoodsErjiGoods);

            if (newSize == 0)
                gwcbeanhashMap.remove(shopGwcbean);

        ShopGwcbean OTHshopGwcbean = getOther(shopGoodsErjiGoods);

//商品价格
        int shoppingTotalPricey = 0;


        Boolean  true_yes_no = false;
        for (Map.Entry<ShopGwcbean, Integer> entry: gwcbeanhashMap_other.entrySet()) {

            ShopGwcbean sgb = entry.getKey();

            Integer NUM = entry.getValue();

            if (sgb.goodsId.equals(shopGoodsErjiGoods.id)) {
                OTHshopGwcbean = sgb;

                true_yes_no = true;
            }
        }

        if (true_yes_no) {
            shoppingTotalPricey = (gwcbeanhashMap_other.get(OTHshopGwcbean));
        }
        // The per-goods quantity drops by one, and its entry is removed when it reaches zero.
        newSize = shoppingTotalPricey - 1;

        gwcbeanhashMap_other.put(OTHshopGwcbean, newSize);

        if (newSize == 0)
            gwcbeanhashMap_other.remove(OTHshopGwcbean);



        shoppingTotalPrice = getTotalMoney();
        // Packing is read from the goods object here, while the add path reads it from the built
        // bean.
        shoppingTotalPricechf -= Double.parseDouble(shopGoodsErjiGoods.getPacking());
            shoppingAccount--;


        // Posted only after counts and totals are updated, so subscribers read the new state; this
        // is the only method here that posts an event.
        EventBus.getDefault().post(new ShopJaJianbean(0,position ));

               return true;
    }

    //加递增的
    public boolean addShoppingSinglekwGwc(ShopGwcbean gwcbean) {


        // Works on a bean already in the cart and does not touch the per-goods-object map, unlike
        // addShoppingSinglekw.
        int oldSize = 0;
        String kwid = "";
        String kwname = "";

            if (gwcbeanhashMap.containsKey(gwcbean)) {
                oldSize = (gwcbeanhashMap.get(gwcbean));
            }
        int newSize = oldSize + 1;
        gwcbeanhashMap.put(gwcbean, newSize);
        kwid = gwcbean.getKwid();
        kwname = gwcbean.getKwname();
        // kwid and kwname are saved, set to null while the per-goods entry is found or inserted,
        // and put back at 340. When no entry matches, the passed bean itself becomes the per-goods
        // key, so one object then sits in both maps.
        gwcbean.setKwid(null);
        gwcbean.setKwname(null);
        ShopGwcbean OTHshopGwcbean = gwcbean;

//商品价格
        Boolean  true_yes_no = false;
        for (Map.Entry<ShopGwcbean, Integer> entry: gwcbeanhashMap_other.entrySet()) {

            ShopGwcbean sgb = entry.getKey();

            if (sgb.goodsId.equals(gwcbean.goodsId)) {
                OTHshopGwcbean = sgb;

                true_yes_no = true;
            }
        }
        int otherOldSize = 0;
        if (true_yes_no) {
             otherOldSize = (gwcbeanhashMap_other.get(OTHshopGwcbean));
        }





        int newSize2 = otherOldSize + 1;

        gwcbeanhashMap_other.put(OTHshopGwcbean, newSize2);

        if (newSize2==0)
            gwcbeanhashMap_other.remove(OTHshopGwcbean);


        gwcbean.setKwid(kwid);
        gwcbean.setKwname(kwname);

        shoppingTotalPrice = getTotalMoney();

        shoppingTotalPricechf += Double.parseDouble(gwcbean.getPacking());
        shoppingAccount++;
        return true;
    }

    //减一份
    public boolean subShoppingSinglekwgwc(ShopGwcbean gwcbean) {




        int oldSize = 0;
        String kwid = "";
        String kwname = "";

        if (gwcbeanhashMap.containsKey(gwcbean)) {
            oldSize = (gwcbeanhashMap.get(gwcbean));
        }

        // Returns false with no state changed when the bean has no count.
        if (oldSize <= 0) {
        return false;
      }
        int newSize = oldSize - 1;

        gwcbeanhashMap.put(gwcbean, newSize);

        if (newSize == 0) {
            gwcbeanhashMap.remove(gwcbean);
        }

        // The same save, null and restore of the kw fields as in the add counterpart, put back at
        // 409.
        kwid = gwcbean.getKwid();
        kwname = gwcbean.getKwname();
        gwcbean.setKwid(null);
        gwcbean.setKwname(null);
        ShopGwcbean OTHshopGwcbean = gwcbean;


        Boolean  true_yes_no = false;
        int shoppingTotalPricey = 0;
        for (Map.Entry<ShopGwcbean, Integer> entry: gwcbeanhashMap_other.entrySet()) {

            ShopGwcbean sgb = entry.getKey();

            Integer NUM = entry.getValue();

            if (sgb.goodsId.equals(gwcbean.goodsId)) {
                OTHshopGwcbean = sgb;

                true_yes_no = true;
            }
        }

        //商品价格
        if (true_yes_no) {
            shoppingTotalPricey = (gwcbeanhashMap_other.get(OTHshopGwcbean));
        }
        newSize = shoppingTotalPricey - 1;

        gwcbeanhashMap_other.put(OTHshopGwcbean, newSize);

        if (newSize == 0)
            gwcbeanhashMap_other.remove(OTHshopGwcbean);


        gwcbean.setKwid(kwid);
        gwcbean.setKwname(kwname);

        // As in the add counterpart, this does not touch the per-goods-object map and posts no
        // event.
        shoppingTotalPrice = getTotalMoney();
        shoppingTotalPricechf -= Double.parseDouble(gwcbean.getPacking());
        shoppingAccount--;

        return true;
    }

    /**
     * 清空购物车
     */
    public void clear() {

        // Resets the activity flag too, so the next pricing pass starts from type 0.
        shoppingAccount = 0;
        shoppingTotalPrice = 0.00;
        shoppingTotalPricechf = 0.00;
        flag = 0;
        shoppingSingle.clear();
        gwcbeanhashMap.clear();
        gwcbeanhashMap_other.clear();
    }


    /**
     * 计算总的价格，包括活动价等
     *
     * @return 购物车合计总金额
     */
    private double getTotalMoney() {
        // Prices in two passes. The first pass over variants records which activity types are
        // present and sums SKU goods by variant price. The second pass over per-goods entries
        // prices each goods by its activity type.
        double shoppingTotalPricemm = 0.00;

        double shoppingTotalPricey = 0.00;

        boolean kgBuy = false;
        boolean mBuy = false;
        boolean pgBuy = false;
        boolean yBuy = false;

        // The field is final and never null, so in effect this checks for emptiness; an empty cart
        // gives 0 and resets flag.
        if (gwcbeanhashMap != null && gwcbeanhashMap.size() != 0) {
            //遍历购物车
            for (Map.Entry<ShopGwcbean, Integer> entry : gwcbeanhashMap.entrySet()) {
                //购物车菜品
                ShopGwcbean shopGwcbean = entry.getKey();
                //菜品数量
                Integer goodsAmount = entry.getValue();

                Log.e("eee", "getTotalMoney-shopGwcbean.is_active:" + shopGwcbean.is_active);

                // A null is_active throws here. A seckill or group-buy entry overwrites flag,
                // while tiered sets it only when flag is still 0.
                if (shopGwcbean.is_active.equals("1")) {//秒杀
                    flag = 1;
                    kgBuy = true;
                } else if (shopGwcbean.is_active.equals("2")) {//阶梯
                    if (flag == 0) flag = 2;
                    mBuy = true;
                } else if (shopGwcbean.is_active.equals("6")) {
                    flag = 6;
                    pgBuy = true;
                } else if ("7".equals(shopGwcbean.is_active)) {
                    flag = 7;
                    yBuy = true;
                } else if ("2".equals(shopGwcbean.getSpecifications_off())) {//2:sku 1 统一规格
                    double dPrice;
                    if (Double.parseDouble(shopGwcbean.priceAdd) > 0) {//有sku 就用sku的价格
                        dPrice = Double.parseDouble(shopGwcbean.priceAdd);
                    } else {
                        dPrice = Double.parseDouble(shopGwcbean.getPrice());
                    }

                    shoppingTotalPricemm += dPrice * goodsAmount;
                }

            }

            // Becomes 1 after the first seckill entry, so later seckill entries fall to the else
            // branch at original price.
            int is_null = 0;

            //特价商品遍历
            for (Map.Entry<ShopGwcbean, Integer> entry : gwcbeanhashMap_other.entrySet()) {
                //菜品数量
                Integer goodsAmount = entry.getValue();

                ShopGwcbean shopGwcbean = entry.getKey();

                double dPrice = Double.parseDouble(shopGwcbean.getPrice());//单价

                String xsString = shopGwcbean.getIs_active();//特价类型
                // The switch throws NullPointerException when is_active is null.
                switch (xsString) {
                    case "1":
                        //秒杀遍历
                        Integer actNum = Integer.valueOf(shopGwcbean.getCanbuy_num());//限购数量
                        if (is_null == 0) {
                            // With canbuy_num 2, quantity 5, price 9.9 and original 19.9, and no
                            // other activity present, the total is 2*9.9 + 3*19.9 = 79.5. If
                            // group-buy, tiered or special goods are also present, all 5 units
                            // cost 19.9 each.
                            if (pgBuy || mBuy || yBuy) {
                                shoppingTotalPricey += goodsAmount * Double.parseDouble(shopGwcbean.getOriginal_price());//全部以正常价格计算
                            } else {

                                if (goodsAmount > actNum) {
                                    shoppingTotalPricey += actNum * dPrice + (goodsAmount - actNum) * Double.parseDouble(shopGwcbean.getOriginal_price());//超出部分以正常价格计算
                                } else {
                                    shoppingTotalPricey +=  goodsAmount * dPrice;//全部以活动价格计算
                                }
                            }
                        }else{
                            shoppingTotalPricey += goodsAmount * Double.parseDouble(shopGwcbean.getOriginal_price());
                        }
                        //只有第一个秒杀商品按活动价计算
                        is_null=1;

                        break;
                    case "2"://阶梯价
                        // With xian_num 3, zprice 5, price 8 and quantity 4, the total is 3*5 +
                        // 1*8 = 23. When xian_num is 0 or the quantity is at most xian_num, every
                        // unit costs zprice.
                        if (pgBuy || kgBuy || yBuy) {
                            shoppingTotalPricey += goodsAmount * Double.parseDouble(shopGwcbean.getOriginal_price());
                        } else {
                            Integer xiannum = Integer.valueOf(shopGwcbean.getXian_num());//规定数量
                            if (goodsAmount > xiannum && xiannum != 0) {
                                shoppingTotalPricey += xiannum * Double.parseDouble(shopGwcbean.getZprice()) + (goodsAmount - xiannum) * dPrice;
                            } else {
                                shoppingTotalPricey += goodsAmount * Double.parseDouble(shopGwcbean.getZprice());
                            }
                        }
                        break;
                    case "6":
                        //拼购遍历
                        Log.e("eee", "shopGwcbean-shopGwcbean:22 " + shopGwcbean);
                        // Only the first unit can get zprice, when isNewUser is "1" or isSold is
                        // "0". For example, quantity 3, zprice 1 and price 10 give 1 + 10 + 10 =
                        // 21. A null isNewUser throws.
                        for (int i = 0; i < goodsAmount; i++) {//按数量算
                            //如果是新人价
                            if (i < 1 && (shopGwcbean.isNewUser.equals("1") || (shopGwcbean.isSold != null && shopGwcbean.isSold.equals("0")))) {//是新用户 并且未下过单
                                shoppingTotalPricey +=  Double.parseDouble(shopGwcbean.getZprice());
                            } else {
                                shoppingTotalPricey += Double.parseDouble(shopGwcbean.getPrice());
                            }

                        }
                        break;
                    case "7":
                        //特价遍历

                        for (int i = 0; i < goodsAmount; i++) {//按数量算
                            Log.e("eee", "shopGwcbean-shopGwcbeanisNewUser: " + shopGwcbean.isNewUser);
                            Log.e("eee", "shopGwcbean-shopGwcbeanisSold: " + shopGwcbean.isSold);
                            Log.e("eee", "shopGwcbean-shopGwcbean: " + shopGwcbean);
                            Log.e("eee", "getTotalMoney-price: " + Double.parseDouble(shopGwcbean.getZprice()) + "---" + Double.parseDouble(shopGwcbean.getOriginal_price()));

                            double price;
                            //如果是新人价
                            if (i < 1 && (shopGwcbean.isNewUser.equals("1") || (shopGwcbean.isSold != null && shopGwcbean.isSold.equals("0")))) {//是新用户 并且未下过单
                                Log.e("eee", "getTotalMoney-zprice: " + Double.parseDouble(shopGwcbean.getZprice()));
                                price = Double.parseDouble(shopGwcbean.getZprice());
                            } else {
                                price = Double.parseDouble(shopGwcbean.getPrice());
                            }
                            shoppingTotalPricey += price;
                        }
                        break;
                    default:



                        Log.e("eee", "shopGwcbean-shopGwcbean11: "+shopGwcbean );
                        // The SKU sum from the first pass covers every SKU goods, so it is added
                        // on the first SKU entry met and zeroed; later SKU entries add nothing.
                        if ("2".equals(shopGwcbean.getSpecifications_off())) {//2:sku 1 统一规格
                            //sku商品的合计已在购物车遍历中算出
                            shoppingTotalPricey += shoppingTotalPricemm;
                            shoppingTotalPricemm = 0;
                        } else {
                            shoppingTotalPricey += dPrice * goodsAmount;//价格*份数
                        }
                        break;
                }

            }

        } else {//购物车是空的
            // An empty variant map gives a total of 0 even if the per-goods map still has entries.
            shoppingTotalPricey = 0.00;
            flag = 0;
        }
        return shoppingTotalPricey;
    }


    /**
     * Builds the per-goods key without kwid, kwname or priceAdd, but with isNewUser and isSold,
     * which the group-buy and special-price cases in getTotalMoney read.
     */
    private ShopGwcbean getOther(MarketShop_goods_erji_goods shopGoodsErjiGoods) {
        ShopGwcbean shopGwcbean = new ShopGwcbean();
        shopGwcbean.setSort(shopGoodsErjiGoods.sort);
        shopGwcbean.setGoodsId(shopGoodsErjiGoods.id);
        shopGwcbean.setMarket_id(shopGoodsErjiGoods.market_id);
        shopGwcbean.setTypeide(shopGoodsErjiGoods.typeide);
        shopGwcbean.setCategoryId(shopGoodsErjiGoods.categoryId);
        shopGwcbean.setSales_number(shopGoodsErjiGoods.sales_number);
        shopGwcbean.setTitle(shopGoodsErjiGoods.title);
        shopGwcbean.setPrice(shopGoodsErjiGoods.price);
        shopGwcbean.setPic(shopGoodsErjiGoods.pic);
        shopGwcbean.setLbpic(shopGoodsErjiGoods.lbpic);
        shopGwcbean.setRepertory(shopGoodsErjiGoods.repertory);
        shopGwcbean.setOvertime(shopGoodsErjiGoods.overtime);
        shopGwcbean.setPacking(shopGoodsErjiGoods.packing);
        shopGwcbean.setGroup_meals(shopGoodsErjiGoods.group_meals);
        shopGwcbean.setOriginal_price(shopGoodsErjiGoods.original_price);
        shopGwcbean.setSwitch_m(shopGoodsErjiGoods.switch_m);
        shopGwcbean.setIs_active(shopGoodsErjiGoods.is_active);
        shopGwcbean.setZprice(shopGoodsErjiGoods.zprice);
        shopGwcbean.setChoose_mr(shopGoodsErjiGoods.choose_mr);
        shopGwcbean.setDazhe(shopGoodsErjiGoods.dazhe);
        shopGwcbean.setXian_num(shopGoodsErjiGoods.xian_num);
        shopGwcbean.setCanbuy_num(shopGoodsErjiGoods.canbuy_num);
        shopGwcbean.setTotal(shopGoodsErjiGoods.total);
        shopGwcbean.setActive_name(shopGoodsErjiGoods.active_name);
        shopGwcbean.setSpecifications_off(shopGoodsErjiGoods.specifications_off);
        shopGwcbean.setBixuan(shopGoodsErjiGoods.bixuan);
        shopGwcbean.setIsNewUser(shopGoodsErjiGoods.isNewUser);
        shopGwcbean.setIsSold(shopGoodsErjiGoods.isSold);
        return shopGwcbean;
    }


}
