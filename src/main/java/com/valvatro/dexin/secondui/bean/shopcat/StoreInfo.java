/*
 * Holds one cart shop's identity, rating, follow counts, tick state and shipping price, and
 * parcels them: writeToParcel writes nine values in a fixed order and the Parcel constructor reads
 * them back in that order, the last being flag.
 */
package com.valvatro.dexin.secondui.bean.shopcat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shop of the mall cart with its tick state and freight; parcelled inside ShopCarWrapper.
 */
public class StoreInfo implements Parcelable {

    private String id;
    /**
     * 店铺名
     */
    private String name;
    private String star;
    private String logo_url;
    private int follow;
    private int user_follow;
    /**
     * 该店铺是否被选择
     */
    private boolean isChoosed;
    /**
     * 每个商店的运费
     */
    private String shopShippingPrices;
    /**
     * Booking hour of the flash-sale store, -1 for none; stays 0 for ordinary shops.
     */
    private int flag;

    /**
     * Only the Parcel constructor assigns flag; this one leaves it at the int default.
     */
    public StoreInfo(String id, String name, String star, String logo_url, int follow, int user_follow,
                     boolean isChoosed, String shopShippingPrices) {
        this.id = id;
        this.name = name;
        this.star = star;
        this.logo_url = logo_url;
        this.follow = follow;
        this.user_follow = user_follow;
        this.isChoosed = isChoosed;
        this.shopShippingPrices = shopShippingPrices;
    }

    /**
     * Read order must match writeToParcel exactly; flag comes last, so adding a field before it on
     * one side only would shift its value.
     */
    protected StoreInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        star = in.readString();
        logo_url = in.readString();
        follow = in.readInt();
        user_follow = in.readInt();
        // A byte of any nonzero value restores true.
        isChoosed = in.readByte() != 0;
        shopShippingPrices = in.readString();
        flag = in.readInt();
    }

    public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel in) {
            return new StoreInfo(in);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(star);
        dest.writeString(logo_url);
        dest.writeInt(follow);
        dest.writeInt(user_follow);
        // The tick state is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
        dest.writeString(shopShippingPrices);
        dest.writeInt(flag);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    /**
     * Returns the shipping price as text; parsing is left to callers.
     */
    public String getShopShippingPrices() {
        return shopShippingPrices;
    }

    public int getFlag() {
        return flag;
    }
}
