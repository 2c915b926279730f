/*
 * Converts contact photos between Bitmap, JPEG bytes and Base64 text. encodePic compresses through
 * getPicture and then Base64-encodes. decodePic(String) Base64-decodes and hands the bytes to
 * decodePic(byte[]). A null bitmap or empty input yields null rather than an exception.
 */
package com.SelvoTro.newContactBackup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BackUpPhotoUtil {
    public static byte[] getPicture(Bitmap bitmap) {

        byte[] datas = null;
        if (bitmap == null) {
            return datas;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 新建一个字节输出流对象
        // Quality 100 keeps the most detail; JPEG has no alpha channel, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 压缩位图
        datas = baos.toByteArray(); // 创建分配字节数组
        return datas;

    }

    public static String encodePic(Bitmap bitmap) {
        String ret = null;
        byte[] dates = getPicture(bitmap);
        if (dates != null && dates.length > 0) {
            // Base64.DEFAULT inserts line breaks; decodePic(String) decodes with the same flag so
            // they are accepted.
            ret = Base64.encodeToString(dates, Base64.DEFAULT);
        }
        return ret;
    }

    public static Bitmap decodePic(byte[] bytes) {
        Bitmap ret = null;
        if (bytes != null && bytes.length != 0) {
            // BitmapFactory returns null when the bytes are not a decodable image, so callers must
            // still check the result.
            ret = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
        }

        return ret;
    }

    public static Bitmap decodePic(String base64) {
        Bitmap ret = null;
        if (!TextUtils.isEmpty(base64)) {
            byte[] dates = Base64.decode(base64, Base64.DEFAULT);
            ret = decodePic(dates);
        }

        return ret;
    }

}
