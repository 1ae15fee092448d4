package com.valvatro.dexin.secondui.view.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvatro.dexin.secondui.activity.publish.view.MediaSelectorActivity;

import java.util.ArrayList;

/**
 * Picks one image for a fragment. The app's MediaSelectorActivity does the picking; its result
 * reaches the calling fragment's onActivityResult with the given request code, the chosen paths
 * as the string list extra "select_result".
 */
public class ImageSelector {
    private static final String EXTRA_RESULT = "select_result";
    private static final String TAG = "ImageSelector";

    private ImageSelector() {
    }

    public static void single(Fragment fragment, int requestCode) {
        // commitNow adds the helper before this method returns. getChildFragmentManager throws if
        // the fragment is not attached.
        fragment.getChildFragmentManager().beginTransaction()
                .add(SelectorFragment.newInstance(requestCode), TAG)
                .commitNow();
    }

    /**
     * Invisible child of the calling fragment: it opens the media selector on creation and hands
     * the answer, renamed to "select_result", to its parent before removing itself.
     */
    public static class SelectorFragment extends Fragment {
        private static final String KEY_REQUEST_CODE = "request_code";
        /**
         * The selector always answers with this code. The caller's own code travels in the
         * arguments and is restored when the result is passed on.
         */
        private static final int SELECT_REQUEST = 1;

        static SelectorFragment newInstance(int requestCode) {
            SelectorFragment fragment = new SelectorFragment();
            Bundle args = new Bundle();
            // Arguments survive re-creation, so the caller's code is still there when the result
            // arrives.
            args.putInt(KEY_REQUEST_CODE, requestCode);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a re-creation the selector is already open; only its result is awaited.
            if (savedInstanceState == null) {
                MediaSelectorActivity.single(this, SELECT_REQUEST);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != SELECT_REQUEST) {
                return;
            }
            Intent result = null;
            // Null data, for example when the selector is cancelled, is passed on as a null Intent
            // with the resultCode unchanged.
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra(MediaSelectorActivity.KEY_RESULT_DATA);
                result = new Intent();
                result.putStringArrayListExtra(EXTRA_RESULT, paths);
            }
            // The parent is read before this fragment removes itself.
            Fragment parent = getParentFragment();
            // commitAllowingStateLoss lets the removal go through even after state is saved, where
            // commit would throw.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (parent != null) {
                // The result is delivered to the parent by calling its onActivityResult directly,
                // under the caller's request code.
                parent.onActivityResult(requireArguments().getInt(KEY_REQUEST_CODE), resultCode, result);
            }
        }
    }
}
