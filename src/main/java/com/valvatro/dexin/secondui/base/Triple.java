/*
 * Fields are final and set only in the constructor; equality stays Object identity because nothing
 * is overridden.
 */
package com.valvatro.dexin.secondui.base;

/**
 * Three values kept together.
 */
public class Triple<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
