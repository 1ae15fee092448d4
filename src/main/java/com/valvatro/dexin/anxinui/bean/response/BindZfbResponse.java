package com.valvatro.dexin.anxinui.bean.response;

import java.io.Serializable;

/**
 * The Alipay account bound to the user; passed between screens as an Intent extra.
 */
public class BindZfbResponse implements Serializable {

    private String ali_num;
    private String real_name;

    public String getAli_num() {
        return ali_num;
    }

    public String getReal_name() {
        return real_name;
    }
}
