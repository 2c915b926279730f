/*
 * Pairs a FileNode with an Android View as a plain mutable holder. Both fields stay null until
 * their setters are called.
 */
package com.SelvoTro.BaiduCloud.baiduBean;

import android.view.View;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class FileOpenInfo {
    private FileNode fileNode;

    private View view;

    public FileNode getFileNode() {
        return fileNode;
    }

    public void setFileNode(FileNode fileNode) {
        this.fileNode = fileNode;
    }

    public View getView() {
        return view;
    }
    public void setView(View view) {
        this.view = view;
    }


}
