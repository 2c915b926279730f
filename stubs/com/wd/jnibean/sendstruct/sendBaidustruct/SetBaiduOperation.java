package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetBaiduOperation extends SendStruct {
    private String operation = "";
    private List<String> filenames = new ArrayList<String>();
    private int action;

    public SetBaiduOperation(String ip, int port) {
        super(ip, port);
    }

    public SetBaiduOperation(String operation, String ip, int port) { this(ip, port); this.operation = operation; }

    public String getOperation() {
        return operation;
    }

    public void addFilename(String info) {
        filenames.add(info);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<String> getFilenames() {
        return filenames;
    }
}
