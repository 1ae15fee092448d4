/*
 * Models a user profile reply: a numeric code and a result bean with identity, contact, sex, a
 * relation status, a nested area of four place names, and four counters. The nested beans are
 * plain holders that derive or check nothing, so an unset string stays null and an unset int stays
 * zero. Callers go from getResult to getArea, and either step may return null.
 */
package com.valvatro.dexin.server.response;

public class GetUserInfoByIdResponse {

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
     * status 20 means the user is a friend of the signed-in user.
     */
    public static class ResultBean {

        private String id;
        private String nickname;
        /**
         * displayName sits beside nickname; the bean keeps both and does not choose between them.
         */
        private String displayName;
        private String portraitUri;
        private String phone;
        /**
         * sex is a raw int, and nothing here gives its values a meaning.
         */
        private int sex;
        /**
         * The name stays as it is, and its accessors getMiaoyin_num and setMiaoyin_num share the
         * spelling.
         */
        private String miaoyin_num;
        private String signature;
        private int status;
        /**
         * The nested place data is null until setArea is called, so check it before reading
         * province, city, county or town.
         */
        private AreaBean area;
        /**
         * These four counters are each zero until set, and none is tied to a list held in this
         * bean.
         */
        private int countFollow;
        private int countCollection;
        private int countGroup;
        private int countFriend;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getMiaoyin_num() {
            return miaoyin_num;
        }

        public void setMiaoyin_num(String miaoyin_num) {
            this.miaoyin_num = miaoyin_num;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public int getCountFollow() {
            return countFollow;
        }

        public void setCountFollow(int countFollow) {
            this.countFollow = countFollow;
        }

        public int getCountCollection() {
            return countCollection;
        }

        public void setCountCollection(int countCollection) {
            this.countCollection = countCollection;
        }

        public int getCountGroup() {
            return countGroup;
        }

        public void setCountGroup(int countGroup) {
            this.countGroup = countGroup;
        }

        public int getCountFriend() {
            return countFriend;
        }

        public void setCountFriend(int countFriend) {
            this.countFriend = countFriend;
        }

        /**
         * Holds four place levels from province down to town, each a separate string, with no
         * check that the levels agree with one another.
         */
        public static class AreaBean {

            private String province;
            private String city;
            private String county;
            private String town;

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCounty() {
                return county;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public String getTown() {
                return town;
            }

            public void setTown(String town) {
                this.town = town;
            }
        }
    }
}
