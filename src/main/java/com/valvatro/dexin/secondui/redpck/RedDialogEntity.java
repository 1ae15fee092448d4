package com.valvatro.dexin.secondui.redpck;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the open-red-packet dialog shows and needs: the sender's picture and name, the blessing,
 * the red packet id, how it was sent (openType "private_red_pck" or "group_red_pck"), the chat it
 * belongs to and its status (3 when expired). A square-market packet (market) has no sender id.
 */
public class RedDialogEntity implements Parcelable {

    private String headImg;
    private String bossName;
    private String remark;
    private String redPckId;
    private String openType;
    private String targetid;
    private String bossId;
    private boolean market;
    private int status;

    /**
     * A red packet sent in a chat by the user bossId.
     */
    public RedDialogEntity(String headImg, String bossName, String remark, String redPckId, String openType,
                           String targetid, String bossId, int status) {
        this.headImg = headImg;
        this.bossName = bossName;
        this.remark = remark;
        this.redPckId = redPckId;
        this.openType = openType;
        this.targetid = targetid;
        this.bossId = bossId;
        // market stays false, so this is never a square-market packet.
        this.status = status;
    }

    /**
     * A red packet of the square market when market is true; targetid is then the group id.
     */
    public RedDialogEntity(String headImg, String bossName, String remark, String redPckId, String openType,
                           String targetid, boolean market, int status) {
        this.headImg = headImg;
        this.bossName = bossName;
        this.remark = remark;
        this.redPckId = redPckId;
        this.openType = openType;
        this.targetid = targetid;
        this.market = market;
        // bossId stays null here. A market packet therefore carries no sender id through the
        // parcel.
        this.status = status;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other mixes up the fields.
     */
    protected RedDialogEntity(Parcel in) {
        headImg = in.readString();
        bossName = in.readString();
        remark = in.readString();
        redPckId = in.readString();
        openType = in.readString();
        targetid = in.readString();
        bossId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        market = in.readByte() != 0;
        status = in.readInt();
    }

    public static final Creator<RedDialogEntity> CREATOR = new Creator<RedDialogEntity>() {
        @Override
        public RedDialogEntity createFromParcel(Parcel in) {
            return new RedDialogEntity(in);
        }

        @Override
        public RedDialogEntity[] newArray(int size) {
            return new RedDialogEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Keep the order in step with the Parcel constructor. Null strings are written and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImg);
        dest.writeString(bossName);
        dest.writeString(remark);
        dest.writeString(redPckId);
        dest.writeString(openType);
        dest.writeString(targetid);
        dest.writeString(bossId);
        dest.writeByte((byte) (market ? 1 : 0));
        dest.writeInt(status);
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBossName() {
        return bossName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRedPckId() {
        return redPckId;
    }

    public String getOpenType() {
        return openType;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getBossId() {
        return bossId;
    }

    public boolean isMarket() {
        return market;
    }

    public int getStatus() {
        return status;
    }
}
