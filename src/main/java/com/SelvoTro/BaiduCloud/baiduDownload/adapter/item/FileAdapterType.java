/*
 * Maps file types to list icons. getFileTypeMarked turns a type or extension string into an
 * integer mark, and getDefaultBitmap or getPicID turn that mark into an icon bitmap.
 * initDefaultBitmap decodes the icons once into static fields that getDefaultBitmap reads. If it
 * has not run, or a decode left a field null, getDefaultBitmap falls back to getPicID, which
 * decodes the resource afresh on every call. All decoding goes through getShowBitmap, and
 * isNeedLoadThumb tells callers which mark calls for a real thumbnail instead of an icon.
 */
package com.SelvoTro.BaiduCloud.baiduDownload.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileAdapterType {
	/**
	 * Icon cache shared by all callers and read by getDefaultBitmap; these fields stay null until
	 * initDefaultBitmap assigns them.
	 */
	private static Bitmap bitmap_folder = null;
	private static Bitmap bitmap_image = null;
	private static Bitmap bitmap_music = null;
	private static Bitmap bitmap_move = null;
	private static Bitmap bitmap_dos = null;
	private static Bitmap bitmap_txt = null;
	private static Bitmap bitmap_xls = null;
	private static Bitmap bitmap_ppt = null;
	private static Bitmap bitmap_pdf = null;
	private static Bitmap bitmap_apk = null;
	private static Bitmap bitmap_ini = null;
	private static Bitmap bitmap_chm = null;
	private static Bitmap bitmap_swf = null;
	private static Bitmap bitmap_rar = null;
	private static Bitmap bitmap_unkonw = null;
	
	/**
	 * Decodes a new bitmap on every call with no caching, so each call costs a resource read and a
	 * decode. Marks pair up onto shared icons: 2 and 3 give the image icon, 4 and 5 music, 6 and 7
	 * movie, and 8 and 9 word. Marks 14, 19, 0 and any other unlisted mark give the unknown icon.
	 * The context comes from WDApplication.getInstance, and the result is null if getShowBitmap
	 * gets a null context or the decode yields nothing.
	 */
	public static Bitmap getPicID(int fileTypeMarked){
		Bitmap id = null;
		if (fileTypeMarked == 1) {
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_folderthumb);
		}
		else if (fileTypeMarked == 2)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_imagehumb);
		}
		else if (fileTypeMarked == 3)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_imagehumb);
		}
		else if (fileTypeMarked == 4)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_musichumb);
		}
		else if (fileTypeMarked == 5)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_musichumb);
		}
		else if (fileTypeMarked == 6)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_moviethumb);
		}
		else if (fileTypeMarked == 7)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_moviethumb);
		}
		else if (fileTypeMarked == 8)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_wordhumb);
		}
		else if (fileTypeMarked == 9)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_wordhumb);
		}
		else if (fileTypeMarked == 10)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_txthumb);
		}
		else if (fileTypeMarked == 11)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_excelthumb);
		}
		else if (fileTypeMarked == 12)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_ppthumb);
		}
		else if (fileTypeMarked == 13)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_pdfhumb);
		}
		else if (fileTypeMarked == 15)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_apkthumb);
		}
		else if (fileTypeMarked == 16)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_chmthumb);
		}
		else if (fileTypeMarked == 17)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_swfhumb);
		}
		else if (fileTypeMarked == 18)
		{
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_rarhumb);
		}
		else {
			id = getShowBitmap(WDApplication.getInstance(), R.drawable.ic_explorerview_unkownhumb);
		}
		return id;
	}
	
	/**
	 * Uses the same mark-to-icon table as getPicID but reads the cached fields. A null field, as
	 * before initDefaultBitmap has run, sends the call to getPicID, so the result is null only
	 * when that decode also fails. A cached result is one shared instance, so recycling or drawing
	 * on it affects every other caller.
	 */
	public static Bitmap getDefaultBitmap(int fileTypeMarked)
	{
		Bitmap id = null;
		if (fileTypeMarked == 1) {
			id = bitmap_folder;
		}
		else if (fileTypeMarked == 2)
		{
			id = bitmap_image;
		}
		else if (fileTypeMarked == 3)
		{
			id = bitmap_image;
		}
		else if (fileTypeMarked == 4)
		{
			id = bitmap_music;
		}
		else if (fileTypeMarked == 5)
		{
			id = bitmap_music;
		}
		else if (fileTypeMarked == 6)
		{
			id = bitmap_move;
		}
		else if (fileTypeMarked == 7)
		{
			id = bitmap_move;
		}
		else if (fileTypeMarked == 8)
		{
			id = bitmap_dos;
		}
		else if (fileTypeMarked == 9)
		{
			id = bitmap_dos;
		}
		else if (fileTypeMarked == 10)
		{
			id = bitmap_txt;
		}
		else if (fileTypeMarked == 11)
		{
			id = bitmap_xls;
		}
		else if (fileTypeMarked == 12)
		{
			id = bitmap_ppt;
		}
		else if (fileTypeMarked == 13)
		{
			id = bitmap_pdf;
		}
		else if (fileTypeMarked == 15)
		{
			id = bitmap_apk;
		}
		else if (fileTypeMarked == 16)
		{
			id = bitmap_chm;
		}
		else if (fileTypeMarked == 17)
		{
			id = bitmap_swf;
		}
		else if (fileTypeMarked == 18)
		{
			id = bitmap_rar;
		}
		else {
			id = bitmap_unkonw;
		}
		
		// Example: mark 10 before initDefaultBitmap finds bitmap_txt null, so the text icon is
		// decoded fresh by getPicID.
		if (null == id)
		{
			return getPicID(fileTypeMarked);
		}
		return id;
	}
	
	/**
	 * Only mark 2 (JPG, JPEG, GIF, PNG or BMP from getFileTypeMarked) returns true, so mark 3
	 * image types such as TIFF keep the icon.
	 */
	public static boolean isNeedLoadThumb(int fileTypeMarked)
	{
        boolean ret = false;
        switch (fileTypeMarked) {
        case 2:
        	ret = true;
            break;

        default:
        	ret = false;
            break;
        }
        return ret;
	}
	
	/**
	 * Compares the upper-cased string against fixed lists, and the first matching branch wins, so
	 * a value listed in two branches takes the earlier mark. Null or an unlisted string gives 0,
	 * which the icon methods show as unknown. Only whole strings match: "Pdf" becomes "PDF" and
	 * yields 13, but ".pdf" with its dot yields 0.
	 */
	public static int getFileTypeMarked(String type) {
		int nMarked = 0;
		if (type != null) {
			// Upper-casing uses the root locale so that a lowercase "i" always becomes "I"
			// and matches names like "MIDI" whatever the device locale.
			String fileType = type.toUpperCase(Locale.ROOT).toString();
			// DIR marks a folder, giving 1 and the folder icon.
			if (fileType.equals("DIR")) {
				nMarked = 1;
			} else if (fileType.equals("JPG") || fileType.equals("JPEG")
					|| fileType.equals("GIF") || fileType.equals("PNG")
					|| fileType.equals("BMP")) {
				nMarked = 2;
			} else if (fileType.equals("TIF") || fileType.equals("TIFF")
					|| fileType.equals("BMPF") || fileType.equals("ICO")
					|| fileType.equals("CUR") || fileType.equals("XBM")) {
				nMarked = 3;
			} else if (fileType.equals("ADTS") || fileType.equals("CAF")
					|| fileType.equals("SND") || fileType.equals("SD2")
					|| fileType.equals("SND") || fileType.equals("AC3")
					|| fileType.equals("AIFF") || fileType.equals("AIFC")
					|| fileType.equals("AAC PROTECTED")
					|| fileType.equals("FLA") || fileType.equals("MP3 VBR")
					|| fileType.equals("AUDIBLE")
					|| fileType.equals("APPLE LOSSLESS")
					|| fileType.equals("M4P")) {
				nMarked = 5;
			} else if (fileType.equals("MP4") || fileType.equals("MOV")
					|| fileType.equals("MPV") || fileType.equals("3GP")
					|| fileType.equals("FLAC") || fileType.equals("APE")
					|| fileType.equals("OGG") || fileType.equals("AIF")
					|| fileType.equals("AU") || fileType.equals("AAC")
					|| fileType.equals("WAV") || fileType.equals("WMA")
					|| fileType.equals("VOC") || fileType.equals("M4A")
					|| fileType.equals("MP3")) {
				nMarked = 6;
			} else if (fileType.equals("MPG") || fileType.equals("MKV")
					|| fileType.equals("RM") || fileType.equals("RMVB")
					|| fileType.equals("WMV") || fileType.equals("AVI")
					|| fileType.equals("M4V") || fileType.equals("TS")
					|| fileType.equals("TP") || fileType.equals("FLV")
					|| fileType.equals("ASF") || fileType.equals("VOB")
					|| fileType.equals("MTS") || fileType.equals("M2TS")
					|| fileType.equals("DIVX") || fileType.equals("OGM")
					|| fileType.equals("TRP") || fileType.equals("WMV")
					|| fileType.equals("MPEG") || fileType.equals("SWF")
					|| fileType.equals("CSF") || fileType.equals("QLV")) {
				nMarked = 6;
			} else if (fileType.equals("DOC") || fileType.equals("PAGES")
					|| fileType.equals("RTF")) {
				nMarked = 8;
			} else if (fileType.equals("DOCX") || fileType.equals("DOT")
					|| fileType.equals("DOCM") || fileType.equals("DOTM")) {
				nMarked = 8;
			} else if (fileType.equals("TXT")) {
				nMarked = 10;
			} else if (fileType.equals("XLS") || fileType.equals("NUMBERS")) {
				nMarked = 11;
			} else if (fileType.equals("XLSX") || fileType.equals("XLSM")
					|| fileType.equals("XLT")) {
				nMarked = 11;
			} else if (fileType.equals("PPT") || fileType.equals("KEY") || fileType.equals("POT")) {
				nMarked = 12;
			} else if (fileType.equals("PPTX") || fileType.equals("PPS")) {
				nMarked = 12;
			} else if (fileType.equals("PDF")) {
				nMarked = 13;
			} else if (fileType.equals("HTML") || fileType.equals("HTM")) {
				// Mark 14 has no branch in getPicID or getDefaultBitmap, so HTML and HTM show the
				// unknown icon.
				nMarked = 14;
			} else if (fileType.equals("APK")) {
				nMarked = 15;
			} else if (fileType.equals("CHM")) {
				nMarked = 16;
			} else if (fileType.equals("SWF")) {
				nMarked = 17;
			} else if (fileType.equals("ZIP") || fileType.equals("RAR")) {
				nMarked = 18;
			} else if (fileType.equals("VCF")) {
				// Like 14, mark 19 falls through to the unknown icon.
				nMarked = 19;
			}
		}
		return nMarked;
	}
	
	/**
	 * Must run with a non-null context before getDefaultBitmap can serve from the cache; with a
	 * null context every field it assigns becomes null. Calling it again replaces the cached
	 * bitmaps with new decodes.
	 */
	public static void initDefaultBitmap(Context context) {
		bitmap_folder = getShowBitmap(context,
				R.drawable.ic_explorerview_folderthumb);
		bitmap_image = getShowBitmap(context,
				R.drawable.ic_explorerview_imagehumb);
		bitmap_music = getShowBitmap(context,
				R.drawable.ic_explorerview_musichumb);
		bitmap_move = getShowBitmap(context,
				R.drawable.ic_explorerview_moviethumb);
		bitmap_dos = getShowBitmap(context,
				R.drawable.ic_explorerview_wordhumb);
		bitmap_txt = getShowBitmap(context,
				R.drawable.ic_explorerview_txthumb);
		bitmap_xls = getShowBitmap(context,
				R.drawable.ic_explorerview_excelthumb);
		bitmap_ppt = getShowBitmap(context,
				R.drawable.ic_explorerview_ppthumb);
		bitmap_pdf = getShowBitmap(context,
				R.drawable.ic_explorerview_pdfhumb);
		bitmap_apk = getShowBitmap(context,
				R.drawable.ic_explorerview_apkthumb);
		bitmap_chm = getShowBitmap(context,
				R.drawable.ic_explorerview_chmthumb);
		bitmap_swf = getShowBitmap(context,
				R.drawable.ic_explorerview_swfhumb);
		bitmap_rar = getShowBitmap(context,
				R.drawable.ic_explorerview_rarhumb);
		bitmap_unkonw = getShowBitmap(context,
				R.drawable.ic_explorerview_unkownhumb);
	}
	
	/**
	 * Decodes a raw drawable resource at full size (sample size 1) into a new bitmap. A null
	 * context returns null. An IOException is swallowed, so the method then returns either null or
	 * whatever was already decoded. Any other Throwable is rethrown, including the
	 * resource-not-found exception from openRawResource or an OutOfMemoryError.
	 */
	public static Bitmap getShowBitmap(Context context,int id){
			 
	    InputStream inStream = null;
				//true时表示不解析图片对应的Bitmap对象，只是可以获取该图片的尺寸信息
				BitmapFactory.Options opts = null;
	    Bitmap bitmap = null;
	    if (context != null)
	    {
	    	try
	    	{
	    		inStream = context.getResources().openRawResource(id);//输入流
					opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inSampleSize = 1;
					bitmap = BitmapFactory.decodeStream(inStream, null, opts);
					// The stream is closed only after the bitmap is assigned, so if close fails
					// the decoded bitmap is still returned.
					inStream.close();
	    	}
	    	catch (IOException e) 
	    	{
            } 
	    	catch (Throwable e) 
	    	{
	    		throw e;
	    	}
	    }
		return bitmap;
  }
}
