/*
 * Static helpers for the video player: posting empty messages to a Handler while ignoring a null
 * one, formatting a millisecond count as a clock string, and taking a display name from a playback
 * URL.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.util;

import android.net.Uri;
import android.os.Handler;

import java.util.Locale;

/**
 * 视频播放的工具方法
 */
public class VideoUtils
{
    /** 发送消息 what 给界面 Handler */
    public static void handlerMsgToUI(Handler handler, int what)
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(what);
        }
    }

    /** 延时 delayMillis 毫秒发送消息 what 给界面 Handler */
    public static void handlerMsgToUI(Handler handler, int what, long delayMillis)
    {
        if (handler != null)
        {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /** 毫秒转为 mm:ss，满一小时为 h:mm:ss */
    public static String timeToStr(int millis)
    {
        // Negative input counts as zero. Example: 3725000 ms gives 3725 s, which is 1 h 2 min 5 s
        // and prints as 1:02:05, while 65000 ms prints as 01:05. Locale.US keeps ASCII digits
        // whatever the device language.
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0)
        {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 播放地址的最后一段（解码后）作为视频名称 */
    public static String getVideoNameFromUrl(String url)
    {
        if (url == null)
        {
            return "";
        }
        String path = url;
        // Example: a/b/My%20Film.mkv?t=1 drops the query, keeps My%20Film.mkv and decodes it to My
        // Film.mkv; a path ending in / yields an empty name.
        int query = path.indexOf('?');
        if (query >= 0)
        {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return Uri.decode(name);
    }
}
