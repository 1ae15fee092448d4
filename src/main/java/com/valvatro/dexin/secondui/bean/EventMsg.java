package com.valvatro.dexin.secondui.bean;

/**
 * EventBus message told apart by msgCode (for example 10 feed published, 16 pay password set,
 * 20 bank card changed); object carries the code's payload, value a text for code 29.
 */
public class EventMsg {

    private int msgCode;
    private Object object;
    private String value;

    /**
     * A message built with only a code has a null object and a null value.
     */
    public EventMsg(int msgCode) {
        this.msgCode = msgCode;
    }

    public EventMsg(int msgCode, Object object) {
        this.msgCode = msgCode;
        this.object = object;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public Object getObject() {
        return object;
    }

    public String getValue() {
        return value;
    }

    /**
     * value is the only field that can change after construction.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
