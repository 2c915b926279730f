/*
 * Classifies a file as a transferable document or audio file by the extension at the end of its
 * name. The name is trimmed and matched case-insensitively, and neither the file's contents nor
 * whether it exists is examined.
 */
package valsadex.BasicHandleRelated.dataMigration;

import java.io.File;

public class TransferFileType
{
    public static boolean isTransferDocumentType(File file)
    {
        boolean isCanTransfer = false;
        // For example " Report.PDF " becomes "report.pdf" and matches; a null file throws
        // NullPointerException at getName.
        String filename = file.getName().trim().toLowerCase();
        if (filename.endsWith(".pdf") || filename.endsWith(".rtf") ||
        		filename.endsWith(".doc") || filename.endsWith(".docx") ||
        		filename.endsWith(".xls") || filename.endsWith(".xlsx") ||
        		filename.endsWith(".xlt") || filename.endsWith(".xlsm") ||
        		filename.endsWith(".xlam") || filename.endsWith(".ppt") ||
        		filename.endsWith(".pptx"))
        {
        	isCanTransfer = true;
        } else
        {
            isCanTransfer = false;
        }
        return isCanTransfer;
    }

    public static boolean isTransferMusicType(File file)
    {
        boolean isCanTransfer = false;
        // The name is upper-cased here, so the extensions below are written in capitals; for
        // example "song.mp3" becomes "SONG.MP3" and matches.
        String filename = file.getName().trim().toUpperCase();                
        if (filename.endsWith(".FLAC") || filename.endsWith(".AAC") ||
        		filename.endsWith(".MP3") || filename.endsWith(".M4A") ||
        		filename.endsWith(".WAV") || filename.endsWith(".WAV") ||
        		filename.endsWith(".AMR") || filename.endsWith(".AWB") ||
        		filename.endsWith(".WMA") || filename.endsWith(".OGG") ||
        		filename.endsWith(".MID") || filename.endsWith(".OGG") ||
        		filename.endsWith(".MID") || filename.endsWith(".XMF")||
        		filename.endsWith(".RTTTL")||
        		filename.endsWith(".SMF"))
        {
        	isCanTransfer = true;
        } else
        {
            isCanTransfer = false;
        }
        return isCanTransfer;
    }
}
