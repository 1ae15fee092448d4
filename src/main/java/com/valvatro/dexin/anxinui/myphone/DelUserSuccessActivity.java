/*
 * Closes every path off the deleted-account page, whether the button, the back key or the title's
 * left button, through one sign-out routine. That routine removes the stored login token,
 * broadcasts "EXIT" and opens the login screen on a new, cleared task, then finishes.
 */
package com.valvatro.dexin.anxinui.myphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.broadcast.BroadcastManager;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.LoginActivity;

/**
 * description: 注销成功页面. The account is gone, so leaving this page signs out: the stored token
 * is dropped, "EXIT" is broadcast and the login screen opens on a fresh task.
 */
public class DelUserSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_user_success);
        // The second argument is passed to BaseActivity's setTitle; its meaning is defined there.
        setTitle("注销成功", true);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                signOut();
                break;
        }
    }

    /**
     * The back key does not simply close the page; it signs out like the button.
     */
    @Override
    public void onBackPressed() {
        signOut();
    }

    /**
     * The title's back button leads to the same sign-out, leaving no way back into the app.
     */
    @Override
    public void onHeadLeftButtonClick(View v) {
        signOut();
    }

    private void signOut() {
        // commit writes synchronously, so the token is gone before the login screen opens.
        getSharedPreferences("config", MODE_PRIVATE).edit().remove("loginToken").commit();
        // Screens that listen for "EXIT" through BroadcastManager can react to the sign-out.
        BroadcastManager.getInstance(getApplicationContext()).sendBroadcast("EXIT");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity of the old task, so back from
        // login cannot reach an account screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
