// Stand-in for the IM SDK (io.rong.*): the push client; there is no push service here, only the
// conversation types pushes name.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"),
        SYSTEM("system"),
        APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case name, as used in the conversation link path. */
        public String getName() {
            return name;
        }
    }
}
