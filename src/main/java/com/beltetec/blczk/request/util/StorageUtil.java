/*
 * Maps numeric directory kinds to folders under a blczk root, creating each folder on demand, and
 * derives salted hashed file names. getDirectory builds on getRootDir, which builds on
 * getExternalRoot. Every folder is therefore <storage root>/blczk/<name>.
 */
package com.beltetec.blczk.request.util;

import android.os.Environment;
import android.text.TextUtils;

import com.beltetec.lib.util.HashUtil;

import java.io.File;

public class StorageUtil {
    private static String salt = "56236587951232";

    // TEMP
    public static final int DIR_TEMP = 1;
    // USER
    public static final int DIR_USER = 2;
    // DOWNLOAD
    public static final int DIR_DOWNLOAD = 3;
    // LOCK
    public static final int DIR_LOCK = 4;

    // OTHER
    public static final int DIR_OTHER = 5;
    // FILE
    public static final int DIR_FILE = 6;


    // LockBLU
    public static final int DIR_LOCK_BLU = 7;
    //TATTOO
    public static final int DIR_TATTOO = 8;

    //FONT
    public static final int DIR_FONT = 9;

    /**
     * For example, DIR_FILE (6) gives <root>/blczk/file. Any unlisted type, such as 0 or 10,
     * leaves s empty and falls back to the same "other" folder as DIR_OTHER.
     */
    public static File getDirectory(int type) {
        String s = "";
        switch (type) {
            case DIR_TEMP:
                s = "temp";
                break;
            case DIR_USER:
                s = "user";
                break;
            case DIR_DOWNLOAD:
                s = "download";
                break;
            case DIR_LOCK:
                s = "lock";
                break;
            case DIR_FILE:
                s = "file";
                break;
            case DIR_OTHER:
                s = "other";
                break;
            case DIR_LOCK_BLU:
                s = "lockblu";
                break;
            case DIR_TATTOO:
                s = "tattoo";
                break;
            case DIR_FONT:
                s = "font";
                break;
        }
        if (TextUtils.isEmpty(s)) {
            s = getRootDir() + File.separator + "other";
        } else {
            s = getRootDir() + File.separator + s;
        }
        File f = new File(s);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static String getRootDir() {
        return getExternalRoot() + File.separator + "blczk";
    }


    /**
     * Returns the shared external storage path only while the media state is MEDIA_MOUNTED; in any
     * other state it returns the system data directory.
     */
    public static String getExternalRoot() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return Environment.getDataDirectory().getAbsolutePath();
        }
    }

    /**
     * Hashes the name, appends the salt and hashes the result again, so a given name maps to the
     * same file name on each call. Null or empty names come back unchanged.
     */
    public static String hashName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return HashUtil.hash(HashUtil.hash(name) + salt);
    }
}
