/*
 * Sends Umeng analytics events through MobclickAgent and tags each one with an attribute under
 * logKey. That attribute is "本地" when the registered device user's regStatus equals 1 and "远程"
 * otherwise. The two onEvent overloads take an event ID from the caller, while each module method
 * fixes the ID to one EventID constant and otherwise follows the three-argument onEvent step for
 * step. newMap builds a one-entry map that callers can hand to any of these methods. Every send
 * reads the RegistDeviceUserInfoInStance singleton at call time, so that getter chain must return
 * non-null objects or the call throws a NullPointerException.
 */
package com.SelvoTro.umengEvent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：友盟事件工具类
 * <p/>
 * 本地或者远程情况下，给用户的行为进行打点统计
 */
public class UMengEventUtil {
    /**
     * Attribute name attached to every event sent here; it is not final, so reassigning it changes
     * the key used by all later events.
     */
    static String logKey = "登陆方式";

    /**
     * Builds a fresh map, so the event carries only the login-mode attribute.
     */
    public static void onEvent(Context context, String eventID) {
        Map<String, String> map = new HashMap<>();
        // A regStatus of 1 yields "本地" and any other value, such as 0 or 2, yields "远程". It is
        // read on every call, so a change in registration shows up in the next event.
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, eventID, map);
    }

    /**
     * The caller's map is changed in place: the logKey entry is added, replacing any value the
     * caller put under the same key. An unmodifiable map would throw UnsupportedOperationException
     * at the put.
     */
    public static void onEvent(Context context, String eventID, Map<String, String> map) {
        // A null map is swapped for an empty HashMap so the event still goes out with the login
        // mode.
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, eventID, map);
    }

    /**
     * Returns a mutable HashMap, so the sending methods can add the logKey entry to it. For
     * example, newMap("a", "b") passed to onEvent sends two attributes: "a" and the login mode.
     */
    public static Map<String, String> newMap(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * 图片模块手动打点统计
     */
    public static void onPictureModulEvent(Context context, Map<String, String> map) {
        // As in onEvent, null input still sends the event with only the login-mode attribute.
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.PICTURE_MODUL, map);
    }

    /**
     * 视频模块手动打点统计
     */
    public static void onMovieModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.MOVIE_MODUL, map);
    }

    /**
     * 音乐模块手动打点统计
     */
    public static void onMusicModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.MUSIC_MODUL, map);
    }

    /**
     * 通讯录备份模块手动打点统计
     */
    public static void onContactBackupModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.CONTACT_BACKUP_MODUL, map);
    }

    /**
     * 备份模块手动打点统计
     */
    public static void onBackupModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.BACKUP_MODUL, map);
    }

    /**
     * 文件模块手动打点统计
     */
    public static void onFileModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.FILE_MODUL, map);
    }

    /**
     * 摄像头模块手动打点统计
     */
    public static void onCameraModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.CAMERA_MODUL, map);
    }

    /**
     * 酷客电影模块手动打点统计
     */
    public static void onKuKeMovieModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.KUKE_MODUL, map);
    }

    /**
     * 百度云模块手动打点统计
     */
    public static void onBaiduCloudModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.BAIDU_CLOUD_MODUL, map);
    }

    /**
     * 一键存模块手动打点统计
     */
    public static void onOneSaveModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.ONE_SAVE_MODUL, map);
    }

    /**
     * 设置模块手动打点统计
     */
    public static void onSettingsModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        MobclickAgent.onEvent(context, EventID.SETTINGS_MODUL, map);
    }

    /**
     * 设备连接模块手动打点统计
     */
    public static void onDeviceConnectModulEvent(Context context, Map<String, String> map) {
        if (null == map) map = new HashMap<>();
        String loginMode = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1 ? "本地" : "远程";
        map.put(logKey, loginMode);
        // The map is passed after the logKey entry is added, so the attribute travels with this
        // module's event as with every other one.
        MobclickAgent.onEvent(context, EventID.DEVICE_CONNCET_MODUL, map);
    }
}
