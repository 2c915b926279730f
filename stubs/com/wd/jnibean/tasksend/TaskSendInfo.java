package com.wd.jnibean.tasksend;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class TaskSendInfo {
    private int taskTypeID;
    private int taskCmdID;
    private Object taskPara;

    public int getTaskTypeID() {
        return taskTypeID;
    }

    public void setTaskTypeID(int taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public int getTaskCmdID() {
        return taskCmdID;
    }

    public void setTaskCmdID(int taskCmdID) {
        this.taskCmdID = taskCmdID;
    }

    public Object getTaskPara() {
        return taskPara;
    }

    public void setTaskPara(Object taskPara) {
        this.taskPara = taskPara;
    }
}
