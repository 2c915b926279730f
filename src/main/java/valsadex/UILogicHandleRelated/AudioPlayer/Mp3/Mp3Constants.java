package valsadex.UILogicHandleRelated.AudioPlayer.Mp3;

public interface Mp3Constants {

    /** TAG */
    public static final int TAG = 3; // 标签头3字节

    /** Year */
    public static final int YEAR = 4; // 年4字节

    /** 歌曲名 */
    public static final int NAME = 30;// 歌曲名字30字节

    /** 作者 */
    public static final int AUTHOR = 30; // 作者30字节

    /** 专辑 */
    public static final int SPECIAL = 30;// 专辑30字节

    /** 备注 */
    public static final int MARK = 30;// 备注占30字节

    /** 曲风 */
    public static final int STYLE = 1; // byte曲风索引

    /** 结束标记 */
    public static final int ENDTAG = 128; // 128byte
}
