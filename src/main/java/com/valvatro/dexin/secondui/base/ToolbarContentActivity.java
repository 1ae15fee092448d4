/*
 * Same fragment-hosting scheme as ContentActivity, but it keeps the title bar and sets its text
 * from an extra given to push. The intent carries the title, class name and arguments. onCreate
 * reads them back and, on first creation, places the fragment in fl_fragment_container.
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

public class ToolbarContentActivity extends ChenjieActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_CLASS = "clazz";
    private static final String KEY_ARGS = "args";

    public static void push(FragmentActivity activity, String title, String clazz, Bundle args) {
        push(activity, title, clazz, args, 0);
    }

    public static void push(FragmentActivity activity, String title, String clazz, Bundle args, int requestCode) {
        activity.startActivityForResult(getIntent(activity, title, clazz, args), requestCode);
    }

    public static void push(Fragment fragment, String title, String clazz, Bundle args) {
        push(fragment, title, clazz, args, 0);
    }

    public static void push(Fragment fragment, String title, String clazz, Bundle args, int requestCode) {
        // Throws NullPointerException when the fragment has no context.
        fragment.startActivityForResult(getIntent(Objects.requireNonNull(fragment.getContext()), title, clazz, args), requestCode);
    }

    public static Intent getIntent(Context context, String title, String clazz, Bundle args) {
        final Intent intent = new Intent(context, ToolbarContentActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CLASS, clazz);
        intent.putExtra(KEY_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        final Intent intent = getIntent();
        // Runs on every creation, recreation included, since the intent extras persist; a null
        // title is passed through.
        setTitle(intent.getStringExtra(KEY_TITLE));
        String clazz = intent.getStringExtra(KEY_CLASS);
        Bundle args = intent.getBundleExtra(KEY_ARGS);
        // Skipped after recreation because the fragment manager restores the existing fragment
        // with its state; an empty class name adds nothing.
        if (savedInstanceState == null && !TextUtils.isEmpty(clazz)) {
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
