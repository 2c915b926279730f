package com.wd.jnibean.tasksend;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class TaskSend {
    private String ID;
    private TaskSendInfo taskSendInfo = new TaskSendInfo();
    private Object taskWParam;
    private long taskID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public TaskSendInfo getTaskSendInfo() {
        return taskSendInfo;
    }

    public void setTaskSendInfo(TaskSendInfo taskSendInfo) {
        this.taskSendInfo = taskSendInfo;
    }

    public Object getTaskWParam() {
        return taskWParam;
    }

    public void setTaskWParam(Object taskWParam) {
        this.taskWParam = taskWParam;
    }

    public long getTaskID() {
        return taskID;
    }

    public void setTaskID(long taskID) {
        this.taskID = taskID;
    }
}
