// Stand-in for the IM SDK (io.rong.*): the app's source of contacts for the contact-card module.
package io.rong.contactcard;

import java.util.List;

import io.rong.imlib.model.UserInfo;

public interface IContactCardInfoProvider {

    /** Answers all contacts through the callback. */
    void getContactAllInfoProvider(IContactCardInfoCallback contactInfoCallback);

    /** Answers the one contact named by userId through the callback. */
    void getContactAppointedInfoProvider(String userId, String name, String imgUrl, IContactCardInfoCallback contactInfoCallback);

    interface IContactCardInfoCallback {
        /** The app's contacts (null when they could not be fetched). */
        void getContactCardInfoCallback(List<? extends UserInfo> list);
    }
}
