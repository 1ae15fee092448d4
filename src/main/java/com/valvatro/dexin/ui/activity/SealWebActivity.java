/*
 * Thin subclass of the library web-view activity; its onCreate only delegates to the inherited
 * one.
 */
package com.valvatro.dexin.ui.activity;

import android.os.Bundle;

import io.rong.imkit.tools.RongWebviewActivity;

public class SealWebActivity extends RongWebviewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
