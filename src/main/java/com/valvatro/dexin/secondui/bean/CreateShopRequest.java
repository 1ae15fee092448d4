/*
 * Carries the many string fields of a shop creation request and passes them between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them, so the two lists must change together. Adding a field to only one of
 * them shifts every later value by one slot. The no-argument constructor leaves every field null
 * except maxMemberCount and Isverification, which start with string defaults. Every field is a
 * plain string with a getter and a setter, and nothing is validated.
 */
package com.valvatro.dexin.secondui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateShopRequest implements Parcelable {

    private String name;
    private String typeId;
    private String typeName;

    private String realName;
    private String idCard;
    private String idFrontPhoto;
    private String idCounterPhoto;
    private String idValidityPeriod;
    /**
     * Starts as the string "2000" in objects built with the no-argument constructor. A copy
     * rebuilt from a Parcel takes whatever value was written instead, including null.
     */
    private String maxMemberCount = "2000";
    private String portraitUri;
    private String phone;
    private String tag;
    /**
     * The field name is capitalised; getIsverification and setIsverification access it. It starts
     * as the string "1".
     */
    private String Isverification ="1";
    private String bulletin;


    private String miaoyinNum;
    private String type;
    private String businessLicense;
    private String province;
    private String legalPerson;
    private String companyName;
    private String cardIdFront;
    private String cardIdReverse;
    private String nickname;
    private String userName;

    /**
     * Written and read second to last in the parcel, just before shopLogo.
     */
    private String isShop;
    private String shopLogo;

    public String getIsShop() {
        return isShop;
    }

    public void setIsShop(String isShop) {
        this.isShop = isShop;
    }

    /**
     * Leaves every field null except the two string defaults; callers fill the request through the
     * setters.
     */
    public CreateShopRequest() {
    }

    /**
     * The field initializers run first, then each readString overwrites its field, so the "2000"
     * and "1" defaults are lost even when null was written for them. There are 26 reads, starting
     * with name and ending with shopLogo. Each read must sit at the same position as the matching
     * writeString in writeToParcel.
     */
    protected CreateShopRequest(Parcel in) {
        name = in.readString();
        typeId = in.readString();
        typeName = in.readString();
        realName = in.readString();
        idCard = in.readString();
        idFrontPhoto = in.readString();
        idCounterPhoto = in.readString();
        idValidityPeriod = in.readString();
        // Ninth value in the parcel, between idValidityPeriod and portraitUri.
        maxMemberCount = in.readString();
        portraitUri = in.readString();
        phone = in.readString();
        tag = in.readString();
        // Thirteenth value, between tag and bulletin; it replaces the "1" default.
        Isverification = in.readString();
        bulletin = in.readString();
        miaoyinNum = in.readString();
        type = in.readString();
        businessLicense = in.readString();
        province = in.readString();
        legalPerson = in.readString();
        companyName = in.readString();
        cardIdFront = in.readString();
        cardIdReverse = in.readString();
        nickname = in.readString();
        userName = in.readString();
        isShop = in.readString();
        shopLogo = in.readString();
    }



    /**
     * The Android framework uses this to rebuild instances from a Parcel. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<CreateShopRequest> CREATOR = new Creator<CreateShopRequest>() {
        @Override
        public CreateShopRequest createFromParcel(Parcel in) {
            return new CreateShopRequest(in);
        }

        @Override
        public CreateShopRequest[] newArray(int size) {
            return new CreateShopRequest[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }


    public String getIdFrontPhoto() {
        return idFrontPhoto;
    }

    public void setIdFrontPhoto(String idFrontPhoto) {
        this.idFrontPhoto = idFrontPhoto;
    }


    public String getIdCounterPhoto() {
        return idCounterPhoto;
    }

    public void setIdCounterPhoto(String idCounterPhoto) {
        this.idCounterPhoto = idCounterPhoto;
    }

    public String getIdValidityPeriod() {
        return idValidityPeriod;
    }

    public void setIdValidityPeriod(String idValidityPeriod) {
        this.idValidityPeriod = idValidityPeriod;
    }

    public String getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(String maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIsverification() {
        return Isverification;
    }

    /**
     * Assigns the capitalised field directly; the parameter differs only in case, so no this
     * prefix is needed.
     */
    public void setIsverification(String isverification) {
        Isverification = isverification;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getMiaoyinNum() {
        return miaoyinNum;
    }

    public void setMiaoyinNum(String miaoyinNum) {
        this.miaoyinNum = miaoyinNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCardIdFront() {
        return cardIdFront;
    }

    public void setCardIdFront(String cardIdFront) {
        this.cardIdFront = cardIdFront;
    }

    public String getCardIdReverse() {
        return cardIdReverse;
    }

    public void setCardIdReverse(String cardIdReverse) {
        this.cardIdReverse = cardIdReverse;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    /**
     * Returns 0 because every field is written as a string and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 26 fields as strings in a fixed order; a null field is written as null and read
     * back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeString(realName);
        dest.writeString(idCard);
        dest.writeString(idFrontPhoto);
        dest.writeString(idCounterPhoto);
        dest.writeString(idValidityPeriod);
        dest.writeString(maxMemberCount);
        dest.writeString(portraitUri);
        dest.writeString(phone);
        dest.writeString(tag);
        dest.writeString(Isverification);
        dest.writeString(bulletin);
        dest.writeString(miaoyinNum);
        dest.writeString(type);
        dest.writeString(businessLicense);
        dest.writeString(province);
        dest.writeString(legalPerson);
        dest.writeString(companyName);
        dest.writeString(cardIdFront);
        dest.writeString(cardIdReverse);
        dest.writeString(nickname);
        dest.writeString(userName);
        dest.writeString(isShop);
        dest.writeString(shopLogo);
    }
}
