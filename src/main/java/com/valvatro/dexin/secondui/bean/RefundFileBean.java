/*
 * Describes one entry of an attachment list, either the add placeholder with no URL or an image
 * with a URL. The add and image factories build these two kinds, while the two-argument
 * constructor accepts any type and URL. The Parcel constructor reads fileType as an int and then
 * fileUrl, matching writeToParcel.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RefundFileBean implements Parcelable {
    //-1为添加 0为图片
    public static final int  ADD = -1;
    public static final int IMAGE = 0;

    private int fileType; //文件类型
    private String fileUrl;
    /**
     * Returns an entry whose fileType is -1 and whose fileUrl is null.
     */
    public static RefundFileBean add(){
        RefundFileBean refundFileBean = new RefundFileBean();
        refundFileBean.setFileType(ADD);
        return refundFileBean;
    }
    /**
     * Sets fileType to 0 and stores the given URL; a null URL is stored as is.
     */
    public static RefundFileBean image(String fileUrl){
        RefundFileBean refundFileBean = new RefundFileBean();
        refundFileBean.setFileType(IMAGE);
        refundFileBean.setFileUrl(fileUrl);
        return refundFileBean;
    }
    public RefundFileBean(int fileType, String fileUrl) {
        this.fileType = fileType;
        this.fileUrl = fileUrl;
    }

    public RefundFileBean() {
    }

    /**
     * Reads the int before the string, in the same order that writeToParcel uses.
     */
    protected RefundFileBean(Parcel in) {
        fileType = in.readInt();
        fileUrl = in.readString();
    }

    /**
     * Writes fileType before fileUrl; the Parcel constructor relies on that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileType);
        dest.writeString(fileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefundFileBean> CREATOR = new Creator<RefundFileBean>() {
        @Override
        public RefundFileBean createFromParcel(Parcel in) {
            return new RefundFileBean(in);
        }

        @Override
        public RefundFileBean[] newArray(int size) {
            return new RefundFileBean[size];
        }
    };

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
