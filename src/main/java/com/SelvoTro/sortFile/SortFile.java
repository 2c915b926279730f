/*
 * Holds one entry of a time-grouped file list: a FileNode together with its index, time, time tag
 * and header id.
 */
package com.SelvoTro.sortFile;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class SortFile {
    private FileNode fileNode;
    private int index;
    private long time;
    /**
     * The header adapter uses this as the header text and as the key into its group map.
     */
    private String timtTag;
    /**
     * Entries with the same id are grouped under one header.
     */
    private int headId;

    public SortFile () {

    }

    public void setFileNode(FileNode fileNode) {
        this.fileNode = fileNode;
    }

    public FileNode getFileNode() {
        return fileNode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimtTag(String timtTag) {
        this.timtTag = timtTag;
    }

    public int getIndex() {
        return index;
    }

    public long getTime() {
        return time;
    }

    public String getTimtTag() {
        return timtTag;
    }


    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

}
