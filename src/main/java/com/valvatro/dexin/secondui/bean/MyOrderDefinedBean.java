/*
 * Both constructors store their arguments, and every field is then exposed only through a getter.
 * A list screen can draw a shop header and its goods lines from one object this way. The goods
 * list is the same reference that was passed in, so changes the caller makes to that list show
 * through getList.
 */
package com.valvatro.dexin.secondui.bean;

import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import java.util.List;

/**
 * One shop block of the order details list: the shop, its goods lines and the order type.
 */
public class MyOrderDefinedBean {

    private ShopDefinedBean shopBean;
    private List<OrderDetailResponse.DataBean.ItemsBean> list;
    private int orderType;

    public MyOrderDefinedBean(ShopDefinedBean shopBean, List<OrderDetailResponse.DataBean.ItemsBean> list, int orderType) {
        this.shopBean = shopBean;
        this.list = list;
        this.orderType = orderType;
    }

    public ShopDefinedBean getShopBean() {
        return shopBean;
    }

    public List<OrderDetailResponse.DataBean.ItemsBean> getList() {
        return list;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Header data for one shop block; the shop id is kept as an int and the order status as a
     * String, and none of them can change after construction.
     */
    public static class ShopDefinedBean {

        private int shopId;
        private String shopLogo;
        private String shopName;
        private String orderStatus;

        public ShopDefinedBean(int shopId, String shopLogo, String shopName, String orderStatus) {
            this.shopId = shopId;
            this.shopLogo = shopLogo;
            this.shopName = shopName;
            this.orderStatus = orderStatus;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
