// Stand-in for the IM SDK (io.rong.*): the user and group info cache the list items read. A user
// or group it lacks it asks of the provider set through RongIM.setUserInfoProvider or
// setGroupInfoProvider. A user or group cached is posted (io.rong.eventbus) so that the lists draw
// the new name.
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
    private RongIM.GroupInfoProvider groupProvider;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        this.provider = provider;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider groupProvider) {
        this.groupProvider = groupProvider;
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
        EventBus.getDefault().post(group);
    }

    /** The cached group, else the provider's answer (then cached), else null. */
    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        Group group = groups.get(groupId);
        if (group == null && groupProvider != null) {
            group = groupProvider.getGroupInfo(groupId);
            if (group != null) {
                groups.put(groupId, group);
            }
        }
        return group;
    }
}
