/*
 * Describes one file attached to a task: its remote URL, modification time, file name, and a MIME
 * type worked out once from the file name when the object is built. The local copy's location
 * comes from the task id and file name. Download progress starts at -1 until setDownPercent
 * changes it.
 */
package com.gardeno.insurance.models;

import com.gardeno.insurance.tools.FileHelper;
import com.gardeno.insurance.tools.MimeIconUtils;

import java.io.File;

public class AttachmentInfo{
    private String taskId;
    private String url;
    private long modifiedDate;
    private String mimeType;
    private String fileName;
    private float downPercent;

    public AttachmentInfo(String id, String filename, String url, long modifiedDate){
        taskId = id;
        this.url = url;
        this.modifiedDate = modifiedDate;
        this.fileName = filename;
        mimeType = MimeIconUtils.getMimeType(filename);
        this.downPercent = -1;
    }


    public String getUrl() {
        return url;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public File getLocalFile() {
        return FileHelper.getAttachmentFile(taskId, fileName);
    }

    /**
     * Checks the file system on each call; the result is not cached.
     */
    public boolean isExistLocalFile(){
        return getLocalFile().exists();
    }

    public float getDownPercent() {
        return downPercent;
    }

    public void setDownPercent(float downPercent) {
        this.downPercent = downPercent;
    }

}
