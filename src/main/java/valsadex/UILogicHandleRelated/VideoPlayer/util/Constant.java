package valsadex.UILogicHandleRelated.VideoPlayer.util;

import com.valnofen.application.R;

/**
 * 播放器及界面共用的常量和状态标志
 */
public class Constant
{
    /** 字幕编码选择保存在 SpUtils 中的键 */
    public static final String SUBTITLE_ENCOEDED_KEY = "subtitle_encoded_key";

    /** 传给 VLC subsdec-encoding 的字幕编码 */
    public static final String[] videoPlaySubtitleEncodeds = {"UTF-8", "GB18030", "BIG5", "UTF-16", "ISO-8859-1", "Windows-1252"};

    /** 字幕编码列表中显示的名称，与 videoPlaySubtitleEncodeds 一一对应 */
    public static final String[] videoPlaySubtitleEncodedsTitle = {"UTF-8", "GB18030", "BIG5", "UTF-16", "ISO-8859-1", "Windows-1252"};

    /** 没有专辑封面时音乐播放界面的默认背景 */
    public static final int[] MUSIC_PLAY_BG = {R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg,
        R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg, R.drawable.ic_musicplay_bg};

    /** 设置中是否正在清理缓存 */
    public static boolean isCleancache = false;

    /** 主界面是否在前台显示 */
    public static boolean isHomepageShow = false;

    /** 屏幕是否已关闭 */
    public static boolean isScreenOFF = false;
}
