/*
 * Gson-mapped description of an attachment, with each m-prefixed field bound to its unprefixed
 * JSON key by @SerializedName. DownLoadJsUtils reads it and writes back sourceId and, for srm
 * files, tokenValue before downloading.
 */
package com.fenlenix.pms.util.js;

import com.google.gson.annotations.SerializedName;

public class FileJsPojo {

    /**
     * Only its base name after the last path separator goes into the local file name.
     */
    @SerializedName(value = "displayName")
    private String mDisplayName;
    @SerializedName(value = "fileSize")
    private String mFileSize;
    /**
     * Matched case-insensitively against .jpg, .jpeg and .png to decide whether to show an image.
     */
    @SerializedName(value = "fileType")
    private String mFileType;
    /**
     * For "srm" files this holds the file id itself; otherwise it must contain "attachmentId="
     * followed by the id.
     */
    @SerializedName(value = "fileUrl")
    private String mFileUrl;
    /**
     * Any value read from JSON is replaced in getFile, and the result forms the "JSFILE" cache
     * key.
     */
    @SerializedName(value = "sourceId")
    private String mSourceId;
    @SerializedName(value = "sourceType")
    private String mSourceType;
    @SerializedName(value = "tokenKey")
    private String mTokenKey;
    @SerializedName(value = "tokenValue")
    private String mTokenValue;
    /**
     * Boxed, so it stays null when the key is absent from the JSON.
     */
    @SerializedName(value = "showWaterMarkView")
    private Boolean mShowWaterMarkView;
    @SerializedName(value = "fileId")
    private String mFileId;//文件ID
    /**
     * Only the exact value "srm" selects the srm path.
     */
    @SerializedName(value = "moduleType")
    private String moduleType;//模块，用来判断是OA的文件还是srm的文件

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String mFileSize) {
        this.mFileSize = mFileSize;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String mFileType) {
        this.mFileType = mFileType;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public void setFileUrl(String mFileUrl) {
        this.mFileUrl = mFileUrl;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String mSourceId) {
        this.mSourceId = mSourceId;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void setSourceType(String mSourceType) {
        this.mSourceType = mSourceType;
    }

    public String getTokenKey() {
        return mTokenKey;
    }

    public void setTokenKey(String mTokenKey) {
        this.mTokenKey = mTokenKey;
    }

    public String getTokenValue() {
        return mTokenValue;
    }

    public void setTokenValue(String mTokenValue) {
        this.mTokenValue = mTokenValue;
    }

    public Boolean getShowWaterMarkView() {
        return mShowWaterMarkView;
    }

    public void setShowWaterMarkView(Boolean mShowWaterMarkView) {
        this.mShowWaterMarkView = mShowWaterMarkView;
    }

    public String getFileId() {
        return mFileId;
    }

    public void setFileId(String mFileId) {
        this.mFileId = mFileId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }
}
