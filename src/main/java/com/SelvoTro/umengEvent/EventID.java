/*
 * Names the analytics event IDs that UMengEventUtil passes to MobclickAgent.onEvent. The outer
 * constants are module IDs, and UMengEventUtil's per-module methods send each one as the event ID.
 * The nested USTORGRE class holds finer-grained action names that UMengEventUtil itself never
 * references. Each value is a plain public static String rather than a final constant, so Java
 * neither inlines it into other classes nor accepts it as a switch case label, and any assignment
 * changes the ID sent by every later call.
 */
package com.SelvoTro.umengEvent;

/**
 * 类描述：
 * <p/>
 * 友盟统计事件的名称
 */
public class EventID {
    /**
     * The module IDs below are the eventID argument of UMengEventUtil's onXxxModulEvent methods.
     * What happened inside the module travels in the map they send. Changing a value makes those
     * events arrive under a different ID.
     */
    public static String PICTURE_MODUL = "picture_module";//图片模块
    public static String MOVIE_MODUL = "movie_module";//视频模块
    public static String BACKUP_MODUL = "backup_module"; //备份模块
    public static String MUSIC_MODUL = "music_module";//音乐模块
    public static String FILE_MODUL = "file_module";//文件模块
    public static String CAMERA_MODUL = "camera_module"; //摄像头模块
    /**
     * This is a separate ID from BACKUP_MODUL, so contact backup is reported apart from general
     * backup through onContactBackupModulEvent.
     */
    public static String CONTACT_BACKUP_MODUL = "contact_backup_module"; //通讯录备份模块
    public static String SETTINGS_MODUL = "settings_module"; //设置模块
    /**
     * Sent by onKuKeMovieModulEvent, whose method name differs from this field's name.
     */
    public static String KUKE_MODUL = "kuke_module";    //酷客模块
    public static String BAIDU_CLOUD_MODUL = "baidu_cloud_module"; //百度云模块
    public static String ONE_SAVE_MODUL = "one_save_module"; //一键存模块
    /**
     * Sent by onDeviceConnectModulEvent. The field name and its string value are spelled
     * differently, so search for both when tracing usage.
     */
    public static String DEVICE_CONNCET_MODUL = "device_connect_module"; //设备连接模块

    /**
     * Static nested class, so its keys are read as EventID.USTORGRE.NAME without any EventID
     * instance. None of its keys are used by UMengEventUtil.
     */
    public static class USTORGRE {
        public static String MAIN_ITEM_BACKUP = "ustorage_main_item_backup"; //USTOrage备份项
        public static String MAIN_ITEM_PICTURE = "ustorage_main_item_picture"; //USTOrage 图片项
        public static String MAIN_ITEM_VIDEO = "ustorage_main_item_video"; //USTOrage 视频项
        public static String MAIN_ITEM_CONTACK_BACKUP = "ustorage_main_item_contact_backup"; //USTOrage 通讯录备份项
        public static String MAIN_ITEM_CAMERA = "ustorage_main_item_camera"; //USTOrage 摄像头项
        public static String MAIN_ITEM_FILE = "ustorage_main_item_file"; //USTOrage文件项
        public static String MAIN_ITEM_MUSIC = "ustorage_main_item_music"; //USTOrage 音乐项


        /**
         * Unlike its MAIN_ITEM neighbours, this value starts with wifidisk_ rather than ustorage_,
         * so any grouping by value prefix would separate it from them.
         */
        public static String MAIN_ITEM_DOCUMENTS = "wifidisk_main_item_documents"; //文档备份


        public static String MAIN_INTERNAL_STORAGE = "storage_internal_click";//内部存储
        public static String MAIN_EXTERNAL_STORAGE = "storage_external_click"; //外部存储


        /**
         * Distinct from MAIN_ITEM_MUSIC ("ustorage_main_item_music"), so the two music entries are
         * counted as separate events.
         */
        public static String MAIN_MUSIC_CLICK = "main_music";//音乐点击


        public static String SETTINGS = "ustorage_settings";//Settings


        /**
         * Both this and FILE_CREATE_NEW_FOLDER ("file_toolbar_create") describe folder creation
         * but carry different values, so the two entry points are counted apart.
         */
        public static String CREATE_FOLDER = "create_folder";//创建文件夹
        public static String FILE_PASTE = "file_paste";//粘贴
        public static String FILE_DELETE = "file_delete";//删除
        public static String FILE_MOVE = "file_move";//移动
        public static String FILE_RENAME = "file_rename";//重命名
        public static String FILE_COPY = "file_copy";//复制
        public static String FILE_SHARE = "file_share";//分享
        public static String FILE_ON_EDIT_MODE = "file_edit";//编辑按钮点击
        public static String FILE_CREATE_NEW_FOLDER = "file_toolbar_create";//工具条上的创建

        public static String SETTINGS_REMOTE_MANAGER = "settings_remote_manager";//设置页面点击远程管理
        /**
         * Only this CLICK key ends its value in _click. Its neighbours such as
         * SETTINGS_LANGUAGE_CLICK send values without that suffix.
         */
        public static String SETTINGS_CACHE_CLICK = "settings_cache_click";
        public static String SETTINGS_LANGUAGE_CLICK = "settings_language";
        /**
         * Kept apart from SETTINGS_LANGUAGE_CLICK, so opening the language page and actually
         * applying a language are separate events.
         */
        public static String SETTINGS_LANGUAGE_SET = "settings_language_set"; //语言设置
        public static String SETTINGS_BACKUP_CLICK = "settings_backup";
        public static String SETTINGS_PRIVACY_CLICK = "settings_privacy";
        public static String SETTINGS_ABOUT_CLICK = "settings_about";
        public static String SETTINGS_CONTACT_SERVICE = "settings_contact_service"; //联系客服
        public static String SETTINGS_VISIT_WEBSITE = "settings_visit_website";// 访问官网
        public static String SETTINGS_DEVICE = "settings_device";
        public static String SETTINGS_GUEST = "settings_guest";  //guest用户
        public static String SETTINGS_LOGOUT = "settings_logout";  //注销用户
        public static String SETTINGS_SYSTEM = "settings_system";  //系统应用
        /**
         * Sits among the settings keys, but its value has no settings_ prefix.
         */
        public static String LOG_UPLOAD = "log_upload"; //日志上传
        public static String SETTINGS_FIRMWARE_UPGRADE = "settings_firmware_upgrade";//固件升级
        public static String VIDEO_PLAY = "video_play";//视频播放


        public static String MUSIC_PLAY = "music_play";//音频播放
        public static String PICTURE_PLAY = "picture_play";//图片播放


        public static String BACKUP_ALL = "backup_all"; //整机备份

        public static String BACKUP_DETAIL = "backup_detail"; //图片视频文档备份项
        public static String BACKUP_USB = "backup_usb"; //移动设备

        public static String RELEASED_SPACE = "released_space"; //释放空间


        public static String WIFIDISK_BACKUP_PHONE = "wifidisk_backup_phone"; //手机备份
        //联系人备份相关
        public static String WIFIDISK_BACKUP_CONTACT = "wifidisk_backup_contact"; //联系人备份
        public static String WIFIDISK_BACKUP_CONTACT_RESTORE = "wifidisk_backup_contact_restore"; //联系人恢复
        public static String CREATE_NEW_FOLDER_TO_BACKUP = "create_new_folder_to_backup"; //新建文件夹
        public static String DEFAULT_TO_BACKUP = "default_to_backup"; //默认备份
        public static String PHOTO_ALBUM_MOVE_TO_NEW_FOLDER = "photo_move_new_folder";
        public static String PHOTO_ALBUM_MOVE_TO_DEFAULT = "photo_move_default";
        public static String BACKUP_PHOTO_DELETE = "backup_photo_delete";
        public static String BACKUP_PHOTO_SHARE = "backup_photo_share";
        public static String BACKUP_PHOTO_DOWNLOAD = "backup_photo_download";

        public static String BACKUP_PHOTO_DETAIL_TYPE = "backup_photo_type";

        //摄像头模块
        public static String CAMERA_PHOTOGRAPH = "camera_photograph"; //摄像头拍照
        public static String CAMERA_VIDEO = "camera_video"; // 摄像头录像

        public static String BACKUP_CONTACT = "backup_contact"; //通讯录备份
        public static String BACKUP_CONTACT_RESTORE = "backup_contact_restore"; //通讯录恢复
        /**
         * Both this and BACKUP_CONTACT_RESTORE are commented as contact restore, but their values
         * differ, so each is counted on its own.
         */
        public static String BACKUP_CONTACT_RESTORE_RECOVER = "backup_contact_restore_recover"; //通讯录恢复
        public static String BACKUP_CONTACT_RESTORE_DELETE = "backup_contact_restore_delete"; //通讯录删除


        public static String FILE_SORT_TYPE = "file_sort_type";   //文件排序


        //百度云
        public static String BAIDU_CLOUD = "baidu_cloud"; //百度云点击

        public static String BAIDU_CLOUD_LOGIN = "baidu_cloud_login"; //百度云登陆
        public static String BAIDU_CLOUD_LOGOUT = "baidu_cloud_logout"; //百度云注销
        /**
         * Separate from BAIDU_CLOUD_START and BAIDU_CLOUD_STOP, so a download, a start and a pause
         * are three distinct events.
         */
        public static String BAIDU_CLOUD_DOWNLOAD = "baidu_cloud_download"; //百度云文件下载id
        public static String BAIDU_CLOUD_DELETE = "baidu_cloud_delete"; //百度云文件删除
        public static String BAIDU_CLOUD_START = "baidu_cloud_start_download"; //百度云文件开始下载
        public static String BAIDU_CLOUD_STOP = "baidu_cloud_stop_download"; //百度云文件暂停下载

        public static String BAIDU_CLOUD_DOWNLOADING_LIST_CLICK = "baidu_cloud_downloading_click"; //百度云文件下载中列表
        public static String BAIDU_CLOUD_DOWNLOADED_LIST_CLICK = "baidu_cloud_downloaded_click"; //百度云文件已下载列表

        //酷客电影
        public static String KUKE_MOVIE = "kuke_movie"; //酷客电影


        /**
         * These three keys have no comment or prefix. Their values are plain connect_wifi,
         * velocity_measurement and wifi_settings.
         */
        public static String CONNECT_WIFI = "connect_wifi";
        public static String VELOCITY_MEASUREMENT = "velocity_measurement";
        public static String WIFI_SETTINGS = "wifi_settings";

        /**
         * "one_save" differs from the module ID ONE_SAVE_MODUL ("one_save_module"), so this key is
         * a separate event and does not duplicate the module event.
         */
        public static String ONE_SAVE = "one_save";//一键存
        public static String START_ONE_SAVE = "start_one_save";//开始一键存
        public static String COUPON_CODE = "coupon_code";//一键存输入验证码
    }


}
