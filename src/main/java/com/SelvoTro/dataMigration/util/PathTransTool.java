/*
 * Converts strings between plain text and URL-encoded or hex forms, and splits slash-separated
 * paths into a directory and a file name. getURLCodeInfoFromUTF8 runs URLEncoder and then two
 * replaceSpecialStingFormString passes, so spaces come out as %20 and slashes stay literal. encode
 * and decode turn bytes into hex text and back with the platform default charset and the shared
 * hexString table. Encoding failures are logged through LogWD and return a fallback value.
 */
package com.SelvoTro.dataMigration.util;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PathTransTool {

  /**
   * A character's position is its nibble value (0 to 15), so encode reads it with charAt and
   * decode reverses it with indexOf.
   */
  private static String hexString="0123456789ABCDEF";	
	
  
  
  
  /** @Title:  getUTF8CodeInfoFromURL
	* @Description:   Decoder UTF-8格式的問題
	* @param urlStr
	* @return String
	**/ 
	public static String  getUTF8CodeInfoFromURL(String urlStr)
	{
		
	     // Starts as the input, so if decoding throws (for example on a malformed % sequence) the
	     // original string is returned unchanged.
	     String chineseStr=urlStr;
		try {
		     chineseStr = URLDecoder.decode(urlStr, "UTF-8");
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}

		return chineseStr;
	}
  
      /** @Title:  getURLCodeInfoFromUTF8
    	* @Description:  申請UTF-8的路徑
    	* @param UTF8Str
    	* @return String
    	**/ 
	   public  static String  getURLCodeInfoFromUTF8(String UTF8Str){
		   // Stays empty if the charset is rejected, so callers get "" rather than null.
		   String  codeStr="";
		   try {
			//透過URLEncoder 編碼 特殊字元和Url
			   codeStr=URLEncoder.encode(UTF8Str, "UTF-8");
			//對於空格 替換成%20
			     codeStr= replaceSpecialStingFormString(codeStr,"+","%20");
		     	// Traced example: "a b/c" encodes to "a+b%2Fc", then becomes "a%20b%2Fc", and here
		     	// becomes "a%20b/c".
		     	codeStr= getURLCodeInfoForSpecialChar(codeStr);
				   
			} catch (UnsupportedEncodingException e) {
				LogWD.writeMsg(e);
			}
		    return codeStr;
		     
	   }
	   
	   
	   /** @Title:  replaceSpecialStingFormString
	    	* @Description:   從指定的字元串中，替換要替換的字元串
	    	* @param strText 需要替換的 字元串
	    	* @param strFind 根據這個字元串來查找要替換的字元串
	    	* @param strInstead 替換後的字元串
	    	* @return String
	    	**/ 
	 public  static String  replaceSpecialStingFormString(String  strText,  String strFind , String strInstead){
		  
	      String strTempFront;
	      String strTempBehind;

	     // 判斷 空值
	    if((strText == null) || (strFind == null) || (strInstead == null)){
	   	 // Any null argument returns null without searching.
	   	 return   null;
	        }
	      int   _length = strFind.length();
	               //找到字元串中第一次出現 需要替換的字元串，以_length這個長度替換相同長度的字串
	        int    _index = strText.indexOf(strFind);
	        // Each pass rebuilds the string around the first match and then searches again from
	        // the start, so every occurrence is replaced; "a+b+c" with "+" to "%20" gives
	        // "a%20b%20c".
	        while (_index != -1){
	        	//查找確定要替換字元串 前面的字串
	        	strTempFront=strText.substring(0,_index);
	        	//查找確定要替換的字元串 後面的字符
	       	     strTempBehind=strText.substring(_index+_length);
	        	//要替換的字元串 ， 根據確定要替換字元串 ，前面的字串 ，後面的字符才能確定替換要替換的字符
	       	   	strText=strTempFront+strInstead+strTempBehind;	       	   	
	          //再次找到字元串 需要替換的 指定字符
	       	    _index = strText.indexOf(strFind); 	      
	        }   	 
		    return  strText; 
	 }
	   
	   /** @Title:  getURLCodeInfoForSpecialChar
	    	* @Description:   将编码后的 %2F 还原为 /
	    	* @param urlStr
	    	* @return String
	    	**/ 
	   public  static String getURLCodeInfoForSpecialChar(String urlStr){
		   urlStr   =replaceSpecialStingFormString(urlStr,"%2F", "/");
		   return urlStr;
	   }
      
	 
	   /** @Title:  strSpaceConversionTo20
		* @Description: 将空格替换成 %20
		* @param ufilename
		* @return String
		**/ 
		public static String strSpaceConversionTo20(String ufilename) {
		   return ufilename.replace(" ", "%20");
		}
		
		
		public static String encode(String str) {
	        //根据默认编码获取字节数组
	        byte[] bytes = str.getBytes();
	        StringBuilder sb = new StringBuilder(bytes.length * 2);
	        //将字节数组中每个字节拆解成2位16进制整数
	        for (int i = 0; i < bytes.length; i++) {
	            // Masking with 0xf0 keeps the high nibble free of sign extension, so byte 0xFF
	            // gives 'F' here; "A" (0x41) encodes as "41".
	            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
	            sb.append(hexString.charAt((bytes[i] & 0x0f) >>0));
	        }
	        return sb.toString();
	    }

	
	    public static String decode(String bytes) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
	        //将每2位16进制整数组装成一个字节
	        for (int i = 0; i < bytes.length(); i += 2){
	            // Reads two characters per byte, so it expects even-length uppercase hex as
	            // produced by encode; "41" gives 4<<4|1 = 65.
	            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString.indexOf(bytes.charAt(i + 1))));
	        }
	        return new String(baos.toByteArray());
	    }
	    

    /** @Title:  getFileDirByFilePath
    	* @Description:  根据文件的全路径，获取对应的文件路径
    	* @param fileAllpath
    	* @return String
    	**/ 
      public  static String getFileDirByFilePath(String fileAllpath ) {
    	  String filePath=null;
		          
           if (fileAllpath != null) {
                 // Splits at the last slash: "/data/a.txt" yields "/data", and a path with no
                 // slash yields null.
                 int _index=fileAllpath.lastIndexOf("/");
                 if (_index != -1) {
                   filePath=fileAllpath.substring(0, _index);
                 }
    		}
    		return filePath	;    	  
      }
      
      
      public static  String getFileNameByFilePath(String fileAllPath){
    	  String fileName=null;
          
          if (fileAllPath != null) {
                int _index=fileAllPath.lastIndexOf("/");
                if (_index != -1) {
                  // For "/data/a.txt" this yields "a.txt", and a trailing slash yields "".
                  fileName=fileAllPath.substring(_index+1);
                }
          }
          
          return  fileName;
      }
}
