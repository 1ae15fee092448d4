/*
 * Holds one store's id, name, per-store shipping price and its selection and editing flags, and
 * lets Android pass it between components as a Parcelable. Instances are built either from the
 * public three-argument constructor or, through CREATOR, from a Parcel. writeToParcel and the
 * Parcel constructor must move the same fields in the same order, so any field added to one has to
 * be added to the other at the same position.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfoSingle implements Parcelable {
    private String id;
    /**
     * 店铺名
     */
    private String name;
    /**
     * 该店铺是否被选择
     */
    private boolean isChoosed;
    /**
     * 该店铺是否处于可编辑状态
     * 下面的商品是否处于可编辑状态
     */
    private boolean isEditor;
    /**
     * actionbar上的全部编辑按钮
     */
    private boolean ActionBarEditor;
    /**
     * Has no getter or setter, but it is written to and read from the parcel with the other
     * fields, so its value survives parceling.
     */
    private int flag ;
    /**
     * 每个商店的运费
     */
    private String shopShippingPrices;

    /**
     * Sets only the id, name and shipping price; the three booleans start false and flag starts at
     * 0.
     */
    public StoreInfoSingle(String id, String name, String shopShippingPrices) {
        this.id = id;
        this.name = name;
        this.shopShippingPrices = shopShippingPrices;
    }

    public String getShopShippingPrices() {
        return shopShippingPrices;
    }

    public void setShopShippingPrices(String shopShippingPrices) {
        this.shopShippingPrices = shopShippingPrices;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public boolean isActionBarEditor() {
        return ActionBarEditor;
    }

    public void setActionBarEditor(boolean actionBarEditor) {
        ActionBarEditor = actionBarEditor;
    }

    /**
     * Android calls this to rebuild instances from a Parcel; each one goes through the protected
     * Parcel constructor.
     */
    public static final Creator<StoreInfoSingle> CREATOR = new Creator<StoreInfoSingle>() {
        @Override
        public StoreInfoSingle createFromParcel(Parcel in) {
            return new StoreInfoSingle(in);
        }

        @Override
        public StoreInfoSingle[] newArray(int size) {
            return new StoreInfoSingle[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: two strings, three bytes turned into
     * booleans (any non-zero byte counts as true), one int, then the shipping-price string.
     * Reordering either side shifts every later field.
     */
    protected StoreInfoSingle(Parcel in) {
        id = in.readString();
        name = in.readString();
        isChoosed = in.readByte() != 0;
        isEditor = in.readByte() != 0;
        ActionBarEditor = in.readByte() != 0;
        flag = in.readInt();
        shopShippingPrices = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Each boolean is stored as a single byte, 1 for true and 0 for false, to match the
        // readByte calls on the reading side.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
        dest.writeByte((byte) (isEditor ? 1 : 0));
        dest.writeByte((byte) (ActionBarEditor ? 1 : 0));
        dest.writeInt(flag);
        dest.writeString(shopShippingPrices);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
