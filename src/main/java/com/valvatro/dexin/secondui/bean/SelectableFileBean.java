/*
 * Describes one entry of a pickable media list: an add placeholder, an image or a video, each with
 * local, network and thumbnail paths. The three factories set fileType and the local paths. The
 * image factory uses the file path as its own thumbnail, while the video factory takes a separate
 * thumbnail path. No factory sets fileUrl or image; only their setters fill them. When parceled,
 * the object writes fileType as an int and then four strings in a fixed order, which the Parcel
 * constructor reads back the same way.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectableFileBean implements Parcelable {

    /**
     * Type codes for fileType: -1 for the add placeholder, 0 for an image, 1 for a video.
     */
    public static final int ADD = -1;
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;

    /**
     * 文件类型
     */
    private int fileType;
    /**
     * 本地文件地址
     */
    private String filePath;
    /**
     * 网络文件地址
     */
    private String fileUrl;
    /**
     * 视频缩略图地址
     */
    private String thumbPath;
    /**
     * 网络缩略图地址
     */
    private String image;

    /**
     * Returns an entry whose fileType is -1 and whose paths are all null.
     */
    public static SelectableFileBean add(){
        SelectableFileBean selectableFileBean = new SelectableFileBean();
        selectableFileBean.setFileType(ADD);
        return selectableFileBean;
    }
    /**
     * Uses the same path for the file and the thumbnail, so image("/a.jpg") gives both filePath
     * and thumbPath the value "/a.jpg".
     */
    public static SelectableFileBean image(String filePath){
        SelectableFileBean selectableFileBean = new SelectableFileBean();
        selectableFileBean.setFileType(IMAGE);
        selectableFileBean.setFilePath(filePath);
        selectableFileBean.setThumbPath(filePath);
        return selectableFileBean;
    }
    /**
     * Keeps the separate thumbnail path; a null thumbPath is stored as is.
     */
    public static SelectableFileBean video(String filePath,String thumbPath){
        SelectableFileBean selectableFileBean = new SelectableFileBean();
        selectableFileBean.setFileType(VIDEO);
        selectableFileBean.setFilePath(filePath);
        selectableFileBean.setThumbPath(thumbPath);
        return selectableFileBean;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The order is fileType, filePath, fileUrl, thumbPath, image, and it must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileType);
        dest.writeString(filePath);
        dest.writeString(fileUrl);
        dest.writeString(thumbPath);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SelectableFileBean() {
    }

    /**
     * Reads the int first and then the four strings, in the same order that writeToParcel writes
     * them.
     */
    protected SelectableFileBean(Parcel in) {
        fileType = in.readInt();
        filePath = in.readString();
        fileUrl = in.readString();
        thumbPath = in.readString();
        image = in.readString();
    }

    public static final Creator<SelectableFileBean> CREATOR = new Creator<SelectableFileBean>() {
        @Override
        public SelectableFileBean createFromParcel(Parcel source) {
            return new SelectableFileBean(source);
        }

        @Override
        public SelectableFileBean[] newArray(int size) {
            return new SelectableFileBean[size];
        }
    };
}
