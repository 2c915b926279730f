/*
 * Exercises SqliteObjInStance against the app's database. It covers saving and looking up device
 * and user records by serial, deleting by registration id, the start's private clearing step
 * reached by reflection, and saving a backup task twice. The count helper opens its own WdSQLite
 * helper on the same database name, so each check reads what was stored on file rather than
 * through the singleton.
 */
package valsadex.BasicHandleRelated.dbmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.Language.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.helper.WdSQLite;
import valsadex.BasicHandleRelated.dbmanage.table.BackupPhoneTaskInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;

/**
 * Job 4: devices, users and their login records are kept in the database across starts, and the
 * start drops the record of a USB storage device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecordJobTest {

	/**
	 * Builds one record with a fixed IP, the name "Disk " plus the serial, password "pw",
	 * remember-password 1 and reg status 1; only the serial and user name vary.
	 */
	private static RegistDeviceUserInfo record(String sn, String user) {
		RegistDeviceUserInfo info = new RegistDeviceUserInfo();
		info.getDeviceInfoBean().setDeviceSN(sn);
		info.getDeviceInfoBean().setDeviceIP("127.0.0.2");
		info.getDeviceInfoBean().setDeviceName("Disk " + sn);
		info.getUserInfoBean().setUname(user);
		info.getUserInfoBean().setUPassword("pw");
		info.getUserInfoBean().setURemPw(1);
		info.getDevUserInfoBean().setRegStatus(1);
		return info;
	}

	/**
	 * Counts the rows matching a where clause with one argument, closing the cursor and database
	 * each call.
	 */
	private static int count(String table, String where, String arg) {
		WDApplication app = (WDApplication) RuntimeEnvironment.getApplication();
		// a second helper on the same file, as the next start opens it
		SQLiteDatabase db = new WdSQLite(app, Strings.getAppName(app)).getReadableDatabase();
		Cursor c = db.query(table, null, where, new String[] {arg}, null, null, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void loginRecordIsKeptAndFoundAgain() {
		SqliteObjInStance sql = SqliteObjInStance.getInstance();
		assertTrue(sql.saveRegisterDeviceUserInfo(record("SN0001", "admin")));
		// Saving the same record twice must still leave one deviceinfo row and one userinfo row,
		// so the second save is expected to update rather than insert.
		assertTrue(sql.saveRegisterDeviceUserInfo(record("SN0001", "admin")));
		assertEquals(1, count("deviceinfo", "deviceSN=?", "SN0001"));
		assertEquals(1, count("userinfo", "userName=?", "admin"));

		RegistDeviceUserInfo last = sql.acceptLastDeviceRegisterUserInfoForDevice("SN0001");
		assertEquals("127.0.0.2", last.getDeviceInfoBean().getDeviceIP());
		assertEquals("admin", last.getUserInfoBean().getUname());
		assertEquals("pw", last.getUserInfoBean().getUPassword());
		List<?> users = sql.acceptDeviceAllUserInfo("SN0001");
		assertEquals(1, users.size());

		// 9999 is an id no saved record has, so the delete reports false; deleting the real id
		// removes the device row.
		assertFalse(sql.deleteSqliteRecodeByRegID(9999));
		assertTrue(sql.deleteSqliteRecodeByRegID(last.getDevUserInfoBean().getRegID()));
		assertEquals(0, count("deviceinfo", "deviceSN=?", "SN0001"));
	}

	@Test
	public void startDropsTheLastRecordOnlyForUsbStorageSerials() throws Exception {
		WDApplication app = (WDApplication) RuntimeEnvironment.getApplication();
		// clearLastStorageDevInfo is private, so it is reached by reflection and invoked the way
		// the start would.
		Method clear = WDApplication.class.getDeclaredMethod("clearLastStorageDevInfo");
		clear.setAccessible(true);

		SqliteObjInStance.getInstance().saveRegisterDeviceUserInfo(record("SN0002", "admin"));
		// With SN0002 as the only and latest login, the clear step keeps its row.
		clear.invoke(app);
		assertEquals(1, count("deviceinfo", "deviceSN=?", "SN0002"));

		Thread.sleep(1100); // login times are kept to the second; this one is the later login
		// Saved as the later login, this serial is dropped by the clear step while SN0002 stays,
		// the case the test name calls a USB storage serial.
		SqliteObjInStance.getInstance().saveRegisterDeviceUserInfo(record("11111111", "admin"));
		clear.invoke(app);
		assertEquals(0, count("deviceinfo", "deviceSN=?", "11111111"));
		assertEquals(1, count("deviceinfo", "deviceSN=?", "SN0002"));
	}

	@Test
	public void backupTaskIsSavedOnceAndUpdatedByItsKey() {
		BackupPhoneTaskInfoBean task = new BackupPhoneTaskInfoBean();
		task.setUserID(7);
		task.setFileFolder("/sdcard/DCIM");
		task.setFileName("a.jpg");
		task.setSaveFolder("/Backup");
		task.setSaveName("a.jpg");
		task.setStatus(1);
		// Both saves use the same object. The query afterwards finds one row carrying this
		// object's task id, so the second save, with status 5, is expected to change that row
		// rather than add one.
		assertTrue(SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt().saveCopyTaskInfo(task));
		task.setStatus(5);
		assertTrue(SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt().saveCopyTaskInfo(task));
		List<BackupPhoneTaskInfoBean> done = SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt()
				.acceptCopyTaskArrayWithTaskInfo(7, 6);
		assertEquals(1, done.size());
		assertEquals(task.getTaskID(), done.get(0).getTaskID());
		assertEquals(0, SqliteObjInStance.getInstance().getBackupPhoneTaskInfoDataOpt()
				.acceptCopyTaskArrayWithTaskInfo(7, 7).size());
	}
}
