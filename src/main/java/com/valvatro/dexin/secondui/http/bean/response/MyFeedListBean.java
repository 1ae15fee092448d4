/*
 * Holds a feed reply whose result list holds posts. Each post has an author id and nested user, a
 * type, and nested content of text, images, video and thumbnail. It also carries like and comment
 * counters, like and rec flags, and a timestamp. Through getItemType each post also acts as a row
 * for a multi-type list adapter. The like count, comment count and like flag have setters, so they
 * can be changed in place after parsing.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class MyFeedListBean {

    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One feed post. type 4 is a shared poster (its content text is the poster JSON); the other
     * types are plain posts (2 with images, 3 with a video). timestamp is in seconds.
     */
    public static class ResultBean implements MultiItemEntity, Serializable {

        private String _id;
        private String user_id;
        private int type;
        private ContentBean content;
        private UserBean user;
        /**
         * like and comment are counters; setLike and setComment overwrite them with the value
         * given, so callers compute the new count themselves.
         */
        private int like;
        private int comment;
        /**
         * isLike and isRec are ints used as flags; an absent key reads as 0.
         */
        private int isLike;
        private int isRec;
        private long timestamp;

        public String get_id() {
            return _id;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getType() {
            return type;
        }

        public ContentBean getContent() {
            return content;
        }

        public UserBean getUser() {
            return user;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public int getIsRec() {
            return isRec;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Row type for the feed adapters: 1 for a poster post, 0 for any other post.
         */
        @Override
        public int getItemType() {
            // For example, type 4 gives 1, while types 2 and 3 both give 0, so adapters see just
            // these two row types.
            return type == 4 ? 1 : 0;
        }

        /**
         * ResultBean is Serializable and holds ContentBean and UserBean fields, so both must stay
         * Serializable; otherwise writing a post with them set throws NotSerializableException.
         */
        public static class ContentBean implements Serializable {

            private String text;
            private List<String> images;
            private String video;
            private String thumbnail;

            public String getText() {
                return text;
            }

            public List<String> getImages() {
                return images;
            }

            public String getVideo() {
                return video;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

        public static class UserBean implements Serializable {

            private String nickname;
            private String portrait_uri;

            public String getNickname() {
                return nickname;
            }

            public String getPortrait_uri() {
                return portrait_uri;
            }
        }
    }
}
