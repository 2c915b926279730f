package com.SelvoTro.newContactBackup.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the contacts backup: its working files are small, so they are read and written
 * whole.
 */
public class FileUtil {

    /** True when the folder exists or could be made. */
    public static boolean isFolderCreated(String folderPath) {
        File folder = new File(folderPath);
        return folder.isDirectory() || folder.mkdirs();
    }

    /** The file's text in UTF-8, or null when it cannot be read. */
    public static String readStringFile(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Replaces the file with the given bytes, making its folder if needed. */
    public static boolean writeFile(String filePath, byte[] data) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** True when the file is gone afterwards (also when it never existed). */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return !file.exists() || file.delete();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
