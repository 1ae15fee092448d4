// Stand-in for the IM SDK (io.rong.*): the user and group info cache the list items read. A user
// it lacks it asks of the provider set through RongIM.setUserInfoProvider. A user cached is posted
// (io.rong.eventbus) so that the lists draw the new name.
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private RongIM.UserInfoProvider provider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        this.provider = provider;
    }

    public void setUserInfo(UserInfo userInfo) {
        cache.put(userInfo.getUserId(), userInfo);
        EventBus.getDefault().post(userInfo);
    }

    /** The cached user, else the provider's answer (then cached), else null. */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo userInfo = cache.get(userId);
        if (userInfo == null && provider != null) {
            userInfo = provider.getUserInfo(userId);
            if (userInfo != null) {
                cache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
    }

    /** The cached group, or null. */
    public Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }
}
