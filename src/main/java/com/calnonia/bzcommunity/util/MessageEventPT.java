package com.calnonia.bzcommunity.util;

/**
 * A group-buy goods chosen for ordering, with the group it joins (tuan_id, "0" when none).
 */
public class MessageEventPT {

    private final String lbpic;
    private final String title;
    private final String sales_number;
    private final String typeide;
    private final String sort;
    private final String id;
    private final String categoryId;
    private final String market_id;
    private final String tuan_id;

    public MessageEventPT(String lbpic, String title, String sales_number, String typeide, String sort, String id, String categoryId, String market_id, String tuan_id) {
        this.lbpic = lbpic;
        this.title = title;
        this.sales_number = sales_number;
        this.typeide = typeide;
        this.sort = sort;
        this.id = id;
        this.categoryId = categoryId;
        this.market_id = market_id;
        this.tuan_id = tuan_id;
    }

    public String getLbpic() {
        return lbpic;
    }

    public String getTitle() {
        return title;
    }

    public String getSales_number() {
        return sales_number;
    }

    public String getTypeide() {
        return typeide;
    }

    public String getSort() {
        return sort;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getMarket_id() {
        return market_id;
    }

    public String getTuan_id() {
        return tuan_id;
    }
}
