/*
 * Callback a wizard step uses to hand on the shop request and the next position.
 */
package com.valvatro.dexin.secondui.shop;

import com.valvatro.dexin.secondui.bean.CreateShopRequest;

public interface OnStepCompleteListener {

    void onComplete(CreateShopRequest request, int position);
}
