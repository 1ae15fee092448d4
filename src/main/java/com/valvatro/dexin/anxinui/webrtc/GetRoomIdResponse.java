/*
 * Holds the status code and the result carrying the room id for a call. The result is null when
 * the server sends none.
 */
package com.valvatro.dexin.anxinui.webrtc;

public class GetRoomIdResponse {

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

    public static class ResultBean {

        /**
         * Read by the caller once the code shows success; may be null otherwise.
         */
        private String roomId;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }
    }
}
