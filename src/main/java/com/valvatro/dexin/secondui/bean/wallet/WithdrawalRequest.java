package com.valvatro.dexin.secondui.bean.wallet;

/**
 * A withdrawal of cash to a bank card; card_id and type are set after construction.
 */
public class WithdrawalRequest {

    private String fee;
    private float cash;
    private String card_id;
    private int type;

    public WithdrawalRequest(String fee, float cash) {
        this.fee = fee;
        this.cash = cash;
    }

    /**
     * card_id and type stay null and 0 until set, so set them before sending.
     */
    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
