/*
 * Holds a list reply: a numeric code plus a list of group summaries, each with id, name, portrait,
 * creator, type, member count and bulletin. setResult stores the given list itself without a copy,
 * so the caller and this object share one instance, and the list is null until set.
 */
package com.valvatro.dexin.server.response;

import java.util.List;

public class GetGroupResponse {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same list instance passed to setResult, so changes the caller makes to it show
     * up here.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group summary. Unlike the detail bean in GetGroupInfoResponse, it carries bulletin text
     * but no maximum size or flags.
     */
    public static class ResultBean {

        private String id;
        private String name;
        private String portraitUri;
        private String creatorId;
        private int type;
        private int memberCount;
        private String bulletin;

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

        public String getBulletin() {
            return bulletin;
        }

        public void setBulletin(String bulletin) {
            this.bulletin = bulletin;
        }
    }
}
