// Stand-in for the IM SDK (io.rong.*): a prompt with a title, a message, a positive and a cancel
// button. With setLayoutRes the app's layout is used, its views found by the ids
// popup_dialog_title, popup_dialog_message, popup_dialog_button_ok and popup_dialog_button_cancel;
// without a layout (or without those ids) the prompt is a plain alert dialog.
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class PromptPopupDialog extends AlertDialog {

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private final Context context;
    private final String title;
    private final String message;
    private final String positiveButton;
    private int layoutRes;
    private OnPromptButtonClickedListener listener;

    private PromptPopupDialog(Context context, String title, String message, String positiveButton) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, "", message, null);
    }

    public static PromptPopupDialog newInstance(Context context, String title, String message) {
        return new PromptPopupDialog(context, title, message, null);
    }

    public static PromptPopupDialog newInstance(Context context, String title, String message, String positiveButton) {
        return new PromptPopupDialog(context, title, message, positiveButton);
    }

    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    private void positiveClicked() {
        if (listener != null) {
            listener.onPositiveButtonClicked();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View layout = layoutRes == 0 ? null : LayoutInflater.from(context).inflate(layoutRes, null);
        TextView titleView = find(layout, "popup_dialog_title");
        TextView messageView = find(layout, "popup_dialog_message");
        TextView okView = find(layout, "popup_dialog_button_ok");
        TextView cancelView = find(layout, "popup_dialog_button_cancel");
        if (layout != null && messageView != null && okView != null) {
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
            messageView.setText(message);
            if (!TextUtils.isEmpty(positiveButton)) {
                okView.setText(positiveButton);
            }
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveClicked();
                }
            });
            if (cancelView != null) {
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            setView(layout);
        } else {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            setMessage(message);
            setButton(BUTTON_POSITIVE, TextUtils.isEmpty(positiveButton) ? context.getString(android.R.string.ok) : positiveButton,
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            positiveClicked();
                        }
                    });
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        }
        super.onCreate(savedInstanceState);
    }

    private TextView find(View layout, String idName) {
        if (layout == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = id == 0 ? null : layout.findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }
}
