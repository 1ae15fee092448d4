/*
 * Holds one cart line and moves it between screens as an Android Parcelable: writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, called through CREATOR, reads
 * them back in that same order. Only quantity and the tick state can change after construction,
 * through setQty and setChoosed.
 */
package com.valvatro.dexin.secondui.bean.shopcat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of the mall cart: which shop and cart item it is, its price, count and picture,
 * and whether it is ticked. Parcelled inside ShopCarWrapper to the order confirmation screen.
 */
public class GoodsInfo implements Parcelable {

    private String shop_id;
    private String item_id;
    /**
     * 1 when the cart item is active (ticked on the server), 2 when not.
     */
    private int active;
    private String product_id;
    private String sku;
    private String name;
    private int qty;
    /**
     * Price is kept as text, so any sum over lines must parse it first.
     */
    private String product_price;
    private String product_image;
    private String custom_option_sku;
    /**
     * 该商品是否被选择
     */
    private boolean isChoosed;

    /**
     * Sets every field; the identifiers and price cannot be changed afterwards.
     */
    public GoodsInfo(String shop_id, String item_id, int active, String product_id, String sku, String name, int qty,
                     String product_price, String product_image, String custom_option_sku, boolean isChoosed) {
        this.shop_id = shop_id;
        this.item_id = item_id;
        this.active = active;
        this.product_id = product_id;
        this.sku = sku;
        this.name = name;
        this.qty = qty;
        this.product_price = product_price;
        this.product_image = product_image;
        this.custom_option_sku = custom_option_sku;
        this.isChoosed = isChoosed;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later value into the wrong field.
     */
    protected GoodsInfo(Parcel in) {
        shop_id = in.readString();
        item_id = in.readString();
        active = in.readInt();
        product_id = in.readString();
        sku = in.readString();
        name = in.readString();
        qty = in.readInt();
        product_price = in.readString();
        product_image = in.readString();
        custom_option_sku = in.readString();
        // The boolean travels as one byte; any nonzero byte reads back as true.
        isChoosed = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild instances and arrays of this class from a Parcel.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shop_id);
        dest.writeString(item_id);
        dest.writeInt(active);
        dest.writeString(product_id);
        dest.writeString(sku);
        dest.writeString(name);
        dest.writeInt(qty);
        dest.writeString(product_price);
        dest.writeString(product_image);
        dest.writeString(custom_option_sku);
        // Writes true as 1 and false as 0, matching the read in the Parcel constructor.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
    }

    public String getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }

    public int getQty() {
        return qty;
    }

    /**
     * No bound is checked, so zero or negative counts are stored as given.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getCustom_option_sku() {
        return custom_option_sku;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
