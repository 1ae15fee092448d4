/*
 * Holds a status code and a list of ResultBean groups. Unlike the other group answers, its fields
 * use camelCase names such as groupId and portraitUri, so code moving data between them must map
 * each field by hand.
 */
package com.valvatro.dexin.secondui.bean.response;

import java.util.List;

/**
 * The groups the user saved.
 */
public class MySaveGroupResponse {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String groupId;
        private String name;
        private String portraitUri;
        /**
         * memberCount is an int and reads 0 when absent; the result list itself is null until set.
         */
        private int memberCount;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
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

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }
}
