/*
 * Holds one cart line's fixed description plus two mutable parts, the quantity and the chosen
 * flag, which are the only fields with setters. It moves between screens as a Parcel:
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of a single shop's cart, parcelled inside SingleShopCarWrapper.
 */
public class GoodsInfoSingle implements Parcelable {

    private String shopId;
    private int item_id;
    private String id;
    private String name;
    private double price;
    /**
     * 规格描述
     */
    private String specifications;
    private String imageUrl;
    private int count;
    /**
     * 该商品是否被选择
     */
    private boolean isChoosed;

    public GoodsInfoSingle(String shopId, int item_id, String id, String name, double price, String specifications,
                           String imageUrl, int count, boolean isChoosed) {
        this.shopId = shopId;
        this.item_id = item_id;
        this.id = id;
        this.name = name;
        this.price = price;
        this.specifications = specifications;
        this.imageUrl = imageUrl;
        this.count = count;
        this.isChoosed = isChoosed;
    }

    /**
     * A Parcel is read back by position, so this order must mirror writeToParcel exactly; a field
     * added in only one place, or at a different place in each, shifts every later value into the
     * wrong field.
     */
    protected GoodsInfoSingle(Parcel in) {
        shopId = in.readString();
        item_id = in.readInt();
        id = in.readString();
        name = in.readString();
        price = in.readDouble();
        specifications = in.readString();
        imageUrl = in.readString();
        count = in.readInt();
        // The boolean travels as a byte, and any non-zero byte reads as chosen.
        isChoosed = in.readByte() != 0;
    }

    public static final Creator<GoodsInfoSingle> CREATOR = new Creator<GoodsInfoSingle>() {
        @Override
        public GoodsInfoSingle createFromParcel(Parcel in) {
            return new GoodsInfoSingle(in);
        }

        @Override
        public GoodsInfoSingle[] newArray(int size) {
            return new GoodsInfoSingle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeInt(item_id);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeString(specifications);
        dest.writeString(imageUrl);
        dest.writeInt(count);
        // true is written as 1 and false as 0, which the read side turns back into the flag.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
    }

    public String getShopId() {
        return shopId;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
