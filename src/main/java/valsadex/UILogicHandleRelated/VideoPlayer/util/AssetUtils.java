/*
 * Copies four asset folders (ttf, setting, shader, libs) into same-named folders under the app's
 * private files directory. Each folder has its own public method, and all four share copyAssetDir.
 * A file that already exists is left untouched, so each name is copied once and a changed asset is
 * not refreshed. An I/O error is logged and ends the copy of the rest of that folder.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 把播放内核需要的字体、配置、着色器和库从 assets 复制到应用目录；assets 中没有的目录跳过
 */
public class AssetUtils
{
    public static void copyTTf(Context context)
    {
        copyAssetDir(context, "ttf");
    }

    public static void copySetting(Context context)
    {
        copyAssetDir(context, "setting");
    }

    public static void copyShader(Context context)
    {
        copyAssetDir(context, "shader");
    }

    public static void copyLibs(Context context)
    {
        copyAssetDir(context, "libs");
    }

    private static void copyAssetDir(Context context, String dir)
    {
        AssetManager assets = context.getAssets();
        File outDir = new File(context.getFilesDir(), dir);
        try
        {
            String[] names = assets.list(dir);
            // An empty or missing asset folder returns before any output folder is created.
            if (names == null || names.length == 0)
            {
                return;
            }
            outDir.mkdirs();
            for (String name : names)
            {
                File out = new File(outDir, name);
                // Only existence is checked, not size or content.
                if (out.exists())
                {
                    continue;
                }
                InputStream in = assets.open(dir + "/" + name);
                OutputStream os = new FileOutputStream(out);
                try
                {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, and the loop also stops on a 0 count.
                    while ((n = in.read(buf)) > 0)
                    {
                        os.write(buf, 0, n);
                    }
                }
                finally
                {
                    // Both streams are closed even when a read or write fails; the exception still
                    // reaches the outer catch.
                    in.close();
                    os.close();
                }
            }
        }
        catch (IOException e)
        {
            LogWD.writeMsg(e);
        }
    }
}
