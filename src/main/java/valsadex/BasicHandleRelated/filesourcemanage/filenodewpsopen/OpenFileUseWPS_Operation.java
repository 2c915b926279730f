package valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The office documents that WPS edits and saves back, so that a device document opened with it
 * is uploaded again after it is saved.
 */
public class OpenFileUseWPS_Operation
{
	private static final List<String> WPS_TYPES = Arrays.asList("DOC", "DOCX", "DOT", "DOTX", "WPS", "WPT",
			"XLS", "XLSX", "XLT", "XLTX", "ET", "ETT", "PPT", "PPTX", "POT", "POTX", "PPS", "DPS", "DPT", "TXT", "RTF", "PDF");

	public static boolean isWpsSupportFileType(String fileType)
	{
		return fileType != null && WPS_TYPES.contains(fileType.toUpperCase(Locale.ENGLISH));
	}
}
