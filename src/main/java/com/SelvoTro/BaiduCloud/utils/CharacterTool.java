/*
 * Helpers that split a name at the last occurrence of a separator and convert text to and from
 * percent-encoding using UTF-8. Encoding runs through URLEncoder, then swaps each '+' for %20 and
 * turns %2F back into '/'. The conversion methods catch UnsupportedEncodingException and would
 * return "" in that case.
 */
package com.SelvoTro.BaiduCloud.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CharacterTool {

    /**
     * 获取字符前缀
     */
    public static String getNamePrefix(String name, String character){
        // When the character is missing lastIndexOf returns -1, and the whole name is returned.
        int index = name.lastIndexOf(character);
        return name.substring(0, index < 0 ? name.length() : index);
    }

    /**
     * 获取字符扩展名
     */
    public static String getNameExtension(String name, String character){
        // With the separator absent, lastIndexOf gives -1, so the substring starts at 0 and the
        // whole name is returned; "a.tar.gz" with "." gives "gz".
        return name.substring(name.lastIndexOf(character) + 1);
    }

    /**
     * 获取字符前缀长度
     */
    public static int getNamePrefixLength(String name, String character){
        // "a.tar.gz" with "." finds index 5, keeps "a.tar" and returns 5.
        int index = name.lastIndexOf(character);
        String prefix = name.substring(0, index < 0 ? name.length() : index);
        return prefix.length();
    }

    /**
     * 获取字符扩展名长度
     */
    public static int getNameExtensionLength(String name, String character){
        // "a.tar.gz" with "." keeps "gz" and returns 2.
        String prefix = name.substring(name.lastIndexOf(character) + 1);
        return prefix.length();
    }

    //从URL编码转换为UTF-8编码
    public static String urlCodeConvertedUTF8Code(String urlStr) {
        String info = "";
        try {
            // URLDecoder also turns each '+' into a space.
            info = java.net.URLDecoder.decode(urlStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return info;
    }
    // 从UTF-8编码转换为URL编码
    public static String utf8CodeConvertedUrlCode(String utf8Str) {
        String info = "";
        try {
            info = URLEncoder.encode(utf8Str, "UTF-8");
            // URLEncoder writes spaces as '+' and a literal '+' as %2B, so only spaces become %20.
            // "a b/c" becomes "a+b%2Fc", then "a%20b%2Fc", then "a%20b/c".
            info = replaceSpecialStingFormString(info, "+", "%20");
            info = getURLCodeInfoForSpecialChar(info);
        } catch (UnsupportedEncodingException e) {
        }
        return info;
    }

    /**
     * 描述：字符串的替换.先找到指定子串，再将其替换掉
     * @return String
     */
    public static String replaceSpecialStingFormString(String strText, String strFind,String strInstead){
        // 若有一个参数为空，返回null
        if (strText == null || strFind == null || strInstead == null) {
            return null;
        }
        int length = strFind.length();    // 指定子串的长度。
        int index = strText.indexOf(strFind);
        // Each pass searches again from the start of the rebuilt string.
        while (index != -1) {
            String strTempFront = strText.substring(0,index);
            String strTempBehind = strText.substring(index + length);
            strText = strTempFront + strInstead + strTempBehind;
            index = strText.indexOf(strFind);
        }
        return strText;
    }

    public static String getURLCodeInfoForSpecialChar(String urlStr)
    {
        // Slashes are restored so path separators stay readable.
        return replaceSpecialStingFormString(urlStr, "%2F", "/");
    }

    /**
     * 将utf-8格式转换为正常可识别字符串
     */
    public static String utf8ConvertedString(String utf8Str){
        String info = "";
        try {
            info = URLDecoder.decode(utf8Str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return info;
    }

    public static String to20ReplacedSpace(String ufilename)
    {
        // Only spaces are changed here, and all other characters stay unencoded.
        return ufilename.replace(" ", "%20");
    }
}
