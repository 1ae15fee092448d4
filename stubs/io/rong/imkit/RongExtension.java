// Stand-in for the IM SDK (io.rong.*): the conversation input bar, built in code: voice, text
// input, emoticon, plugin and send buttons over a plugin board. The board shows the plugins of the
// registered extension modules (RongExtensionManager) for the conversation type; clicking one
// calls its onClick with the hosting fragment. Send posts the typed text as a TextMessage.
// The host fragment passes its permission and activity results on through
// onRequestPermissionResult and onActivityPluginResult.
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {

    private static final int BOARD_COLUMNS = 4;

    private final EditText inputEditText;
    private final GridLayout pluginBoard;
    private final List<IPluginModule> plugins = new ArrayList<>();

    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IExtensionClickListener extensionClickListener;
    private IPluginModule resultPlugin;
    private IPluginModule permissionPlugin;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        ImageView voiceToggle = toggle(context, "rc_voice_toggle", android.R.drawable.ic_btn_speak_now);
        inputEditText = new EditText(context);
        ImageView emoticonToggle = toggle(context, "rc_emoticon_toggle", android.R.drawable.ic_menu_gallery);
        ImageView pluginToggle = toggle(context, "rc_plugin_toggle", android.R.drawable.ic_input_add);
        Button send = new Button(context);
        send.setText("发送");

        bar.addView(voiceToggle);
        bar.addView(inputEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(emoticonToggle);
        bar.addView(pluginToggle);
        bar.addView(send);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pluginBoard = new GridLayout(context);
        pluginBoard.setColumnCount(BOARD_COLUMNS);
        pluginBoard.setVisibility(GONE);
        addView(pluginBoard, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extensionClickListener != null) {
                    extensionClickListener.onPluginToggleClick(v, pluginBoard);
                }
                pluginBoard.setVisibility(isExtensionExpanded() ? GONE : VISIBLE);
            }
        });
        emoticonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stand-in has no emoticon board; the host is still told.
                if (extensionClickListener != null) {
                    extensionClickListener.onEmoticonToggleClick(v, pluginBoard);
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEditText.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || conversationType == null) {
                    return;
                }
                inputEditText.setText("");
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
            }
        });
    }

    /** A toggle button, given the app's id of that name when the app defines one. */
    private static ImageView toggle(Context context, String idName, int iconRes) {
        ImageView view = new ImageView(context);
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        view.setId(id != 0 ? id : View.generateViewId());
        view.setImageResource(iconRes);
        return view;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.extensionClickListener = listener;
    }

    /** Sets the conversation and fills the board with the plugins the modules offer for its type. */
    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        plugins.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> modulePlugins = module.getPluginModules(conversationType);
            if (modulePlugins != null) {
                plugins.addAll(modulePlugins);
            }
        }
        showPlugins();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public boolean isExtensionExpanded() {
        return pluginBoard.getVisibility() == VISIBLE;
    }

    public void addPlugin(IPluginModule plugin) {
        plugins.add(plugin);
        showPlugins();
    }

    private void showPlugins() {
        pluginBoard.removeAllViews();
        Context context = getContext();
        for (final IPluginModule plugin : plugins) {
            TextView item = new TextView(context);
            item.setText(plugin.obtainTitle(context));
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            pluginBoard.addView(item);
        }
    }

    /** Starts the activity from the host fragment; its result goes back to the plugin. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Called by the host fragment with the result of an activity a plugin started. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) {
            IPluginModule plugin = resultPlugin;
            resultPlugin = null;
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Asks for the permissions through the host fragment; the answer goes back to the plugin. */
    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        permissionPlugin = plugin;
        fragment.requestPermissions(permissions, requestCode);
    }

    /** Called by the host fragment with a permission answer; true when a plugin handled it. */
    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionPlugin instanceof IPluginRequestPermissionResultCallback) {
            IPluginModule plugin = permissionPlugin;
            permissionPlugin = null;
            return ((IPluginRequestPermissionResultCallback) plugin)
                    .onRequestPermissionResult(fragment, this, requestCode, permissions, grantResults);
        }
        return false;
    }

    public void showRequestPermissionFailedAlter(String content) {
        new AlertDialog.Builder(getContext())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
