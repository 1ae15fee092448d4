/*
 * Keeps a per-conversation chat background image for the current user, as a lazily created
 * singleton. copyFile copies a chosen image into a user-specific folder under a timestamped name.
 * setIMbg stores the entity through the greenDAO DAO and posts it on the io.rong EventBus, and
 * getIMbg looks up a target id's saved path and returns the file only if it still exists. The DAO
 * is fetched again from SecondUserInfoManger on each use, so a null DAO turns those calls into
 * no-ops or null results.
 */
package com.valvatro.dexin.secondui.util;

import android.content.Context;
import android.text.TextUtils;

import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.SecondUserInfoManger;
import com.valvatro.dexin.greendao.IMbackGroundEntityDao;
import com.valvatro.dexin.secondui.entity.IMbackGroundEntity;
import com.valvatro.dexin.server.utils.NLog;

import io.rong.common.FileUtils;
import io.rong.eventbus.EventBus;

import java.io.File;

/**
 * Description: 管理IM背景单例类
 */
public class IMBackgroundUtils {

    /**
     * The user id is read again whenever the path is requested, so a later change of user
     * changes the path.
     */
    private String SP_IM_CURRENT_PATH = SecondApplication.getInstance().getApplicationContext()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .getString("userid", "");
    private String IM_BG_PATH = "/data/data/com.valvatro.dexin" + File.separator
            + "im_bg"
            + File.separator
            +SP_IM_CURRENT_PATH
            + File.separator;

    private IMbackGroundEntityDao groundEntityDao;

    public String getIM_BG_PATH() {
        // Builds /data/data/com.valvatro.dexin/im_bg/<userid>/ from the stored user id; with
        // userid 42 the result ends in im_bg/42/, and with no stored id it ends in im_bg//.
        SP_IM_CURRENT_PATH = SecondApplication.getInstance().getApplicationContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("userid", "");
        IM_BG_PATH = "/data/data/com.valvatro.dexin" + File.separator
                + "im_bg"
                + File.separator
                +SP_IM_CURRENT_PATH
                + File.separator;
        return IM_BG_PATH;
    }

    //获取对应聊天会话的背景
    public File getIMbg(String targetId) {
        NLog.e("IMBackgroundUtils","targetId="+targetId);
        groundEntityDao = SecondUserInfoManger.getInstance().getGroundEntityDao();
        if (TextUtils.isEmpty(targetId) || groundEntityDao == null) {
            return null;
        }
        NLog.e("IMBackgroundUtils","targetId="+targetId);
        // unique() expects at most one row per target id; no match gives null and falls through to
        // return null.
        IMbackGroundEntity conPicUrl = groundEntityDao.queryBuilder()
                .where(IMbackGroundEntityDao.Properties.TargetId.eq(targetId)).unique();
        if (conPicUrl != null && !TextUtils.isEmpty(conPicUrl.getBgFilePath())) {
            File file = new File(conPicUrl.getBgFilePath());
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    private IMBackgroundUtils() {
        groundEntityDao = SecondUserInfoManger.getInstance().getGroundEntityDao();
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialisation makes that creation happen once.
     */
    private static class IMBackgroundUtilsHolder {
        private static final IMBackgroundUtils sInstance = new IMBackgroundUtils();
    }

    public static IMBackgroundUtils getInstance() {
        return IMBackgroundUtilsHolder.sInstance;
    }

    //复制新文件到指定文件夹
    public File copyFile(String srcFile) {
        if (TextUtils.isEmpty(srcFile)) return null;

        // Millisecond timestamps keep successive copies from overwriting each other unless two are
        // made in the same millisecond.
        String destFileName = System.currentTimeMillis() + ".jpg";
        File file = new File(srcFile);
        return FileUtils.copyFile(file, getIM_BG_PATH(), destFileName);
    }

    //设置新的背景
    public void setIMbg(IMbackGroundEntity backGroundEntity) {
        if (backGroundEntity==null)return;
        groundEntityDao = SecondUserInfoManger.getInstance().getGroundEntityDao();
        if (groundEntityDao != null) {
            groundEntityDao.insertOrReplace(backGroundEntity);
            // Posted only after the row is saved, so listeners that read the DAO see the new
            // background.
            EventBus.getDefault().post(backGroundEntity);
        }
    }

}
