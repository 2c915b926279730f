package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle;

import static org.junit.Assert.assertEquals;

import com.SelvoTro.dataMigration.util.PathTransTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.CopyTaskInfoBean;

/**
 * A migrated file whose name is taken gets the next number: "a(2).txt" becomes "a(3).txt",
 * anything else in the brackets starts a new "(1)".
 */
@RunWith(RobolectricTestRunner.class)
public class CopyNameRuleTest {

	private static String renamed(String saveName) {
		CopyTaskInfoBean task = new CopyTaskInfoBean();
		task.setSaveName(saveName);
		FileCopyTaskTransferHandle handle = new FileCopyTaskTransferHandle();
		handle.sendGetProgressCommand(task, null);
		handle.updateCopyTaskInfoName();
		return PathTransTool.getUTF8CodeInfoFromURL(task.getSaveName());
	}

	@Test
	public void aTakenNameGetsTheNextNumber() {
		assertEquals("a(3).txt", renamed("a(2).txt"));
		assertEquals("a(x)(1).txt", renamed("a(x).txt"));
		assertEquals("readme(1)", renamed("readme"));
	}
}
