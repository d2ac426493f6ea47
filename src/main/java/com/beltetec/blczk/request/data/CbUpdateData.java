package com.beltetec.blczk.request.data;

/**
 * The config server's update document (czk_android_update).
 */
public class CbUpdateData {
    private String title;
    private String content;
    /** 1 forced, 2 optional, 3 shown only on a manual check, 4 store page. */
    private int type;
    private String download_apk_url;
    /** 1 when the update is live. */
    private int is_update;
    private int version_code;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public String getDownload_apk_url() {
        return download_apk_url;
    }

    public int getIs_update() {
        return is_update;
    }

    public int getVersion_code() {
        return version_code;
    }
}
