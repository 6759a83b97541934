/*
 * Extracts a zip archive into a target directory, under a folder named zipFileName. unzip checks
 * its arguments and that the archive is an existing file, then turns any IOException from
 * unzipFile into a false result. unzipFile walks the entries in archive order and renames each one
 * into that folder. Before creating anything, it checks with ensureInsideTarget that the entry
 * resolves inside the target, then copies file data to the file from createEntryFile. A rejected
 * entry stops the run with an IOException, and files already written stay in place.
 */
package com.pelrarex.livetver.view.widget.anipng.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * Returns false for null or empty paths, a missing archive, a directory, or an IOException
     * during extraction; runtime exceptions from unzipFile are not caught here.
     */
    public static boolean unzip(String zipPath, String targetPath, String zipFileName) {
        boolean flag = false;

        if (zipPath != null && zipPath.length() != 0 && targetPath != null
                && targetPath.length() != 0) {

            File zip = new File(zipPath);

            if (zip.exists() && !zip.isDirectory()) {
                try {
                    unzipFile(zip, targetPath, zipFileName);
                    flag = true;
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return flag;
    }

    public static int unzipFile(File zipFile, String targetPath, String zipFileName) throws IOException {
        // The trailing slashes let the plain concatenations below form paths: "/d" and "rose" give
        // "/d/rose/1.png".
        if (!targetPath.endsWith("/")) {
            targetPath += "/";
        }
        if (!zipFileName.endsWith("/")) {
            zipFileName += "/";
        }

        ZipFile zip = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = zip.entries();

        ZipEntry entry = null;
        // Entry data is copied through this buffer 1024 bytes at a time.
        byte[] buf = new byte[1024];

        int readNum = 0;

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        
        String rootName = "";
        int index = -1;
        try {
        while (entries.hasMoreElements()) {
            index ++;
            entry = entries.nextElement();
                        
            if (entry.isDirectory()) {
                // If the first entry is a directory, its name is replaced by zipFileName in every
                // later entry name. With first entry "anim/" and zipFileName "rose/", "anim/1.png"
                // is written as "rose/1.png". Without such a first entry, every entry is written
                // under zipFileName: "1.png" as "rose/1.png".
                if (index == 0) {
                    rootName = entry.getName();
                }
                String dir = targetPath + (rootName.length() == 0 ? zipFileName + entry.getName()
                        : entry.getName().replace(rootName, zipFileName));
                dir = new String(dir.getBytes("UTF-8"), "UTF-8");
                File fileDir = new File(dir);
                // Checked before mkdirs, so an entry such as "../x/" creates nothing outside the
                // target.
                ensureInsideTarget(targetPath, fileDir);
                fileDir.mkdirs();
                continue;
            }

            String entryName = rootName.length() == 0 ? zipFileName + entry.getName()
                    : entry.getName().replace(rootName, zipFileName);
            // Checked before the output file or its parent folders are created.
            ensureInsideTarget(targetPath, new File(targetPath, entryName));
            out = new BufferedOutputStream(new FileOutputStream(
                    createEntryFile(targetPath, entryName)));

            in = new BufferedInputStream(zip.getInputStream(entry));

            //读取的字节数
            while ((readNum = in.read(buf, 0, 1024)) != -1) {
                out.write(buf, 0, readNum);
            }

            // Each entry's streams are closed and nulled here, so the finally block closes only
            // streams left open by a failed read or write.
            in.close();
            in = null;
            out.close();
            out = null;
        }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            // The archive is closed last, after any entry streams still open.
            zip.close();
        }

        // Always 0; failure shows only as an exception.
        return 0;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The separator on the prefix stops a sibling
     * whose name shares the target's start: with base "/d/out", "/d/output/x" fails and "/d/out/x"
     * passes. The base itself is accepted.
     */
    private static void ensureInsideTarget(String targetPath, File file) throws IOException {
        String base = new File(targetPath).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + file.getPath());
        }
    }

    /**
     * Close failures are ignored so the cleanup in the finally block goes on to zip.close.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    //给定根目录，返回一个相对路径所对应的实际文件名
    private static File createEntryFile(String outputDir, String zipEntryName) {
        // For "/d/" and "rose/img/1.png", this creates "/d/rose/img" if it is missing and returns
        // "/d/rose/img/1.png".
        String[] dirs = zipEntryName.split("/");
        File file = new File(outputDir);

        //创建文件夹路径
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String dir = dirs[i];
                try {
                    dir = new String(dir.getBytes("UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                file = new File(file, dir);
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            String name = dirs[dirs.length - 1];
            try {
                name = new String(name.getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            file = new File(file, name);
        }


        return file;
    }
}
