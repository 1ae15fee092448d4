// Stand-in for the IM SDK (io.rong.*): a fragment driven by a rong:// link (its "RongUri"
// argument), handed to initFragment once its view exists.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment {

    public static final String RONG_URI = "RongUri";

    public Uri getUri() {
        Bundle arguments = getArguments();
        return arguments == null ? null : (Uri) arguments.getParcelable(RONG_URI);
    }

    public void setUri(Uri uri) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putParcelable(RONG_URI, uri);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(getUri());
    }

    /** Sets the fragment up for its link (which may be null). */
    protected abstract void initFragment(Uri uri);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
