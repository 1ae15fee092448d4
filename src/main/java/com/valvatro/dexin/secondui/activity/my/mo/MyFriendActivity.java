/*
 * Hosts the contacts list: it sets the header title and an add button that opens the new-friend
 * list for a result, then places the contacts fragment into its container.
 */
package com.valvatro.dexin.secondui.activity.my.mo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvatro.dexin.R;
import com.valvatro.dexin.ui.activity.BaseActivity;
import com.valvatro.dexin.ui.activity.NewFriendListActivity;
import com.valvatro.dexin.ui.fragment.ContactsFragment;

public class MyFriendActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend2);
        // The button sits in the header's right slot; a click only starts the new-friend screen
        // under request code 20.
        setRightButton(getResources().getDrawable(R.drawable.ic_add_friend), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFriendActivity.this, NewFriendListActivity.class);
                startActivityForResult(intent, 20);
            }
        });
        setTitle("我的好友");
        if (savedInstanceState == null) {
            ContactsFragment contactsFragment = new ContactsFragment();
            // Added only on first creation; a recreated activity keeps the fragment the
            // fragment manager restores in the container.
            getSupportFragmentManager().beginTransaction().add(R.id.coordinator,contactsFragment).show(contactsFragment).commit();
        }
    }

}
