/*
 * Unpacks the zip archives bundled under the app's "package" assets folder into a "package"
 * directory under the configured storage dir, then makes their PNG files findable by lookup name.
 * install wipes that directory and, for each asset, copies it to a file via writeStreamToFile,
 * unzips it in place and deletes the copy. Once all archives are unpacked, it calls
 * renamePngFiles, which appends "g" to every ".png" one folder level down. findPngPath then looks
 * for name + ".pngg" in each subfolder, so it only finds images after the rename step has run.
 * packDir is read from ServerConfigManager in the constructor, so the environment must already be
 * set there.
 */
package com.pelrarex.livetver.assetpack;

import android.content.Context;
import android.text.TextUtils;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.util.FileUtils;
import com.pelrarex.livetver.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AssetPackInstaller {

    private String TAG = AssetPackInstaller.class.getSimpleName();

    private Context context;
    private  String assetDirName = "package";
    private String packDir;

    public AssetPackInstaller(Context context) {
        this.context = context;
        // Fixed once per instance: a storage dir of "<ext>/LiveTver" gives
        // "<ext>/LiveTver/package".
        packDir = ServerConfigManager.getInstance().getStorageDir() +"/"+ assetDirName;
    }

    /**
     * 安装内置的资源包
     */
    public void install() {
        try {
            // Names are relative to assets/package, so each must be prefixed with that folder
            // again before it can be opened.
            String[] list = context.getAssets().list(assetDirName);
            Log.a(TAG, "内置资源包：" + Arrays.toString(list));
            // Runs before the list is checked, so even an empty or missing asset folder clears
            // whatever an earlier install left.
            FileUtils.deleteRecursively(packDir);
            if (list != null && list.length > 0) {
                for (String name : list) {
                    // writeStreamToFile closes this stream in its finally block, including when
                    // the copy fails.
                    InputStream inputStream = context.getAssets().open(assetDirName +"/"+name);
                    File file = writeStreamToFile(inputStream, name);
                    String path = file.getAbsolutePath();
                    // Archives unpack into packDir itself; renamePngFiles and findPngPath only
                    // look at files exactly one folder below it.
                    ZipUtils.unzip(path, packDir);
                    //解压完成后删除文件
                    FileUtils.deleteRecursively(packDir+"/"+name);
                }
                //重命名目录下所有 png 文件
                renamePngFiles();
            }
        } catch (Exception e) {
            // Any failure stops the remaining archives and skips renamePngFiles, so archives
            // already unpacked keep their plain ".png" names.
            e.printStackTrace();
            Log.a(TAG, "准备资源包出现异常", e);
        }
    }

    /**
     * Copies the stream to packDir/name in 1024-byte chunks and returns that file; both streams
     * are closed whether or not the copy succeeds.
     */
    private File writeStreamToFile(InputStream inputStream, String name) throws IOException {
        File file = new File(packDir, name);
        if (file.exists()) {
            // The FileOutputStream opened below truncates an existing file anyway, so old content
            // never mixes with the new copy.
            file.deleteOnExit();
        } else {
            File parentFile = file.getParentFile();
            // install has just deleted packDir, so this is where packDir gets recreated for the
            // first archive.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
        } finally {
            // Nested finally blocks make sure the output stream is still closed if closing the
            // input throws.
            try {
                inputStream.close();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
        return file;
    }

    /**
     * 寻找 pngg 图片文件，找到就返回路径，没找到就返回空字符串。
     */
    public String findPngPath(String name) {
        // Returns the first match in the order File.list gives the subfolders, e.g. name "gift01"
        // matches "<packDir>/<sub>/gift01.pngg"; returns "" if packDir is missing or empty, or if
        // name is null or empty.
        File file = new File(packDir);
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null && list.length > 0) {
                for (String v : list
                ) {//依次循环取DIR下的目录名
                    // Checked inside the loop, so an empty name skips every folder and falls
                    // through to "".
                    if (TextUtils.isEmpty(name)) continue;
                    String filePath = packDir +"/"+ v+"/"+name+".pngg";//拼接完整路径
                    File file1 = new File(filePath);//根据完整路径取得文件
                    if (file1.exists()) {
                        return filePath;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Renames "a.png" to "a.pngg" in each direct subfolder; entries in packDir that are files give
     * null from listFiles and are skipped, and a failed rename goes unnoticed because renameTo's
     * result is not read.
     */
    public void renamePngFiles() {
        File file = new File(packDir);
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null && list.length > 0) {
                for (String v : list) {
                    File dir = new File(packDir +"/"+ v);
                    File[] listFiles = dir.listFiles();
                    if (listFiles != null) {
                        for (File png : listFiles) {
                            if (png.isFile() && png.getName().endsWith(".png")) {
                                png.renameTo(new File(packDir +"/"+ v +"/"+ png.getName() + "g"));
                            }
                        }
                    }
                }
            }
        }

    }
}
