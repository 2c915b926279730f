/*
 * Fills an AudioInfoBean with singer and album, plus a static cover bitmap, from a song's ID3
 * tags. Local files are read directly, as a head block plus the trailing v1 block. Device files
 * are fetched over http on a background thread, head only, and the screen is told through the
 * handler message AUDIO_UPDATE_UI. Both paths end in parseTags, which reads the v2 tag first and
 * lets v1 fill only the fields still empty. setPlayingMuiscPath must be called with the url before
 * downloadMuiscInfo, because the thread drops its result unless the url still matches.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.AudioPlayer.Mp3.Mp3Constants;
import valsadex.UILogicHandleRelated.AudioPlayer.bean.AudioInfoBean;
import valsadex.UILogicHandleRelated.AudioPlayer.bean.HttpClientDao;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * 音乐播放界面的歌曲信息处理：从本机文件或设备的 http 地址读取 ID3 标签（v2 在文件头，
 * v1 在文件最后 128 字节），得到歌手、专辑和封面。
 */
public class AudioPlayUILogic {

    /** 刚读到的专辑封面，界面取用后置空 */
    public static Bitmap mAlbumsPic = null;

    /** 为 false 时正在进行的设备读取结果作废（切歌时由界面置为 false） */
    public static volatile boolean isContinueDown = false;

    /** 读取信息完成后通知界面的消息（AUDIO_UPDATE_UI） */
    public static final int AUDIO_UPDATE_UI = 6;

    /** 读取的文件头长度，与 HttpClientDao.readByte 相同 */
    private static final int HEAD_LENGTH = 1024 << 9;

    private final Handler mHandler;
    private AudioInfoBean mAib;
    /**
     * Compared with the downloaded url when the thread finishes, so switching songs during a
     * download discards the stale tags.
     */
    private String mPlayingPath = "";

    public AudioPlayUILogic(Handler handler) {
        mHandler = handler;
        mAib = new AudioInfoBean();
    }

    public void initAib() {
        mAib = new AudioInfoBean();
    }

    public AudioInfoBean getAib() {
        return mAib;
    }

    public void setPlayingMuiscPath(String path) {
        mPlayingPath = path;
        mAib.setmFilePath(path);
    }

    /**
     * 读取本机歌曲的标签
     */
    public void loadLocalMusicInfo(String path) {
        RandomAccessFile file = null;
        try {
            File f = new File(path);
            if (!f.isFile()) {
                return;
            }
            file = new RandomAccessFile(f, "r");
            // At most HEAD_LENGTH bytes (1024 << 9 = 524288), fewer for a shorter file, so
            // readFully never runs past the end of the file.
            byte[] head = new byte[(int) Math.min(HEAD_LENGTH, f.length())];
            file.readFully(head);
            byte[] tail = null;
            // A file shorter than the v1 block gets no tail, and parseTags then skips v1.
            if (f.length() >= Mp3Constants.ENDTAG) {
                tail = new byte[Mp3Constants.ENDTAG];
                file.seek(f.length() - Mp3Constants.ENDTAG);
                file.readFully(tail);
            }
            parseTags(mAib, head, tail);
        } catch (Exception e) {
            LogWD.writeMsg(e);
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
        }
    }

    /**
     * 在线程中从设备读取歌曲文件头的标签；isNotify 为 true 时读完发 AUDIO_UPDATE_UI
     */
    public void downloadMuiscInfo(final String url, final boolean isNotify) {
        isContinueDown = true;
        // The bean current at call time is captured, so after initAib the thread writes into the
        // old bean, not the new one.
        final AudioInfoBean aib = mAib;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpClientDao dao = new HttpClientDao();
                    byte[] head;
                    try {
                        InputStream is = dao.getHttpEntity(url, false);
                        if (is == null) {
                            return;
                        }
                        head = dao.readByte(is);
                    } finally {
                        // The connection is shut down even when reading fails, before the results
                        // are checked.
                        dao.httpShutdown();
                    }
                    if (!isContinueDown || !url.equals(mPlayingPath)) {
                        return;
                    }
                    parseTags(aib, head, null);
                    if (isNotify) {
                        mHandler.sendEmptyMessage(AUDIO_UPDATE_UI);
                    }
                } catch (Exception e) {
                    LogWD.writeMsg(e);
                }
            }
        }.start();
    }

    /**
     * 解析 ID3v2（文件头）和 ID3v1（文件尾 128 字节）标签，v2 优先
     */
    static void parseTags(AudioInfoBean aib, byte[] head, byte[] tail) {
        // More than 10 bytes are needed so the 10-byte header, with version, flags and size, can
        // be read.
        if (head != null && head.length > 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            parseId3v2(aib, head);
        }
        if (tail != null && tail.length == Mp3Constants.ENDTAG && tail[0] == 'T' && tail[1] == 'A' && tail[2] == 'G') {
            Charset gbk = Charset.forName("GBK");
            int off = Mp3Constants.TAG + Mp3Constants.NAME;
            String author = new String(tail, off, Mp3Constants.AUTHOR, gbk).trim();
            String special = new String(tail, off + Mp3Constants.AUTHOR, Mp3Constants.SPECIAL, gbk).trim();
            // v1 only fills fields that v2 left empty, so v2 values win.
            if (aib.getmSinger().length() == 0) {
                aib.setmSinger(author);
            }
            if (aib.getmAlbum().length() == 0) {
                aib.setmAlbum(special);
            }
        }
    }

    private static void parseId3v2(AudioInfoBean aib, byte[] data) {
        int version = data[3];
        // The stored tag size excludes the 10-byte header, hence the + 10; size bytes 00 00 02 01
        // give (2 << 7) | 1 = 257 and a tagSize of 267.
        int tagSize = syncSafe(data, 6) + 10;
        int pos = 10;
        if ((data[5] & 0x40) != 0 && pos + 4 <= data.length) { // extended header
            // In v2.4 the extended header size is sync-safe and counts itself; in v2.3 it is a
            // plain 32-bit value that excludes its own 4 size bytes, hence the + 4.
            pos += version >= 4 ? syncSafe(data, pos) : (int32(data, pos) + 4);
        }
        // The tag may reach past the bytes read, so parsing stops at whichever end comes first.
        int end = Math.min(tagSize, data.length);
        // Each frame has a 10-byte header: a 4-byte id, a 4-byte size and 2 flag bytes. A zero
        // byte where an id should be marks padding.
        while (pos + 10 <= end && data[pos] != 0) {
            String id = new String(data, pos, 4, Charset.forName("ISO-8859-1"));
            int size = version >= 4 ? syncSafe(data, pos + 4) : int32(data, pos + 4);
            int body = pos + 10;
            // A frame with a non-positive size, or one running past the bytes read, ends parsing
            // instead of reading out of range.
            if (size <= 0 || body + size > end) {
                break;
            }
            if ("TPE1".equals(id)) {
                aib.setmSinger(decodeText(data, body, size));
            } else if ("TALB".equals(id)) {
                aib.setmAlbum(decodeText(data, body, size));
            } else if ("APIC".equals(id)) {
                // This is a static field, so the last APIC frame wins and the value outlives this
                // bean.
                mAlbumsPic = decodePicture(data, body, size);
            }
            pos = body + size;
        }
    }

    private static Bitmap decodePicture(byte[] data, int off, int size) {
        int end = off + size;
        int enc = data[off];
        int p = off + 1;
        while (p < end && data[p] != 0) { // MIME type
            p++;
        }
        // Skips the MIME terminator and the single picture-type byte that follows it.
        p += 2; // terminator and picture type
        p = skipString(data, p, end, enc); // description
        if (p >= end) {
            return null;
        }
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, p, end - p);
    }

    private static int skipString(byte[] data, int p, int end, int enc) {
        // Encodings 1 and 2 are UTF-16 with a two-byte zero terminator, scanned in steps of 2;
        // other encodings end at a single zero byte. The returned position is just past the
        // terminator.
        if (enc == 1 || enc == 2) {
            while (p + 1 < end && (data[p] != 0 || data[p + 1] != 0)) {
                p += 2;
            }
            return p + 2;
        }
        while (p < end && data[p] != 0) {
            p++;
        }
        return p + 1;
    }

    private static String decodeText(byte[] data, int off, int size) {
        String charset;
        // The first body byte selects the encoding; any other value, including 0, is decoded as
        // GBK.
        switch (data[off]) {
            case 1:
                charset = "UTF-16";
                break;
            case 2:
                charset = "UTF-16BE";
                break;
            case 3:
                charset = "UTF-8";
                break;
            default:
                charset = "GBK";
                break;
        }
        String text = new String(data, off + 1, size - 1, Charset.forName(charset));
        int zero = text.indexOf('\0');
        // The text is cut at the first NUL, dropping terminators and padding.
        return (zero >= 0 ? text.substring(0, zero) : text).trim();
    }

    private static int syncSafe(byte[] b, int off) {
        // Each byte carries 7 bits, giving a 28-bit value: 00 00 01 7F gives 128 + 127 = 255.
        return ((b[off] & 0x7f) << 21) | ((b[off + 1] & 0x7f) << 14) | ((b[off + 2] & 0x7f) << 7) | (b[off + 3] & 0x7f);
    }

    private static int int32(byte[] b, int off) {
        // Big-endian 32-bit value built from all 8 bits of each byte.
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }
}
