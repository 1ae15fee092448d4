/*
 * Callbacks for password entry: input finished, forgot password, and outfo.
 */
package com.valvatro.dexin.secondui.view.passwordview;

public interface OnPasswordInputFinish {
    /**
     * 输入密码完成
     */
    void inputFinish();

    void forgetPwd();
    void outfo();

}
