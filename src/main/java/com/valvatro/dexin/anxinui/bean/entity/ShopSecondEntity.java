/*
 * Carries a name, a classify id and a selected position and implements Parcelable so it can be
 * placed in a Parcel. writeToParcel flattens the three fields, and CREATOR rebuilds an instance
 * through the Parcel constructor, so both must keep the same field order.
 */
package com.valvatro.dexin.anxinui.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopSecondEntity implements Parcelable {

    private String name;
    private int classifyId;
    private int selectPosition;

    public ShopSecondEntity(String name, int classifyId,int selectPosition) {
        this.name = name;
        this.classifyId = classifyId;
        this.selectPosition = selectPosition;
    }

    /**
     * Reads in the exact order writeToParcel writes: name, then classifyId, then selectPosition.
     * Swapping two reads would put values in the wrong fields or misread the string.
     */
    protected ShopSecondEntity(Parcel in) {
        name = in.readString();
        classifyId = in.readInt();
        selectPosition = in.readInt();
    }

    /**
     * Android looks up this static field to recreate instances. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ShopSecondEntity> CREATOR = new Creator<ShopSecondEntity>() {
        @Override
        public ShopSecondEntity createFromParcel(Parcel in) {
            return new ShopSecondEntity(in);
        }

        @Override
        public ShopSecondEntity[] newArray(int size) {
            return new ShopSecondEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(classifyId);
        dest.writeInt(selectPosition);
    }
}
