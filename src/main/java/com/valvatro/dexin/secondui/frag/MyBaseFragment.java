package com.valvatro.dexin.secondui.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.utils.NToast;

/**
 * Fragment counterpart of BaseActivity's request plumbing: request(code) runs through
 * AsyncTaskManager and comes back to this fragment's doInBackground, onSuccess and onFailure,
 * which subclasses override. action is the shared SealAction for the requests.
 */
public abstract class MyBaseFragment extends Fragment implements OnDataListener {
    private Context mContext;
    private AsyncTaskManager mAsyncTaskManager;
    protected SealAction action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These fields are set only here, so request() called before onCreateView is skipped
        // without error.
        mContext = getActivity();
        // The shared manager gets the application context rather than the activity.
        mAsyncTaskManager = AsyncTaskManager.getInstance(mContext.getApplicationContext());
        action = new SealAction(mContext);
        // Subclasses that inflate their own view must still call super first, or action and the
        // manager stay null.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Requests are skipped without error while the manager is not set up yet.
     */
    public void request(int requestCode) {
        if (mAsyncTaskManager != null) {
            mAsyncTaskManager.request(requestCode, this);
        }
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        // Null by default; subclasses return the data that onSuccess receives.
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Same failure states and messages as BaseActivity; other states are ignored.
        switch (state) {
            case -200:
                NToast.shortToast(mContext, "网络问题请稍后重试");
                break;
            case -400:
                NToast.shortToast(mContext, "当前网络不可用");
                break;
            case -999:
                NToast.shortToast(mContext, "请求失败");
                break;
        }
    }
}
