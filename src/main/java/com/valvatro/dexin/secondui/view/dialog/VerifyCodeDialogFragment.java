/*
 * Shows a dialog that fetches an image code from the server, displays it, and hands the user's
 * typed answer to a callback. onViewCreated binds the views, wires the clicks and starts the first
 * image load. Tapping the image or calling refresh repeats the same request. The confirm button
 * passes the entered text together with the cookie field to OnVerifyCodeCallback. onStart widens
 * the dialog window to 90% of the screen width.
 */
package com.valvatro.dexin.secondui.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.valvatro.dexin.R;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.response.RegisterResponse;

public class VerifyCodeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set this before the user can press confirm; without a callback, the entered code is read and
     * then dropped.
     */
    public void setCallback(OnVerifyCodeCallback callback) {
        this.callback = callback;
    }

    private OnVerifyCodeCallback callback;

    public interface OnVerifyCodeCallback {
        void onSuccess(String verifyCode, String verifyCodeCookies);
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private String cookie = "";

    private AppCompatButton btn_verify_code;
    private AppCompatEditText et_input_verify_code;
    private AppCompatImageView iv_verify_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.verify_code_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches are ignored, so the close icon handled in onClick is
        // the only way out.
        setCancelable(false);
        btn_verify_code = view.findViewById(R.id.btn_verify_code);
        btn_verify_code.setOnClickListener(this);
        et_input_verify_code = view.findViewById(R.id.et_input_verify_code);
        iv_verify_code = view.findViewById(R.id.iv_verify_code);
        iv_verify_code.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        getVerifyCode();
    }

    private void getVerifyCode() {
        // Request code 1 tags this request in AsyncTaskManager, and SealAction.verifyImgCode
        // performs the server call inside doInBackground.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {

            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(getContext()).verifyImgCode();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    // The result is cast to RegisterResponse, and its img value is Base64 text
                    // decoded with DEFAULT flags into raw image bytes, then into a Bitmap.
                    byte[] decode = android.util.Base64.decode(((RegisterResponse) result).getResult().getImg(), android.util.Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    // The image view is only assigned in onViewCreated, so it is checked before
                    // use.
                    if (iv_verify_code != null) {
                        iv_verify_code.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Reloads the image exactly as a tap on the image does, so the user gets a fresh code without
     * reopening the dialog.
     */
    public void refresh() {
        getVerifyCode();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                // The window exists by onStart, so the width is applied here; for example, a 1080
                // px wide screen gives (int)(1080 * 0.9) = 972 px.
                windowLayoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                window.setAttributes(windowLayoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id, so each id wired up in onViewCreated needs a case
        // here.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_verify_code:
                getVerifyCode();
                break;
            case R.id.btn_verify_code:
                Editable text = et_input_verify_code.getText();
                // An empty field still reaches the callback as an empty string; only a null
                // Editable is skipped.
                if (text != null) {
                    String s = text.toString();
                    // The dialog stays open after the callback, so the caller decides whether to
                    // dismiss it or refresh the image.
                    if (callback != null) callback.onSuccess(s, cookie);
                }
                break;
        }
    }
}
