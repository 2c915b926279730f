/*
 * Maps an upper-case file extension string to a fixed integer through one if/else-if chain, in
 * which the first equal string sets the result. Extensions are grouped by shared value: JPG, GIF,
 * PNG and BMP all give 2, for instance, and TIF through JPEG give 3. When no branch matches, the
 * caller's nFileNodeID comes back unchanged. No fields are kept, so each call depends only on its
 * two arguments.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AudioSupportInterface;

public class ROITSAudioSupportFormat implements AudioSupportInterface {

	@Override
	public int getSupportFormatMarked(int nFileNodeID, String sExtension) {
		// Seeding with nFileNodeID makes it the fallback: with nFileNodeID 42 and extension "EXE",
		// no branch assigns and 42 is returned.
		int nMarked = nFileNodeID;
		// String.equals makes matching exact and case-sensitive, so "jpg" falls back to
		// nFileNodeID, and a null sExtension throws NullPointerException here before any branch
		// runs.
		if (sExtension.equals("DIR")){
			nMarked = 1;
		}else if (sExtension.equals("JPG")){
			nMarked = 2;
		}else if (sExtension.equals("GIF")){
			nMarked = 2;
		}else if (sExtension.equals("PNG")){
			nMarked = 2;
		}else if (sExtension.equals("BMP")){
			nMarked = 2;
		}else if (sExtension.equals("TIF")){
			nMarked = 3;
		}else if (sExtension.equals("TIFF")){
			nMarked = 3;
		}else if (sExtension.equals("BMPF")){
			nMarked = 3;
		}else if (sExtension.equals("RAW")){
			nMarked = 3;
		}else if (sExtension.equals("ICO")){
			nMarked = 3;
		}else if (sExtension.equals("CUR")){
			nMarked = 3;
		}else if (sExtension.equals("XBM")){
			nMarked = 3;
		}else if (sExtension.equals("JPEG")){
			nMarked = 3;
		}else if (sExtension.equals("MP3")){
			nMarked = 4;
		}else if (sExtension.equals("M4A")){
			nMarked = 4;
		}else if (sExtension.equals("WMA")){
			nMarked = 4;
		}else if (sExtension.equals("OGG")){
			nMarked = 5;
		}else if (sExtension.equals("FLAC")){
			nMarked = 5;
		}else if (sExtension.equals("APE")){
			nMarked = 5;
		}else if (sExtension.equals("AAC")){
			nMarked = 5;
		}else if (sExtension.equals("ADTS")){
			nMarked = 5;
		}else if (sExtension.equals("CAF")){
			nMarked = 5;
		}else if (sExtension.equals("SND")){
			nMarked = 5;
		}else if (sExtension.equals("AU")){
			nMarked = 5;
		}else if (sExtension.equals("SD2")){
			nMarked = 5;
		}else if (sExtension.equals("SND")){
			nMarked = 5;
		}else if (sExtension.equals("WAV")){
			nMarked = 5;
		}else if (sExtension.equals("AC3")){
			nMarked = 5;
		}else if (sExtension.equals("AIF")){
			nMarked = 5;
		}else if (sExtension.equals("AIFF")){
			nMarked = 5;
		}else if (sExtension.equals("AIFC")){
			nMarked = 5;
		}else if (sExtension.equals("AAC PROTECTED")){
			nMarked = 5;
		}else if (sExtension.equals("FLA")){
			nMarked = 5;
		}
		else if (sExtension.equals("MP3 VBR")){
			nMarked = 5;
		}else if (sExtension.equals("AUDIBLE")){
			nMarked = 5;
		}else if (sExtension.equals("APPLE LOSSLESS")){
			nMarked = 5;
		}else if (sExtension.equals("M4P")){
			nMarked = 5;
		}else if (sExtension.equals("MP4")){
			// MP4 through WMV give 6 and TS through MPV give 7; ZHONGLIANAudioSupportFormat gives
			// 8 to all of TS through MPV.
			nMarked = 6;
		}else if (sExtension.equals("MOV")){
			nMarked = 6;
		}else if (sExtension.equals("3GP")){
			nMarked = 6;
		}else if (sExtension.equals("ASF")){
			nMarked = 6;
		}
		else if (sExtension.equals("AVI")){
			nMarked = 6;
		}else if (sExtension.equals("SWF")){
			nMarked = 6;
		}else if (sExtension.equals("FLV")){
			nMarked = 6;
		}else if (sExtension.equals("M4V")){
			nMarked = 6;
		}else if (sExtension.equals("MKV")){
			nMarked = 6;
		}else if (sExtension.equals("MPG")){
			nMarked = 6;
		}else if (sExtension.equals("RM")){
			nMarked = 6;
		}else if (sExtension.equals("RMVB")){
			nMarked = 6;
		}else if (sExtension.equals("VOB")){
			nMarked = 6;
		}else if (sExtension.equals("WMV")){
			nMarked = 6;
		}else if (sExtension.equals("TS")){
			nMarked = 7;
		}else if (sExtension.equals("TP")){
			nMarked = 7;
		}else if (sExtension.equals("MTS")){
			nMarked = 7;
		}else if (sExtension.equals("M2TS")){
			nMarked = 7;
		}else if (sExtension.equals("DIVX")){
			nMarked = 7;
		}
		else if (sExtension.equals("OGM")){
			nMarked = 7;
		}else if (sExtension.equals("TRP")){
			nMarked = 7;
		}else if (sExtension.equals("MPEG")){
			nMarked = 7;
		}else if (sExtension.equals("3G2")){
			nMarked = 7;
		}else if (sExtension.equals("WEBM")){
			nMarked = 7;
		}else if (sExtension.equals("DAT")){
			nMarked = 7;
		}else if (sExtension.equals("MPV")){
			nMarked = 7;
		}
		else if (sExtension.equals("DOC")){
			// Values run on at 8 and then jump to 10 for TXT, so this chain never yields 9.
			nMarked = 8;
		}else if (sExtension.equals("DOCX")){
			nMarked = 8;
		}else if (sExtension.equals("PAGES")){
			nMarked = 8;
		}else if (sExtension.equals("RTF")){
			nMarked = 8;
		}
		else if (sExtension.equals("TXT")){
			nMarked = 10;
		}else if (sExtension.equals("XLS")){
			nMarked = 11;
		}else if (sExtension.equals("XLSX")){
			nMarked = 11;
		}else if (sExtension.equals("NUMBERS")){
			nMarked = 11;
		}
		else if (sExtension.equals("PPT")){
			nMarked = 12;
		}else if (sExtension.equals("PPTX")){
			nMarked = 12;
		}else if (sExtension.equals("KEY")){
			nMarked = 12;
		}else if (sExtension.equals("PPS")){
			nMarked = 12;
		}
		else if (sExtension.equals("PDF")){
			nMarked = 13;
		}
		else if (sExtension.equals("HTML")){
			nMarked = 14;
		}else if (sExtension.equals("HTM")){
			nMarked = 14;
		}
		else if (sExtension.equals("APK")){
			nMarked = 15;
		}
		else if (sExtension.equals("CHM")){
			nMarked = 16;
		}
		else if (sExtension.equals("SWF")){
			nMarked = 17;
		}
		else if (sExtension.equals("ZIP")){
			nMarked = 18;
		}else if (sExtension.equals("VCF")){
			nMarked = 19;
		}
		else if (sExtension.equals("RAR")){
			nMarked = 20;
		}
		else if (sExtension.equals("TAR")){
			nMarked = 21;
		}
		
		// A caller cannot tell a fallback from a match when nFileNodeID equals a constant:
		// nFileNodeID 5 with "EXE" returns 5, just as "OGG" does.
		return nMarked;
	}

}
