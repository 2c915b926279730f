/*
 * Returns a fixed integer for an upper-case extension string through one if/else-if chain, or
 * hands back nFileNodeID when no branch matches. It implements the same interface method as
 * ROITSAudioSupportFormat, so either can be used where that interface is expected, but with a
 * different table. Here JPEG joins JPG at 2, WMA moves to 5, and SF and AST appear only in this
 * class. TS through MPV, along with M4V, 3GP, ASF and VOB, give 8, so no branch yields 7 or 9.
 * Nothing is stored between calls.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.CustomFormatFileFolder;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AudioSupportInterface;

public class ZHONGLIANAudioSupportFormat implements AudioSupportInterface {

	@Override
	public int getSupportFormatMarked(int nFileNodeID, String sExtension) {
		// nFileNodeID is the fallback: for nFileNodeID 42 and "EXE", no branch assigns and 42 is
		// returned.
		int nMarked = nFileNodeID;
		// String.equals makes the match exact and case-sensitive, so "jpeg" falls back to
		// nFileNodeID, and a null sExtension throws NullPointerException at this first test.
		if (sExtension.equals("DIR")){
			nMarked = 1;
		}else if (sExtension.equals("JPG")){
			nMarked = 2;
		}else if (sExtension.equals("JPEG")){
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
		}
		else if (sExtension.equals("MP3")){
			// Only MP3 and M4A give 4; OGG and every audio extension after it, WMA included, give
			// 5.
			nMarked = 4;
		}else if (sExtension.equals("M4A")){
			nMarked = 4;
		}else if (sExtension.equals("OGG")){
			nMarked = 5;
		}
		else if (sExtension.equals("FLAC")){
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
		}else if (sExtension.equals("SF")){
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
		}
		else if (sExtension.equals("AAC PROTECTED")){
			// Spaced keys such as "AAC PROTECTED" and "APPLE LOSSLESS" match only when the full
			// label, space included, is passed.
			nMarked = 5;
		}
		else if (sExtension.equals("FLA")){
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
		}
		else if (sExtension.equals("WMA")){
			nMarked = 5;
		}
		else if (sExtension.equals("MP4")){
			nMarked = 6;
		}else if (sExtension.equals("MOV")){
			nMarked = 6;
		}else if (sExtension.equals("RMVB")){
			nMarked = 6;
		}else if (sExtension.equals("RM")){
			nMarked = 6;
		}else if (sExtension.equals("MKV")){
			nMarked = 6;
		}
		else if (sExtension.equals("AVI")){
			nMarked = 6;
		}else if (sExtension.equals("MPG")){
			nMarked = 6;
		}else if (sExtension.equals("FLV")){
			nMarked = 6;
		}else if (sExtension.equals("WMV")){
			nMarked = 6;
		}else if (sExtension.equals("AST")){
			// AST gives 6 here, while ROITSAudioSupportFormat has no branch for it and falls back
			// to nFileNodeID.
			nMarked = 6;
		}
		
		else if (sExtension.equals("DOC")){
			nMarked = 8;
		}else if (sExtension.equals("DOCX")){
			nMarked = 8;
		}else if (sExtension.equals("PAGES")){
			nMarked = 8;
		}else if (sExtension.equals("RTF")){
			nMarked = 8;
		}
		else if (sExtension.equals("M4V")){
			// From M4V down to DAT, video extensions share 8 with DOC, DOCX, PAGES and RTF, so a
			// result of 8 alone cannot tell a DOC from an M4V.
			nMarked = 8;
		}
		else if (sExtension.equals("TS")){
			nMarked = 8;
		}else if (sExtension.equals("TP")){
			nMarked = 8;
		}else if (sExtension.equals("3GP")){
			nMarked = 8;
		}
		else if (sExtension.equals("ASF")){
			nMarked = 8;
		}
		else if (sExtension.equals("VOB")){
			nMarked = 8;
		}
		else if (sExtension.equals("MTS")){
			nMarked = 8;
		}else if (sExtension.equals("M2TS")){
			nMarked = 8;
		}else if (sExtension.equals("DIVX")){
			nMarked = 8;
		}
		else if (sExtension.equals("OGM")){
			nMarked = 8;
		}else if (sExtension.equals("TRP")){
			nMarked = 8;
		}else if (sExtension.equals("MPEG")){
			nMarked = 8;
		}
		else if (sExtension.equals("SWF")){
			nMarked = 8;
		}
		else if (sExtension.equals("MPV")){
			nMarked = 8;
		}
		else if (sExtension.equals("3G2")){
			nMarked = 8;
		}else if (sExtension.equals("WEBM")){
			nMarked = 8;
		}else if (sExtension.equals("DAT")){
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
			// ZIP, VCF, RAR and TAR each get their own value, 18 to 21, and 21 is the highest this
			// method assigns.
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
		
		// The result is either a constant from the chain or nFileNodeID unchanged, so with
		// nFileNodeID 8 and an unknown extension, the 8 returned looks the same as a match.
		return nMarked;
	}

}
