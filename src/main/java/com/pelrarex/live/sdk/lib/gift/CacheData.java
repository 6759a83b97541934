/*
 * Persists lists of TempGift objects to per-type files under the storage directory reported by
 * ServerConfigManager, using Java object serialization. saveTempGiftList writes a list,
 * queryTempGiftList reads it back and deleteData removes the file. All three build the same path
 * from getPath and getFileName, so data saved under one type number is read or deleted only with
 * that same number.
 */
package com.pelrarex.live.sdk.lib.gift;

import com.pelrarex.live.sdk.lib.utils.FileUtil;
import com.pelrarex.livetver.config.ServerConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheData {

    private static final String TAG = "CacheData";

    /**
     * Type number for the temp gift list; getFileName turns it into the file name cachedata_1.dat.
     */
    public static final byte TYPE_TEMP_GIFT = 1;

    private static final String cacheDataPath = "/data/cache";

    // get file name
    public static String getFileName(int type) {
        return "cachedata_" + type + ".dat";
    }
    public static void deleteData(int type) {
        String path = getPath() + File.separator + getFileName(type);
        FileUtil.deleteDownloadFile(path);
    }
    private static String getPath() {
        return ServerConfigManager.getInstance().getStorageDir() + cacheDataPath;
    }
    /**
     * Returns a fresh list, empty when the file is missing or unreadable or holds something that
     * is not an ArrayList, since every exception is swallowed. Null elements read from the file
     * are skipped.
     */
    public static ArrayList<TempGift> queryTempGiftList(int type) {
        ArrayList<TempGift> list = new ArrayList<>();
        String path = getPath() + File.separator + getFileName(type);
        try (FileInputStream fileInputStream = new FileInputStream(path);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            List<TempGift> arrayList = (ArrayList<TempGift>) objectInputStream.readObject();
            for (TempGift tempGift : arrayList) {
                if (tempGift != null)
                    list.add(tempGift);
            }
            objectInputStream.close();
        }
        catch (Exception e){}
        return list;
    }
    /**
     * Creates the cache directory and file when absent, then overwrites the file with the
     * serialized list; I/O errors are only printed. The elements must be serializable for
     * writeObject to succeed. The reader casts to ArrayList, so a different List implementation
     * saved here reads back as an empty list.
     */
    public static void saveTempGiftList(int type, List<TempGift> list) {
        String path = getPath() + File.separator + getFileName(type);
        File dirFile = new File(getPath());
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(path);
                 ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(list);
                objectOutputStream.flush();
                objectOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
