/*
 * Shows content in a dialog pinned to the bottom of the screen: full width, content height,
 * slightly transparent, with the dialogStyle animation. One Dialog is created on first use and
 * reused by later calls, each of which replaces its content view. A FindViewListener receives the
 * content and the dialog before it is shown, so callers can bind views and click handlers.
 */
package com.valvatro.dexin.secondui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvatro.dexin.R;

public class MyBottomDialogUtil {
    /**
     * Created lazily by the first show call and then kept, so repeated calls reuse the same window
     * instead of stacking dialogs.
     */
    private Dialog mDialog;
    private Context mContext;

    public MyBottomDialogUtil(Context context) {
        mContext = context;
    }

    public void showMyBottomDialog(int resource, FindViewListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        }
        //获取layout 布局
        View inflate = LayoutInflater.from(mContext).inflate(resource, null);
        //设置窗口
        Window dialogWindow = mDialog.getWindow();
        //从底部显示
        dialogWindow.setGravity(Gravity.BOTTOM);
        //添加动画
        dialogWindow.setWindowAnimations(R.style.dialogStyle);  //添加动画
        // Clearing the decor view's default padding lets the MATCH_PARENT width reach the screen
        // edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口大小
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Window alpha 0.9 makes the whole window, content included, 10% transparent.
        params.alpha = (float) 0.9;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        //设置要显示的 layout 布局
        mDialog.setContentView(inflate);
        if (listener != null) {
            // Called after setContentView and before show, so the listener can find views inside
            // inflate and keep the dialog to dismiss it later.
            listener.myFindViewById(inflate, mDialog);
        }
        //显示
        mDialog.show();
    }

    /**
     * Same window setup, but for an already built view; a view that still has a parent cannot
     * become the content, so it must be detached.
     */
    public void showMyBottomDialog(View customView, FindViewListener listener) {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        }
        //设置窗口
        Window dialogWindow = mDialog.getWindow();
        //从底部显示
        dialogWindow.setGravity(Gravity.BOTTOM);
        //添加动画
        dialogWindow.setWindowAnimations(R.style.dialogStyle);  //添加动画
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //设置窗口大小
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.alpha = (float) 0.9;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

        //设置要显示的 layout 布局
        mDialog.setContentView(customView);
        if (listener != null) {
            listener.myFindViewById(customView, mDialog);
        }
        //显示
        mDialog.show();
    }

    public interface FindViewListener {
        void myFindViewById(View view, Dialog dialog);
    }
}
