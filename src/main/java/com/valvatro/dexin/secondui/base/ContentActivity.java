/*
 * Generic host activity that shows any fragment by its class name, with the title bar hidden. push
 * builds an intent carrying the class name and arguments, and onCreate instantiates that fragment
 * into fl_fragment_container. Overloads without a request code pass 0 to startActivityForResult.
 */
package com.valvatro.dexin.secondui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvatro.dexin.R;

import java.util.Objects;

public class ContentActivity extends ChenjieActivity {

    private static final String KEY_CLASS = "clazz";
    private static final String KEY_ARGS = "args";

    public static void push(FragmentActivity activity, String clazz, Bundle args) {
        push(activity, clazz, args, 0);
    }

    public static void push(FragmentActivity activity, String clazz, Bundle args, int requestCode) {
        activity.startActivityForResult(getIntent(activity, clazz, args), requestCode);
    }

    public static void push(Fragment fragment, String clazz, Bundle args) {
        push(fragment, clazz, args, 0);
    }

    public static void push(Fragment fragment, String clazz, Bundle args, int requestCode) {
        // Throws NullPointerException if the fragment has no context.
        fragment.startActivityForResult(getIntent(Objects.requireNonNull(fragment.getContext()), clazz, args), requestCode);
    }

    public static Intent getIntent(Context context, String clazz, Bundle args) {
        final Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(KEY_CLASS, clazz);
        // A null args bundle leaves the created fragment without arguments.
        intent.putExtra(KEY_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setTitleHide();
        final Intent intent = getIntent();
        String clazz = intent.getStringExtra(KEY_CLASS);
        Bundle args = intent.getBundleExtra(KEY_ARGS);
        // A missing or empty class name leaves the container empty; a name that cannot be
        // instantiated makes Fragment.instantiate throw.
        if (savedInstanceState == null && !TextUtils.isEmpty(clazz)) {
            // Added only on the first onCreate; after recreation the manager has already restored
            // the fragment with its state.
            Fragment f = Fragment.instantiate(this, clazz, args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, f)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
