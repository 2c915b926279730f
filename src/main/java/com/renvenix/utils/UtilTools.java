/*
 * Static helpers for file metadata: formatting and parsing timestamps in the pattern yyyy-MM-dd
 * HH:mm:ss, percent-encoding text as UTF-8 URL form and decoding it back, copying a VSFileInfoBean
 * into a FileInfo, looking up MIME types by suffix, computing transfer progress, and translating
 * app sort and file-type codes into SDK codes. The methods are independent of one another, except
 * that getURLCodeInfoForSpecialChar delegates to replaceSpecialStingFormString. The only shared
 * state is the contentType map, which stays empty until the first getContentType call fills it.
 */
package com.renvenix.utils;

import android.text.TextUtils;

import com.renvenix.bean.FileInfo;
import com.jnibean.VSFileInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UtilTools {
    /**
     * Maps a dotted, lower-case suffix to a MIME type; stays empty until getContentType first
     * runs.
     */
    private static Map<String, String> contentType = new HashMap<String, String>();

    // 格式化时间格式
    public static String dateFormat(Date date) {
        // A new formatter is built on each call, in the default locale and default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Parses the same pattern into epoch milliseconds in the default time zone; an unparseable
     * string is logged and yields 0 rather than an exception.
     */
    public static long getPaserTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millis = 0;
        try {
            millis = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 将Utf8Code码转化成URLCode码.
     */
    public static String getURLCodeInfoFromUTF8(String utf8Str) {

        try {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            int c = 0;
            // Walks UTF-16 chars: ASCII chars are kept or escaped one by one, and any other char
            // becomes the %XX form of its UTF-8 bytes.
            for (i = 0; i < utf8Str.length(); i++) {
                c = utf8Str.charAt(i);
                // Only digits, ASCII letters and / . _ - pass through unchanged. Every other ASCII
                // char becomes % plus two uppercase hex digits, and the "%0" prefix pads
                // single-digit values, so a tab (0x09) becomes "%09" and a space becomes "%20".
                if (c >= 0 && c <= 127) {
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
                            || (c >= 'A' && c <= 'Z') || c == '/' || c == '.'
                            || c == '_' || c == '-') {
                        sb.append((char) c);
                    } else {
                        sb.append((c < 0x10 ? "%0" : "%") + Integer.toHexString(c & 0xff).toUpperCase());
                    }
                } else {
                    byte[] b;
                    try {
                        // A valid surrogate pair is encoded as one code point, giving four bytes,
                        // and i++ skips the low half so it is not encoded again.
                        if (Character.isHighSurrogate((char) c) && i + 1 < utf8Str.length()
                                && Character.isLowSurrogate(utf8Str.charAt(i + 1))) {
                            b = utf8Str.substring(i, i + 2).getBytes("utf-8");
                            i++;
                        } else {
                            // A single non-ASCII char gives two or three UTF-8 bytes; for example
                            // 'é' (U+00E9) gives C3 A9, written as "%C3%A9".
                            b = String.valueOf((char) c).getBytes("utf-8");
                        }
                    } catch (Exception ex) {
                        System.out.println(ex);
                        b = new byte[0];
                    }
                    for (int j = 0; j < b.length; j++) {
                        // Java bytes are signed, so adding 256 maps them into 0-255. Every UTF-8
                        // byte of a non-ASCII char is at least 0x80, so the hex string always has
                        // two digits.
                        int k = b[j];
                        if (k < 0)
                            k += 256;
                        sb.append("%" + Integer.toHexString(k).toUpperCase());
                    }
                }
            }
            // The input is replaced only after the whole loop succeeds. A null input throws inside
            // the try and comes back unchanged.
            utf8Str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utf8Str;

    }

    /**
     * Replaces every occurrence by searching again from the start after each substitution; for
     * example ("a%2Fb%2Fc", "%2F", "/") gives "a/b/c". Returns null if any argument is null.
     */
    public static String replaceSpecialStingFormString(String strText,
                                                       String strFind, String strInstead) {
        int index = -1;
        int length = 0;
        String strTempFront = null;
        String strTempBehind = null;
        if (strText == null || strFind == null || strInstead == null) {
            return null;
        }
        length = strFind.length();
        for (index = strText.indexOf(strFind); index != -1; index = strText
                .indexOf(strFind)) {
            strTempFront = strText.substring(0, index);
            strTempBehind = strText.substring(index + length);
            strText = strTempFront + strInstead + strTempBehind;
        }
        return strText;
    }

    /**
     * Turns encoded slashes back into '/' and leaves every other escape as it is.
     */
    public static String getURLCodeInfoForSpecialChar(String urlStr) {

        return replaceSpecialStingFormString(urlStr, "%2F", "/");
    }

    /**
     * 将URLCode码转化成Utf8Code码.
     */
    public static String getUTF8CodeInfoFromURL(String urlStr) {
        try {
            StringBuffer sbuf = new StringBuffer();
            int ch, b;
            int sumb = 0;
            int l = urlStr.length();
            int more = -1;
            // Separates literal chars, which are appended directly, from bytes that come from %XX
            // escapes and go through UTF-8 assembly.
            boolean isEscapedByte = false;
            int i = 0;
            int hb = 0;
            int lb = 0;
            for (i = 0; i < l; i++) {
                ch = urlStr.charAt(i);
                switch (ch) {
                    default:
                        b = ch;
                        isEscapedByte = false;
                        break;
                    // 37 is '%'. If fewer than two chars follow it, the whole original string is
                    // returned undecoded.
                    case 37:
                        if (i >= l - 2) {
                            return urlStr;
                        }
                        ch = urlStr.charAt(++i);
                        // Accepts a-f, 0-9 and A-F; any other char after '%' aborts decoding and
                        // returns the original input.
                        if ((ch >= 97 && ch <= 102)
                                || (ch >= 48 && ch <= 57)
                                || (ch >= 65 && ch <= 70)) {
                            hb = (Character.isDigit((char) ch) ? ch - 48 : Character
                                    .toLowerCase((char) ch) + 10 - 97) & 0xf;
                        } else {
                            return urlStr;
                        }
                        ch = urlStr.charAt(++i);
                        if ((ch >= 97 && ch <= 102)
                                || (ch >= 48 && ch <= 57)
                                || (ch >= 65 && ch <= 70)) {
                            lb = (Character.isDigit((char) ch) ? ch - 48 : Character
                                    .toLowerCase((char) ch) + 10 - 97) & 0xf;
                        } else {
                            return urlStr;
                        }

                        // Joins two nibbles into one byte, so "%C3" gives hb 12, lb 3 and b 0xC3.
                        b = (hb << 4) | lb;
                        isEscapedByte = true;
                }
                // Literal chars, including '+', are copied as they are; '+' is not turned into a
                // space.
                if (!isEscapedByte) {
                    sbuf.append((char) b);
                } else {
                    // A continuation byte (10xxxxxx) adds 6 bits. When the counted bytes are used
                    // up, the code point is emitted: "%C3%A9" gives sumb 0x03, then (0x03<<6)|0x29
                    // = 0xE9, which is 'é'.
                    if ((b & 0xc0) == 128) {

                        sumb = (sumb << 6) | (b & 0x3f);
                        if (--more == 0) {
                            // A value that is not a valid code point falls back to its low 16 bits
                            // as one char.
                            if (Character.isValidCodePoint(sumb))
                                sbuf.appendCodePoint(sumb);
                            else
                                sbuf.append((char) sumb);
                        }
                    } else if ((b & 0x80) == 0) {
                        // An escaped ASCII byte such as "%20" is appended directly as a space.
                        sbuf.append((char) b);
                    } else if ((b & 0xe0) == 192) {

                        // A two-byte lead (110xxxxx) keeps 5 payload bits, and more counts the
                        // continuation bytes still expected.
                        sumb = b & 0x1f;
                        more = 1;
                    } else if ((b & 0xf0) == 224) {
                        // A three-byte lead keeps 4 bits and expects two continuations.
                        sumb = b & 0xf;
                        more = 2;
                    } else if ((b & 0xf8) == 240) {
                        // A four-byte lead keeps 3 bits and expects three continuations.
                        sumb = b & 0x7;
                        more = 3;
                    } else if ((b & 0xfc) == 248) {
                        // The five- and six-byte lead forms are also decoded by the same bit
                        // masking.
                        sumb = b & 0x3;
                        more = 4;
                    } else {
                        sumb = b & 0x1;
                        more = 5;
                    }
                }
            }
            // On any exception the input string is returned unchanged instead of a partial result.
            urlStr = sbuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    public static void changeVSFileInfoBean(FileInfo fileInfo,
                                            VSFileInfoBean vsFileInfoBean) {

        // "." and ".." entries are skipped, so fileInfo keeps whatever values it already had.
        if (".".equals(vsFileInfoBean.getmFileName())
                || "..".equals(vsFileInfoBean.getmFileName())) {
            return;
        }

        fileInfo.setFileAtrr(vsFileInfoBean.getmFileAttr());
        // The modify time is multiplied by 1000 using long arithmetic, so the product cannot
        // overflow int.
        fileInfo.setFileMotifyTime(vsFileInfoBean.getmFileTime()
                .getmModifyTime() * 1000L);
        fileInfo.setFileName(vsFileInfoBean.getmFileName());
        fileInfo.setFilePath(vsFileInfoBean.getmFilePath());
        fileInfo.setFileSize(vsFileInfoBean.getmFileSize());
        // The folder flag is the inverse of the bean's is-file flag.
        fileInfo.setFolder(!vsFileInfoBean.ismIsFile());
    }

    /**
     * The lookup is exact and case-sensitive and needs the leading dot, so "pdf" or ".PDF" both
     * get application/octet-stream. Compound suffixes such as ".tar.gz" match only if the caller
     * passes that whole suffix.
     */
    public static String getContentType(String suffix) {
        // Filled on the first call; once the map has entries it is not filled again.
        if (contentType.size() == 0) {
            contentType.put(".pdf", "application/pdf");
            contentType.put(".sig", "application/pgp-signature");
            contentType.put(".spl", "application/futuresplash");
            contentType.put(".class", "application/octet-stream");
            contentType.put(".ps", "application/postscript");
            contentType.put(".torrent", "application/x-bittorrent");
            contentType.put(".dvi", "application/x-dvi");
            contentType.put(".gz", "application/x-gzip");
            contentType.put(".pac", "application/x-ns-proxy-autoconfig");
            contentType.put(".swf", "application/x-shockwave-flash");
            contentType.put(".tar.gz", "application/x-tgz");
            contentType.put(".zip", "application/zip");
            contentType.put(".mp3", "audio/mpeg");
            contentType.put(".mp4", "video/mp4");
            contentType.put(".m3u", "audio/x-mpegurl");
            contentType.put(".wma", "audio/x-ms-wma");
            contentType.put(".wax", "audio/x-ms-wax");
            contentType.put(".ogg", "application/ogg");
            contentType.put(".wav", "audio/x-wav");
            contentType.put(".gif", "image/gif");
            contentType.put(".jpg", "image/jpeg");
            contentType.put(".jpe", "image/jpeg");
            contentType.put(".png", "image/png");
            contentType.put(".xbm", "image/x-xbitmap");
            contentType.put(".xpm", "image/x-xpixmap");
            contentType.put(".xwd", "image/x-xwindowdump");
            contentType.put(".css", "text/css");
            contentType.put(".html", "text/html");
            contentType.put(".htm", "text/html");
            contentType.put(".js", "text/javascript");
            contentType.put(".asc", "text/plain");
            contentType.put(".c", "text/plain");
            contentType.put(".cpp", "text/plain");
            contentType.put(".log", "text/plain");
            contentType.put(".conf", "text/plain");
            contentType.put(".text", "text/plain");
            contentType.put(".txt", "text/plain");
            contentType.put(".spec", "text/plain");
            contentType.put(".dtd", "text/xml");
            contentType.put(".xml", "text/xml");
            contentType.put(".mpeg", "video/mpeg");
            contentType.put(".mpg", "video/mpeg");
            contentType.put(".mov", "video/quicktime");
            contentType.put(".qt", "video/quicktime");
            contentType.put(".avi", "video/x-msvideo");
            contentType.put(".asf", "video/x-ms-asf");
            contentType.put(".asx", "video/x-ms-asf");
            contentType.put(".wmv", "video/x-ms-wmv");
            contentType.put(".bz2", "application/x-bzip");
            contentType.put(".tbz", "application/x-bzip-compressed-tar");
            contentType.put(".tar.bz2", "application/x-bzip-compressed-tar");
            contentType.put(".rpm", "application/x-rpm");
            // Office类文档
            contentType.put(".doc", "application/msword");
            contentType
                    .put(".docx",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            contentType.put(".ppt", "application/vnd.ms-powerpoint");
            contentType
                    .put(".pptx",
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            contentType.put(".xls",
                    "application/vnd.ms-excel");
            contentType
                    .put(".xlsx",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        String type = contentType.get(suffix);

        // Unknown suffixes, and a null suffix, fall back to application/octet-stream.
        return (type == null) ? "application/octet-stream" : type;
    }

    // 进度为100时再比较culSize与totalSize，未真正传完则返回99
    public static int getProcess(long culSize, long totalSize) {
        String s = "";
        int i = 0;
        // Multiplies before dividing so integer division keeps percent precision; for example 999
        // of 1000 gives 99900/1000 = 99.
        long l = culSize * 100;
        try {
            // The result is truncated, not rounded, and not clamped: 150 of 100 gives 150. A
            // totalSize of 0 throws ArithmeticException, and the catch then returns 0 because s is
            // empty.
            i = (int) (l / totalSize);
            if (i == 100) {
                if (culSize >= totalSize) {
                    i = 100;
                } else {
                    i = 99;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(s) && s.startsWith("1")) {
                i = 100;
            } else {
                i = 0;
            }
        }
        return i;
    }

    // 文件列表中获得文件排序类型SDK包与应用包中定义不一样。
    public static int getSortType(int sortType) {
        // Codes that match no app constant pass through unchanged, and the first matching branch
        // wins.
        int sortSdkType = sortType;
        // Maps the app's sort codes to SDK codes: name ascending 1, time ascending 2, size
        // ascending 3, name descending 4, time descending 5, size descending 6, type ascending 7,
        // type descending 8.
        if (sortType == Constants.FileListSortType.FileListSortTypeWithTimeDescending
                .getSortType()) {// 时间逆序降序
            sortSdkType = 5;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithTimeAscending
                .getSortType()) {// 时间顺序升序
            sortSdkType = 2;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithNameDescending
                .getSortType()) {// 名称逆序降序
            sortSdkType = 4;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithNameAscending
                .getSortType()) {// 名称顺序升序
            sortSdkType = 1;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithTypeDescending
                .getSortType()) {// 类型逆序降序
            sortSdkType = 8;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithTypeAscending
                .getSortType()) {// 类型顺序升序
            sortSdkType = 7;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithSizeDescending
                .getSortType()) {// 大小逆序降序
            sortSdkType = 6;
        } else if (sortType == Constants.FileListSortType.FileListSortTypeWithSizeAscending
                .getSortType()) {// 大小顺序升序
            sortSdkType = 3;
        }
        return sortSdkType;
    }

    // SDK包中文件类型 1:图片 2:视频,3:音乐,4:文档
    public static int getFileType(int fileType) {
        // Music maps to 3, movie to 2, picture to 1 and document to 4. Any other value is returned
        // unchanged.
        int fileSdkType = fileType;
        if (fileType == Constants.FileClassifiesType.FileTypeWithMusic.getFileType()) {// 音乐
            fileSdkType = 3;
        } else if (fileType == Constants.FileClassifiesType.FileTypeWithMovie.getFileType()) {// 视频
            fileSdkType = 2;
        } else if (fileType == Constants.FileClassifiesType.FileTypeWithPic.getFileType()) {// 图片
            fileSdkType = 1;
        } else if (fileType == Constants.FileClassifiesType.FileTypeWithDocument
                .getFileType()) {// 文档
            fileSdkType = 4;
        }

        return fileSdkType;
    }

}
