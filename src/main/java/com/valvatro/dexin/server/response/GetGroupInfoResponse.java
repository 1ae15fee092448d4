/*
 * Models one group's details as a numeric code plus a result bean holding identity, creator, type,
 * size figures and several integer flags. The result stays null until setResult is called, so
 * readers should check it before use. Only the inner bean implements Serializable, so it alone can
 * be passed where a Serializable value is needed; the outer reply cannot.
 */
package com.valvatro.dexin.server.response;

import java.io.Serializable;

public class GetGroupInfoResponse {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * type 2 is a shop group; isJoin, is_open, isBond and isDel are 1 when set.
     */
    public static class ResultBean implements Serializable {

        /**
         * The group id is a string, and the creator is also named by a string id in creatorId.
         */
        private String id;
        private String name;
        private String portraitUri;
        private String creatorId;
        private int type;
        private int memberCount;
        /**
         * maxMemberCount is set separately from memberCount, and the bean never compares the two
         * values.
         */
        private int maxMemberCount;
        private int isJoin;
        /**
         * Underscore names such as is_open and shop_id carry matching accessors like getIs_open
         * and getShop_id. Renaming one of these fields means renaming its getter and setter too.
         */
        private int is_open;
        /**
         * shop_id is an int and stays zero until set.
         */
        private int shop_id;
        private String tag;
        private int isBond;
        private int isDel;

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

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public int getMaxMemberCount() {
            return maxMemberCount;
        }

        public void setMaxMemberCount(int maxMemberCount) {
            this.maxMemberCount = maxMemberCount;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getIsBond() {
            return isBond;
        }

        public void setIsBond(int isBond) {
            this.isBond = isBond;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }
    }
}
