/*
 * Drives CopyTaskTransferHandle through a subclass that records the capacity check instead of
 * running it. A Recorder turns each delegate call into a string. sendGetProgressCommand must come
 * first for each task, since it sets the task type and the replace choices that later calls read.
 * The tests then ask which side a judge type runs on, or feed finishJudgeHandle a failed status
 * and compare the recorded calls.
 */
package valsadex.BasicHandleRelated.transfer.handlemode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.transfer.handlemode.judge.CopyTaskJudgeHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * The checks before a transfer: which side a check runs on, and what a name that already exists
 * at the target leads to (ask, skip, or go on to the capacity check).
 */
@RunWith(RobolectricTestRunner.class)
public class CopyTaskReplaceRuleTest {

	/** Records what the handle tells its delegate, e.g. "finish:0", "check:JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST:12". */
	static class Recorder implements ICopyTaskTransferDelegate {
		/**
		 * Delegate calls in order, each written as its kind and values joined by colons.
		 */
		final List<String> calls = new ArrayList<String>();

		public void finishCopyTaskCommandHandle(int result) {
			calls.add("finish:" + result);
		}

		public void finishChooiceReplaceResult(int result) {
			calls.add("replace:" + result);
		}

		public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus) {
			calls.add("check:" + judgeType + ":" + resultStatus);
		}
	}

	/** A handle whose capacity check and transfer are only recorded. */
	static class Handle extends CopyTaskTransferHandle {
		/**
		 * Gets "capacity" each time the handle moves on to the capacity check; the same handle is
		 * reused across tasks, so the steps accumulate.
		 */
		final List<String> steps = new ArrayList<String>();

		/**
		 * The override lets a test see that the capacity check was reached without the check
		 * running.
		 */
		@Override
		public void judgeDestCapacityIsEnough() {
			steps.add("capacity");
		}
	}

	/**
	 * Every task saves a.txt into /data/UsbDisk1/Volume1; only the type and the two replace
	 * choices vary.
	 */
	private static CopyTaskInfoBean task(int taskType, int replaceType, int batchReplaceType) {
		CopyTaskInfoBean task = new CopyTaskInfoBean();
		task.setTaskType(taskType);
		task.setReplaceType(replaceType);
		task.setBatchReplaceType(batchReplaceType);
		task.setSaveFolder("/data/UsbDisk1/Volume1");
		task.setSaveName("a.txt");
		return task;
	}

	@Test
	public void uploadChecksTheDeviceAsTargetAndThePhoneAsSource() {
		Handle handle = new Handle();
		// With task type 1, the destination-exists check runs on the device and the origin-exists
		// check on the phone.
		handle.sendGetProgressCommand(task(1, 0, 0), new Recorder());
		assertEquals(CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_DEVICE,
				handle.converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST));
		assertEquals(CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL,
				handle.converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST));

		// With task type 3 on the same handle, the capacity check runs on the phone, so the answer
		// follows the task sent last.
		handle.sendGetProgressCommand(task(3, 0, 0), new Recorder());
		assertEquals(CopyTaskTransferHandle.JUDGE_HANDLE_TYPE_LOCAL,
				handle.converJudgeTypeToHandleType(JudgeType.JUDGE_TYPE_DEST_Capacity_Is_Enough));
	}

	@Test
	public void anExistingNameAsksUnlessTheBatchOrTheTaskHasChosen() {
		// A failed exist check means the name is already at the target.
		int exists = CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED;

		Recorder ask = new Recorder();
		Handle handle = new Handle();
		handle.sendGetProgressCommand(task(1, 0, 0), ask);
		handle.finishJudgeHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, exists);
		// With no choices (0, 0) the handle asks: it reports the check with status 12 and finishes
		// nothing.
		assertEquals("[check:JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST:12]", ask.calls.toString());

		Recorder skipAll = new Recorder();
		handle.sendGetProgressCommand(task(1, 0, CopyTaskTransferHandle.HANDLER_REPLACE_SKIP_ALL), skipAll);
		handle.finishJudgeHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, exists);
		// A batch choice of skip-all ends the task at once with finish 0 and asks nothing.
		assertEquals("[finish:0]", skipAll.calls.toString());

		Recorder overrideOne = new Recorder();
		handle.sendGetProgressCommand(task(1, 1, 0), overrideOne);
		handle.finishJudgeHandle(JudgeType.JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST, exists);
		// With replace type 1 on the task itself there is no delegate call, and the handle goes on
		// to the capacity check, the only step recorded across all three tasks.
		assertEquals("[]", overrideOne.calls.toString());
		assertEquals("[capacity]", handle.steps.toString());
	}

	@Test
	public void aRefusedTargetEndsTheTaskAsFailed() {
		Recorder recorder = new Recorder();
		Handle handle = new Handle();
		handle.sendGetProgressCommand(task(1, 0, 0), recorder);
		handle.finishJudgeHandle(JudgeType.JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit,
				CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_FAILED);
		// A refused destination first finishes the task with 1 and then reports the check with
		// status 11, in that order.
		assertEquals("[finish:1, check:JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit:11]", recorder.calls.toString());
	}
}
