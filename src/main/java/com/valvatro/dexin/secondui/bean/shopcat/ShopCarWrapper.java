/*
 * Pairs one StoreInfo with its list of GoodsInfo and parcels both together: the shop is written
 * first as a nested Parcelable, then the goods as a typed list, and the Parcel constructor reads
 * them back in that order.
 */
package com.valvatro.dexin.secondui.bean.shopcat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop of the mall cart together with the goods to settle, parcelled to the order confirmation
 * screen.
 */
public class ShopCarWrapper implements Parcelable {

    private StoreInfo storeInfo;
    /**
     * This empty list is replaced by both constructors, so a null passed in stays null.
     */
    private List<GoodsInfo> childrens = new ArrayList<>();

    public ShopCarWrapper(StoreInfo storeInfo, List<GoodsInfo> childrens) {
        this.storeInfo = storeInfo;
        this.childrens = childrens;
    }

    protected ShopCarWrapper(Parcel in) {
        // StoreInfo's class loader lets the nested Parcelable's creator be found when reading.
        storeInfo = in.readParcelable(StoreInfo.class.getClassLoader());
        // GoodsInfo.CREATOR rebuilds each element in the order writeTypedList wrote them.
        childrens = in.createTypedArrayList(GoodsInfo.CREATOR);
    }

    public static final Creator<ShopCarWrapper> CREATOR = new Creator<ShopCarWrapper>() {
        @Override
        public ShopCarWrapper createFromParcel(Parcel in) {
            return new ShopCarWrapper(in);
        }

        @Override
        public ShopCarWrapper[] newArray(int size) {
            return new ShopCarWrapper[size];
        }
    };

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public List<GoodsInfo> getChildrens() {
        return childrens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(storeInfo, i);
        parcel.writeTypedList(childrens);
    }
}
