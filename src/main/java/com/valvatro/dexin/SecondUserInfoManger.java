/*
 * Keeps a per-user local store of groups and friends in sync with the server and feeds what it
 * fetches into the RongIM user and group caches. A single instance is created by init and got
 * through getInstance. openDB must run after the current user id is saved under "userid": it opens
 * a database named after that user and builds the flag keys. Background requests go through
 * AsyncTaskManager; each OnDataListener fetches in doInBackground, then onSuccess writes DAO rows,
 * refreshes the IM cache or calls a caller's callback. SharedPreferences flags keep the one-time
 * group and friend syncs from repeating for a user.
 */
package com.valvatro.dexin;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valvatro.dexin.anxinui.bean.response.EliminateResponse;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.greendao.DaoMaster;
import com.valvatro.dexin.greendao.DaoSession;
import com.valvatro.dexin.greendao.IMbackGroundEntityDao;
import com.valvatro.dexin.greendao.SecondGroupEntityDao;
import com.valvatro.dexin.greendao.SecondUserEntityDao;
import com.valvatro.dexin.secondui.entity.SecondGroupEntity;
import com.valvatro.dexin.secondui.entity.SecondUserEntity;
import com.valvatro.dexin.server.SealAction;
import com.valvatro.dexin.server.network.async.AsyncTaskManager;
import com.valvatro.dexin.server.network.async.OnDataListener;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.pinyin.CharacterParser;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.response.GetGroupResponse;
import com.valvatro.dexin.server.response.GetTokenResponse;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.response.UserRelationshipResponse;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.utils.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SecondUserInfoManger {


    private static final String TAG = "SecondUserInfoManger";
    /**
     * Null until init is called, so getInstance returns null before then.
     */
    private static SecondUserInfoManger sInstance;
    private final Context mContext;
    private final AsyncTaskManager mAsyncTaskManager;
    private final SealAction action;
    /**
     * All three DAOs stay null until openDB runs, so every DB helper below checks its DAO for null
     * and does nothing or returns null.
     */
    private SecondGroupEntityDao groupDao;
    private SecondUserEntityDao userDao;
    private IMbackGroundEntityDao groundEntityDao;

    /**
     * Read from the "config" preferences in openDB; an empty string if no user id has been saved
     * yet.
     */
    private String currentUserId;

    //SharedPreference里分群组、好友的信息初始化标志变量的Key
    private String key_group_done;
    private String key_friend_done;

    /**
     * Private so that the only way to build an instance is init.
     */
    private SecondUserInfoManger(Context context) {
        mContext = context;
        mAsyncTaskManager = AsyncTaskManager.getInstance(context);
        action = new SealAction(context);
    }

    /**
     * Call again after the logged-in user changes: the DAOs and flag keys then point at the new
     * user's database and flags.
     */
    public void openDB() {
        currentUserId = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");
        // For user "u42" this opens or creates the database file "u42.db", so each user's data
        // stays in its own file.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, currentUserId + ".db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        groupDao = daoSession.getSecondGroupEntityDao();
        userDao = daoSession.getSecondUserEntityDao();
        groundEntityDao = daoSession.getIMbackGroundEntityDao();

        //初始化群组、好友信息是否已完成的标志变量
        key_group_done = currentUserId + "_GetGroupInfoDone";
        // For user "u42" the keys are "u42_GetGroupInfoDone" and "u42_GetFriendInfoDone", so the
        // done flags are kept apart per user.
        key_friend_done = currentUserId + "_GetFriendInfoDone";
    }

    public static SecondUserInfoManger getInstance() {
        return sInstance;
    }

    /**
     * Each call replaces the instance, which drops any DAOs an earlier openDB set up.
     */
    public static void init(Context mContext) {
        NLog.d(TAG, "SealUserInfoManager init");
        sInstance = new SecondUserInfoManger(mContext);

    }

    public void closeDB() {
    }

    public SecondGroupEntityDao getGroupDao() {
        return groupDao;
    }

    public SecondUserEntityDao getUserDao() {
        return userDao;
    }


    public IMbackGroundEntityDao getGroundEntityDao() {
        return groundEntityDao;
    }

    /**
     * Needs openDB first, because both sync steps read flag keys and write through DAOs that
     * openDB sets up.
     */
    public void syncAllUserInfo() {

        syncGroupsInfo();
        syncFriendsInfo();
    }

    /**
     * The flag is set only after a successful 200 response is stored, so a failed or non-200
     * request leaves it unset and the next call tries again.
     */
    private void syncGroupsInfo() {
        boolean initialized = (Boolean) SPUtils.get(mContext, key_group_done,false);
        //判断是否已经同步过，如果已经同步过，就不再同步
        if (initialized)
            return;

        NLog.e(TAG, "syncGroupsInfo()");
        mAsyncTaskManager.request(273, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroups();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetGroupResponse response = (GetGroupResponse) result;
                    // Rows are upserted one by one; a group dropped on the server is not removed
                    // here.
                    if (response.getCode() == 200) {
                        for (GetGroupResponse.ResultBean resultBean : response.getResult()) {
                            SecondGroupEntity groupEntity = new SecondGroupEntity(resultBean.getId(), resultBean.getCreatorId(), resultBean.getName(), resultBean.getPortraitUri(),resultBean.getType());
                            groupDao.insertOrReplace(groupEntity);
                            // Pushes each stored group into the IM group cache so names and
                            // portraits show without another lookup.
                            groupEntity.refreshRongGroupInfo();
                        }
                        SPUtils.put(mContext,key_group_done, true);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    /**
     * Returns only what is already in the local database. On a miss, once the group sync has
     * finished, it starts a background fetch that stores the group and refreshes the IM cache, but
     * this call still returns null. Before the sync finishes it returns null and fetches nothing,
     * because the pending sync is expected to bring the group in.
     */
    public Group getGroupById(final String groupId) {
        SecondGroupEntity groupEntityByID = null;
        Group group = null;
        if (!TextUtils.isEmpty(groupId)) {
            if ((groupEntityByID = getGroupEntityByID(groupId)) != null) {
                group = groupEntityByID.toRongGroup();
            } else if ((Boolean) SPUtils.get(mContext, key_group_done,false)) {
                mAsyncTaskManager.request(4369, new OnDataListener() {
                    @Override
                    public Object doInBackground(int requestCode, String id) throws HttpException {
                        return action.getGroupInfo(groupId);
                    }

                    @Override
                    public void onSuccess(int requestCode, Object result) {
                        GetGroupInfoResponse groupInfoResponse = (GetGroupInfoResponse) result;
                        if (groupInfoResponse != null && groupInfoResponse.getCode() == 200) {
                            GetGroupInfoResponse.ResultBean resultBean = groupInfoResponse.getResult();
                            if (resultBean != null) {
                                SecondGroupEntity groupEntity = new SecondGroupEntity(resultBean.getId(), resultBean.getCreatorId(), resultBean.getName(), resultBean.getPortraitUri(),resultBean.getType());
                                groupDao.insertOrReplace(groupEntity);
                                groupEntity.refreshRongGroupInfo();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int state, Object result) {

                    }
                });

            }
        }
        // Null for an empty id, for a group not stored locally, or while the DAO is not open.
        return group;
    }

    public void putGroupToDB(SecondGroupEntity entity) {
        if (groupDao != null && entity != null) {
            groupDao.insertOrReplace(entity);
        }
    }

    /**
     * Looks the row up by group id first, because the DAO delete here takes the entity, not the
     * id.
     */
    public void deleteGroupFromDB(String groupId) {
        if (groupDao != null && !TextUtils.isEmpty(groupId)) {
            SecondGroupEntity groupEntityByID = getGroupEntityByID(groupId);
            if (groupEntityByID != null) {
                groupDao.delete(groupEntityByID);
            }
        }
    }

    public SecondGroupEntity getGroupEntityByID(String groupId) {
        if (!TextUtils.isEmpty(groupId) && groupDao != null) {
            // unique() expects at most one row per group id.
            SecondGroupEntity query = groupDao.queryBuilder().where(SecondGroupEntityDao.Properties.GroupId.eq(groupId)).unique();
            if (query != null) {
                return query;
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when openDB has not run.
     */
    public List<SecondGroupEntity> getAllGroupsFromDB(){
        if (groupDao != null){
           return groupDao.loadAll();
        }
        return null;
    }

    /**
     * Only refreshes the IM user cache and writes nothing to the local database; compare the
     * two-argument overload, which does the reverse.
     */
    public void getUserInfo(final String userId) {
        if (TextUtils.isEmpty(userId)) return;

        mAsyncTaskManager.request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getUserInfoById(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetUserInfoByIdResponse response = (GetUserInfoByIdResponse) result;
                    if (response.getResult() != null && response.getCode() == 200) {
                        // Prefers the display name; if it is null or empty, the nickname is shown
                        // instead.
                        String name = !TextUtils.isEmpty(response.getResult().getDisplayName()) ? response.getResult().getDisplayName() : response.getResult().getNickname();
                        UserInfo userInfo = new UserInfo(userId, name, Uri.parse(response.getResult().getPortraitUri()));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                    }
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }

        });
    }

    /**
     * Fetches the user and upserts a SecondUserEntity through putUserToDB, which ignores the call
     * while the user DAO is not open. It does not refresh the IM cache.
     */
    public void getUserInfo(final String userId, boolean fresh) {
        //fresh 每次都从网络进行获取用户信息


        if (TextUtils.isEmpty(userId)) return;

        mAsyncTaskManager.request(274, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getUserInfoById(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetUserInfoByIdResponse response = (GetUserInfoByIdResponse) result;
                    if (response.getResult() != null && response.getCode() == 200) {
                       SecondUserEntity entity = new SecondUserEntity(response.getResult().getId(), response.getResult().getNickname(), response
                                .getResult().getDisplayName(), response.getResult().getPortraitUri());
                        SecondUserInfoManger.getInstance().putUserToDB(entity);
                    }
                }

            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }

        });
    }


    /**
     * Told once per setShopGroupTag call whether the group counts as a shop group.
     */
    public interface GetGroupInfoListener {
        void isShopGroup(boolean isShopTag);
    }

    /**
     * Always asks the server and never reads the local table. The listener gets true only when a
     * 200 response carries type 2; every non-200 response, null result or failed request reports
     * false.
     */
    public void setShopGroupTag(String groupId, GetGroupInfoListener getGroupInfoListener) {
        mAsyncTaskManager.request(297, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getGroupInfo(groupId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                GetGroupInfoResponse groupInfoResponse = (GetGroupInfoResponse) result;
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 200) {

                    if (getGroupInfoListener != null)
                        getGroupInfoListener.isShopGroup(groupInfoResponse.getResult().getType() == 2);
                } else {
                    if (getGroupInfoListener != null) {
                        getGroupInfoListener.isShopGroup(false);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (getGroupInfoListener != null) {
                    getGroupInfoListener.isShopGroup(false);
                }
            }
        });
    }

    /**
     * Local-only check: true only when the group is stored and its type is 2. An unknown group
     * gives false with no network call.
     */
    public boolean isShopGroup(String groupId) {
        SecondGroupEntity groupEntityByID = getGroupEntityByID(groupId);
        return null != groupEntityByID && 2 == groupEntityByID.getType();
    }



    /**
     * Chains three steps: fetch a new token, run the eliminate request, then reconnect the IM
     * client with the token. Each step starts only when the one before it returns code 200, and a
     * failure at any step stops the chain without a callback.
     */
    public void reGetToken() {
        mAsyncTaskManager.request(546, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getToken();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetTokenResponse getTokenResponse = (GetTokenResponse) result;
                    if (getTokenResponse.getCode() == 200) {
                        final String token = getTokenResponse.getResult().getToken();
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
                        // The token is saved under "loginToken" even when it is empty; only the
                        // steps after this are skipped for an empty token.
                        sharedPreferences.edit().putString("loginToken", token).commit();
                        if (!TextUtils.isEmpty(token)) {
                            // Starts with the same shared AsyncTaskManager that mAsyncTaskManager
                            // holds, both obtained from getInstance with a context.
                            AsyncTaskManager.getInstance(mContext).request(1638, new OnDataListener() {
                                @Override
                                public Object doInBackground(int requestCode, String id) throws HttpException {
                                    return action.eliminate();
                                }

                                @Override
                                public void onSuccess(int requestCode, Object result) {

                                    EliminateResponse response = (EliminateResponse) result;
                                    if (response != null && response.getCode() == 200) {
                                        // The connect only begins after eliminate returns code
                                        // 200; a non-200 response or a failed request leaves the
                                        // client unconnected.
                                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                Log.e(TAG, "reToken still Incorrect");
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                // Saves the id returned by a successful connect
                                                // under "loginid" in the same "config" preferences.
                                                mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("loginid", s).commit();
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                Log.e(TAG, "reToken occur error ErrorCode =" + errorCode);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(int requestCode, int state, Object result) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }
        });
    }

    public void refreshDefaultGroupIcon(final Group group, final SyncGroupCallback callback) {
    }

    public String saveDefaultGroupIcon(Bitmap mBitmap, String GroupId) {
        File dir = mContext.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, GroupId + ".jpg");
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            boolean iSsuccess = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
            outputStream.flush();
            outputStream.close();
            // The stream is flushed and closed before the compress result is checked, so the file
            // is complete whichever value is returned.
            if (iSsuccess) {
                return "file://" + file.getPath();
            } else {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds Friend objects from the relationship list without touching the local database. The
     * callback gets onSuccess only for a 200 response with a non-empty list; a non-200 code or an
     * empty list calls neither onSuccess nor onError, and onError("error") is called only when the
     * request fails.
     */
    public void getFriends(final ResultCallback<List<Friend>> listResultCallback) {
        mAsyncTaskManager.request(819, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAllUserRelationship();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                final UserRelationshipResponse response = (UserRelationshipResponse) result;

                if (response != null && response.getCode() == 200) {
                    List<UserRelationshipResponse.ResultBean> bean = response.getResult();

                    // The list passed to onSuccess can still be empty when no entry has status 20
                    // or every matching entry lacks a user.
                    if (bean != null && bean.size() > 0) {

                        final List<Friend> friendList = new ArrayList<>();
                        for (UserRelationshipResponse.ResultBean resultBean : bean) {
                            // Only entries with status 20 become friends here, the same filter
                            // syncFriendsInfo applies.
                            if (resultBean.getStatus() == 20) {
                                UserRelationshipResponse.ResultBean.UserBean userBean = resultBean.getUser();
                                if (userBean != null) {
                                    // The update time is widened to long by the multiply by 1L.
                                    // Pinyin spellings of the nickname and display name are
                                    // computed here so callers can sort or search by them.
                                    Friend friendEntity = new Friend(
                                            userBean.getId(),
                                            userBean.getNickname(),
                                            Uri.parse(userBean.getPortraitUri()),
                                            resultBean.getDisplayName(), userBean.getRegion(),
                                            userBean.getPhone(), "" + resultBean.getStatus(),
                                            resultBean.getUpdatedAt() * 1L,
                                            CharacterParser.getInstance().getSpelling(userBean.getNickname()),
                                            CharacterParser.getInstance().getSpelling(resultBean.getDisplayName()));
                                    friendList.add(friendEntity);
                                }
                            }
                        }

                        if (listResultCallback != null) {
                            listResultCallback.onSuccess(friendList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (listResultCallback != null) {
                    listResultCallback.onError("error");
                }
            }
        });

    }

    /**
     * An empty id reports onError(null) at once and sends no request. A failed request reports
     * onError(null) as well, while a non-200 response or a missing result calls neither callback.
     */
    public void getFriendByID(final String userId, final ResultCallback<Friend> friendResultCallback) {
        if (TextUtils.isEmpty(userId)) {
            if (friendResultCallback != null)
                friendResultCallback.onError(null);
            return;
        }

        mAsyncTaskManager.request(13105, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getUserInfoById(userId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                if (result != null) {
                    GetUserInfoByIdResponse response = (GetUserInfoByIdResponse) result;
                    GetUserInfoByIdResponse.ResultBean bean = response.getResult();

                    if (bean != null && response.getCode() == 200) {

                        // Uses the four-argument Friend constructor, so region, phone, status and
                        // spelling fields are not filled in here.
                        Friend friendEntity = new Friend(
                                bean.getId(), bean.getNickname(),
                                Uri.parse(bean.getPortraitUri()),
                                bean.getDisplayName());

                        if (friendResultCallback != null) {
                            friendResultCallback.onSuccess(friendEntity);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (friendResultCallback != null) {
                    friendResultCallback.onError(null);
                }
            }
        });
    }


    /**
     * One-time friend import into the user table, guarded by the per-user friend flag. Entries
     * with status 20 are upserted with the friend id, nickname, display name and portrait.
     */
    private void syncFriendsInfo() {
        boolean initialized = (Boolean) SPUtils.get(mContext, key_friend_done,false);
        if (initialized)
            return;

        mAsyncTaskManager.request(13104, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return action.getAllUserRelationship();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                UserRelationshipResponse response = (UserRelationshipResponse) result;
                if (response != null && response.getCode() == 200) {
                    List<UserRelationshipResponse.ResultBean> friendsInfo = response.getResult();
                    if (friendsInfo != null && friendsInfo.size() > 0) {
                        for (UserRelationshipResponse.ResultBean resultBean : friendsInfo) {
                            //将好友信息存入数据库
                            if (resultBean.getStatus() == 20) {
                                // The DAO is checked inside the loop, so when openDB has not run
                                // the loop stores nothing, yet the done flag below is still set.
                                if (userDao != null) {
                                    SecondUserEntity secondUserEntity = new SecondUserEntity(resultBean.getFriendId(), resultBean.getUser().getNickname(), resultBean.getDisplayName(), resultBean.getUser().getPortraitUri());
                                    userDao.insertOrReplace(secondUserEntity);
                                }
                            }

                        }
                        // Set only when the list has at least one entry; an empty list leaves the
                        // flag unset, so the next sync asks the server again.
                        SPUtils.put(mContext,key_friend_done, true);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {

            }

        });
    }


    //friends info
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T ent);

        public abstract void onError(String errString);
    }

    /**
     * Not called by any method in this class.
     */
    public abstract static class SyncGroupCallback {
        public abstract void onSuccess();

        public abstract void onError();
    }

    /**
     * insertOrReplace lets this method both add a new user row and overwrite an existing one.
     */
    public void putUserToDB(SecondUserEntity entity) {
        if (userDao != null && entity != null) {
            userDao.insertOrReplace(entity);
        }
    }

    /**
     * Looks the row up first, because delete takes the entity; an unknown id does nothing.
     */
    public void deleteUserFromDB(String userId) {
        if (userDao != null && !TextUtils.isEmpty(userId)) {
            SecondUserEntity userEntityByID = getUserEntityByID(userId);
            if (userEntityByID != null) {
                userDao.delete(userEntityByID);
            }
        }
    }

    /**
     * unique() expects at most one row per user id.
     */
    public SecondUserEntity getUserEntityByID(String userId) {
        if (!TextUtils.isEmpty(userId) && userDao != null) {
            SecondUserEntity query = userDao.queryBuilder().where(SecondUserEntityDao.Properties.UserId.eq(userId)).unique();
            if (query != null) {
                return query;
            }
        }
        return null;
    }

    /**
     * Does nothing for an empty id or name, a closed DAO or a user not stored locally. Otherwise
     * it changes only the display name and writes the row back through putUserToDB.
     */
    public void updateFriendDisplayName(String userId, String displayName) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(displayName) || userDao == null)
            return;

        SecondUserEntity userEntityByID = getUserEntityByID(userId);
        if (userEntityByID != null) {
            userEntityByID.setDisplayName(displayName);
            putUserToDB(userEntityByID);
        }
    }

    /**
     * Returns null rather than an empty list when openDB has not run, so callers must check for
     * null.
     */
    public List<SecondUserEntity> getAllFriendsFromDB(){
        if (userDao != null){
            return userDao.loadAll();
        }
        return null;
    }
}
