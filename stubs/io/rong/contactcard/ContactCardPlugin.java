// Stand-in for the IM SDK (io.rong.*): the contact card plugin. It asks the app's info provider for
// all contacts, lists their names in a dialog and sends the chosen one to the conversation as a
// ContactMessage.
package io.rong.contactcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ContactCardPlugin implements IPluginModule {

    private final IContactCardInfoProvider infoProvider;

    public ContactCardPlugin(IContactCardInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_myplaces);
    }

    @Override
    public String obtainTitle(Context context) {
        return "名片";
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        infoProvider.getContactAllInfoProvider(new IContactCardInfoProvider.IContactCardInfoCallback() {
            @Override
            public void getContactCardInfoCallback(final List<? extends UserInfo> list) {
                if (list == null || currentFragment.getActivity() == null) {
                    return;
                }
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).getName();
                }
                new AlertDialog.Builder(currentFragment.getActivity()).setTitle("发送名片").setItems(names, (dialog, which) -> {
                    UserInfo user = list.get(which);
                    ContactMessage card = ContactMessage.obtain(user.getUserId(), user.getName(),
                            user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
                    RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), card), null, null, null);
                }).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
