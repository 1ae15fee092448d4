package com.valvatro.dexin.secondui.frag;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the app's plain fragments. Subclasses inflate their own views; this class adds
 * optional EventBus registration, undone in onDestroy, and showMsg.
 */
public class BaseFragment extends Fragment {
    //是否开启EventBus
    private boolean openEventBus;

    /**
     * EventBus registration happens only when true is passed. Call this once, since onDestroy
     * unregisters only while the flag is still true.
     */
    protected void setOpenEventBus(boolean openEventBus) {
        // The flag alone decides unregistering in onDestroy, so passing false later skips it.
        this.openEventBus = openEventBus;
        if (this.openEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean isOpenEventBus() {
        return openEventBus;
    }

    /**
     * Short toast, as in BaseActivity.showMsg.
     */
    public void showMsg(String message) {
        // Built on getActivity(), so call this only while the fragment is attached.
        Toast toast = Toast.makeText(getActivity(), null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus keeps a reference to this fragment after it is destroyed.
        if (openEventBus) {
            EventBus.getDefault().unregister(this);
        }
    }
}
