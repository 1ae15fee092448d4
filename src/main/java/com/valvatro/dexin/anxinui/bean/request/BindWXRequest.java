package com.valvatro.dexin.anxinui.bean.request;

/**
 * WeChat account details sent when binding WeChat to the user; serialised through the getters.
 */
public class BindWXRequest {

    private String weixinUnionId;
    private String weixinImg;
    private String weixinName;

    /**
     * All three are strings, so passing them in the wrong order still compiles.
     */
    public BindWXRequest(String weixinUnionId, String weixinImg, String weixinName) {
        this.weixinUnionId = weixinUnionId;
        this.weixinImg = weixinImg;
        this.weixinName = weixinName;
    }

    /**
     * Getter names are the wire keys, so renaming one changes the body the server reads.
     */
    public String getWeixinUnionId() {
        return weixinUnionId;
    }

    public String getWeixinImg() {
        return weixinImg;
    }

    public String getWeixinName() {
        return weixinName;
    }
}
