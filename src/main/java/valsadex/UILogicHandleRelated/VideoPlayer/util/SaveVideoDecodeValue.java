/*
 * Keeps the chosen decode mode in a static field for the whole process, starting at SOFT_DECODE;
 * there is no locking around get and set.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.util;

import valsadex.UILogicHandleRelated.VideoPlayer.handler.DecodeMode;

/**
 * 保存当前选择的视频解码方式
 */
public class SaveVideoDecodeValue
{
    private static DecodeMode sDecodeMode = DecodeMode.SOFT_DECODE;

    public static DecodeMode getDecodeMode()
    {
        return sDecodeMode;
    }

    public static void setDecodeMode(DecodeMode decodeMode)
    {
        sDecodeMode = decodeMode;
    }
}
