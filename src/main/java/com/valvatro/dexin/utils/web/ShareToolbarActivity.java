/*
 * Hosts a fragment named by class in the intent under a title bar whose title and share text come
 * from that fragment's arguments. getIntent builds the intent that onCreate reads back. The same
 * Bundle serves twice: as the fragment's arguments and as the source of the title and url, read
 * under NormalWebViewFragment's keys. The fragment is added only on a fresh start, because on
 * re-creation the fragment manager restores it.
 */
package com.valvatro.dexin.utils.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.secondui.base.ChenjieActivity;

/**
 * Like ContentActivity, but under the title bar, with a share text on the right that sends the
 * page's url (the "url" argument of the hosted fragment) through the system share sheet.
 */
public class ShareToolbarActivity extends ChenjieActivity {

    private static final String KEY_CLASS = "clazz";
    private static final String KEY_ARGS = "args";

    /**
     * clazz must name a Fragment subclass that Fragment.instantiate can load; args holds that
     * fragment's arguments and also the title and url this screen reads.
     */
    public static Intent getIntent(Context context, String clazz, Bundle args) {
        final Intent intent = new Intent(context, ShareToolbarActivity.class);
        intent.putExtra(KEY_CLASS, clazz);
        intent.putExtra(KEY_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        final Intent intent = getIntent();
        String clazz = intent.getStringExtra(KEY_CLASS);
        final Bundle args = intent.getBundleExtra(KEY_ARGS);
        // With no args both values are null, so the title is cleared and a tap on the share text
        // does nothing.
        final String title = args != null ? args.getString(NormalWebViewFragment.KEY_TITLE) : null;
        final String url = args != null ? args.getString(NormalWebViewFragment.KEY_URL) : null;
        setTitle(title);
        setRightText2(getString(R.string.web_share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(title, url);
            }
        });
        // A non-null savedInstanceState means the fragment already lives in the restored manager,
        // and adding it again would stack a second copy; an empty class name leaves the container
        // empty.
        if (savedInstanceState == null && !TextUtils.isEmpty(clazz)) {
            Fragment f = Fragment.instantiate(this, clazz, args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, f)
                    .commit();
        }
    }

    private void share(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Example: title "Tea" with url u sends "Tea u"; an empty title sends only the url.
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
        startActivity(Intent.createChooser(send, getString(R.string.web_share)));
    }
}
