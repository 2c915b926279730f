package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import android.content.Context;
import android.graphics.Bitmap;

import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;
import com.valnofen.application.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File type marks (see FileNode.FILE_TYPE_MARKED_*) and their icons for the file lists. The
 * icon decoding is FileAdapterType's; this class gives the icons as resource ids, which the list
 * items and the thumbnail code set on their image views.
 */
public class AdapterType
{
	private static final List<String> PIC = Arrays.asList("JPG", "JPEG", "PNG", "GIF", "BMP");
	private static final List<String> PIC_NOSUPPORT = Arrays.asList("TIF", "TIFF", "BMPF", "RAW", "ICO", "CUR", "XBM");
	private static final List<String> MUSIC = Arrays.asList("MP3", "M4A", "WAV", "AAC", "WMA");
	private static final List<String> MUSIC_NOSUPPORT = Arrays.asList("OGG", "FLAC", "APE", "ADTS", "CAF", "SND", "AU", "SD2", "AC3", "AIF", "AIFF", "AIFC", "M4P", "FLA");
	private static final List<String> MOVIE = Arrays.asList("MP4", "3GP", "MOV", "MKV", "AVI", "WMV", "FLV", "M4V", "MPG", "RM", "RMVB", "VOB", "ASF");
	private static final List<String> MOVIE_NOSUPPORT = Arrays.asList("TS", "TP", "MTS", "M2TS", "DIVX", "OGM", "TRP", "MPEG", "3G2", "WEBM", "DAT", "MPV");

	/**
	 * The type mark of an extension (without the dot, any case): 1 folder ("DIR"), 2/3 pictures,
	 * 4/5 music, 6/7 video (the second of each pair is the form the program doesn't play itself),
	 * 8 document, 10 txt, 11 xls, 12 ppt, 13 pdf, 14 html, 15 apk, 16 chm, 17 swf, 18 zip, 19 vcf,
	 * 20 rar, 21 tar; 9 (unsupported document) for any other, 0 for none.
	 */
	public static int getFileTypeMarked(String type)
	{
		if (type == null || type.length() == 0)
		{
			return 0;
		}
		String ext = type.toUpperCase(Locale.ENGLISH);
		if (ext.equals("DIR")) return 1;
		if (PIC.contains(ext)) return 2;
		if (PIC_NOSUPPORT.contains(ext)) return 3;
		if (MUSIC.contains(ext)) return 4;
		if (MUSIC_NOSUPPORT.contains(ext)) return 5;
		if (MOVIE.contains(ext)) return 6;
		if (MOVIE_NOSUPPORT.contains(ext)) return 7;
		if (ext.equals("DOC") || ext.equals("DOCX") || ext.equals("RTF") || ext.equals("PAGES")) return 8;
		if (ext.equals("TXT")) return 10;
		if (ext.equals("XLS") || ext.equals("XLSX") || ext.equals("NUMBERS")) return 11;
		if (ext.equals("PPT") || ext.equals("PPTX") || ext.equals("PPS") || ext.equals("KEY")) return 12;
		if (ext.equals("PDF")) return 13;
		if (ext.equals("HTML") || ext.equals("HTM")) return 14;
		if (ext.equals("APK")) return 15;
		if (ext.equals("CHM")) return 16;
		if (ext.equals("SWF")) return 17;
		if (ext.equals("ZIP")) return 18;
		if (ext.equals("VCF")) return 19;
		if (ext.equals("RAR")) return 20;
		if (ext.equals("TAR")) return 21;
		return 9;
	}

	/** Pictures and videos show their thumbnail instead of the type icon. */
	public static boolean isNeedLoadThumb(int fileTypeMarked)
	{
		return fileTypeMarked == 2 || fileTypeMarked == 3 || fileTypeMarked == 6 || fileTypeMarked == 7;
	}

	public static Bitmap getShowBitmap(Context context, int id)
	{
		return FileAdapterType.getShowBitmap(context, id);
	}

	/**
	 * The icon of a type mark; the same icons as FileAdapterType.getPicID, unknown marks get the
	 * unknown-file icon.
	 */
	public static int getPicID(int fileTypeMarked)
	{
		switch (fileTypeMarked)
		{
		case 1:
			return R.drawable.ic_explorerview_folderthumb;
		case 2:
		case 3:
			return R.drawable.ic_explorerview_imagehumb;
		case 4:
		case 5:
			return R.drawable.ic_explorerview_musichumb;
		case 6:
		case 7:
			return R.drawable.ic_explorerview_moviethumb;
		case 8:
		case 9:
			return R.drawable.ic_explorerview_wordhumb;
		case 10:
			return R.drawable.ic_explorerview_txthumb;
		case 11:
			return R.drawable.ic_explorerview_excelthumb;
		case 12:
			return R.drawable.ic_explorerview_ppthumb;
		case 13:
			return R.drawable.ic_explorerview_pdfhumb;
		case 15:
			return R.drawable.ic_explorerview_apkthumb;
		case 16:
			return R.drawable.ic_explorerview_chmthumb;
		case 17:
			return R.drawable.ic_explorerview_swfhumb;
		case 18:
		case 20:
		case 21:
			return R.drawable.ic_explorerview_rarhumb;
		default:
			return R.drawable.ic_explorerview_unkownhumb;
		}
	}
}
