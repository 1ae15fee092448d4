/*
 * Groups one StoreInfoSingle with a list of GoodsInfoSingle items and makes the pair Parcelable.
 * The store is written with writeParcelable and read with readParcelable using its class loader.
 * The list is written as a typed list and rebuilt with GoodsInfoSingle.CREATOR, so both element
 * classes must be Parcelable.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SingleShopCarWrapper implements Parcelable {
    private StoreInfoSingle storeInfo;
    /**
     * Starts as an empty list, but both constructors replace it: the public one with the given
     * list, which may be null, and the Parcel one with a newly created list.
     */
    private List<GoodsInfoSingle> childrens = new ArrayList<>();

    protected SingleShopCarWrapper(Parcel in) {
        // Reads the store before the list, in the order that writeToParcel writes them.
        storeInfo = in.readParcelable(StoreInfoSingle.class.getClassLoader());
        childrens = in.createTypedArrayList(GoodsInfoSingle.CREATOR);
    }

    public static final Creator<SingleShopCarWrapper> CREATOR = new Creator<SingleShopCarWrapper>() {
        @Override
        public SingleShopCarWrapper createFromParcel(Parcel in) {
            return new SingleShopCarWrapper(in);
        }

        @Override
        public SingleShopCarWrapper[] newArray(int size) {
            return new SingleShopCarWrapper[size];
        }
    };

    public SingleShopCarWrapper(StoreInfoSingle storeInfo, List<GoodsInfoSingle> childrens) {
        this.storeInfo = storeInfo;
        this.childrens = childrens;
    }

    public StoreInfoSingle getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfoSingle storeInfo) {
        this.storeInfo = storeInfo;
    }

    public List<GoodsInfoSingle> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<GoodsInfoSingle> childrens) {
        this.childrens = childrens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to writeParcelable for the store; a null list is written as a marker
     * and is read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(storeInfo, i);
        parcel.writeTypedList(childrens);
    }
}
