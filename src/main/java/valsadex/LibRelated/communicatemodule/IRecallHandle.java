package valsadex.LibRelated.communicatemodule;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Receives the answer of a command sent through DeviceCommunicateJniLibInstance: success, error,
 * exception or progress, each with the command that was sent and what came back.
 */
public interface IRecallHandle {
	void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive);

	void recallHandleError(TaskSend tasksend, TaskReceive taskreceive);

	void recallHandleException(TaskSend tasksend, TaskReceive taskreceive);

	void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive);
}
