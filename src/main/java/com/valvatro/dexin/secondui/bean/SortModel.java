package com.valvatro.dexin.secondui.bean;

/**
 * A contact sorted under the letter its name starts with.
 */
public class SortModel {

    /**
     * There is no setter, so this stays null unless filled from outside.
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
