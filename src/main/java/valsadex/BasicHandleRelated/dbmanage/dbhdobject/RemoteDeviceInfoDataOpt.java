/*
 * Reads and writes rows of the remotedeviceinfo SQLite table, turning each row into a
 * RemoteDeviceInfoBean and back. Every public method synchronizes on the object returned by
 * WDApplication.getInstance().getWdSQLite(). Methods that touch the table directly open a database
 * from that helper, run one query, insert, update or delete, and close the database in a finally
 * block. Lookups by devID, serverDevID or deviceSN return the first matching row, converted by
 * getRemoteDeviceInfoFromCursor. saveRemoteDeviceInfo and the two update-by-key methods call those
 * lookups while already holding the lock, which works because Java monitors are reentrant.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>Description:</P>
 * RemoteDeviceInfo相关资料的具体操作处理。
 *
 */
public class RemoteDeviceInfoDataOpt {
	/**
	 * 该表对应的表名
	 */
	public final static String REMOTEDEVICEINFO_TABNAME = "remotedeviceinfo";
	/**
	 * 远程绑定数据 remote device info id
	 */
	public final static String REMOTEDEVICEINFO_REMOTEDEVID = "remoteDevID";
	/**
	 * 远程绑定数据 IPC Dev ID
	 */
	public final static String REMOTEDEVICEINFO_DEVID = "devID";
	/**
	 * 远程绑定数据 ipc 是否解绑
	 */
	public final static String REMOTEDEVICEINFO_ISUNBINDING = "isUnBinding";
	/**
	 * 远程绑定数据 Server Dev ID
	 */
	public final static String REMOTEDEVICEINFO_SERVERDEVID = "serverDevID";
	/**
	 * 远程绑定数据 Server License
	 */
	public final static String REMOTEDEVICEINFO_SERVERLICENSE = "serverLicense";
	/**
	 * 远程绑定数据 Server UID
	 */
	public final static String REMOTEDEVICEINFO_SERVERUID = "serverUID";
	/**
	 * 远程绑定数据 Device SN
	 */
	public final static String REMOTEDEVICEINFO_DEVICESN = "deviceSN";
	/**
	 * 远程绑定数据 Is Fail
	 */
	public final static String REMOTEDEVICEINFO_ISFAIL = "isFail";
	
	/**
	 * <b>功能描述 : </b>获取相关解绑状态的所有gdeviceinfo数据 <br>
	 * @param isNeedUnBinding 传入0  只搜索isUnBinding为0的数据
	 *                        传入其他值  搜索所有
	 * @return 无数据时返回空集合
	 */
	public List<RemoteDeviceInfoBean> acceptRemoteDeviceInfoWihtUnBind(int isNeedUnBinding) {
		LogWD.writeMsg(this, 16, "acceptRemoteDeviceInfoWihtUnBind() isNeedUnBinding = " + isNeedUnBinding);
		
		// All methods here lock on this same helper object, so calls that go through one helper
		// instance run one at a time, and none of them closes a database that another is still
		// reading.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			Cursor cursor = null;
			SQLiteDatabase sqliteDatabase = null;
			// The list is created before the query, so this method returns an empty list, not
			// null, both when no rows match and when the query yields no cursor.
			List<RemoteDeviceInfoBean> remDevInfoBeans = new ArrayList<RemoteDeviceInfoBean>();
			
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
				// Only exactly 0 filters the rows. For example, 0 gives WHERE isUnBinding = '0'; 1
				// or -1 fall to the else branch and return every row whatever its unbinding state.
				if (isNeedUnBinding == 0) {
					// 查询相关数据
					cursor = sqliteDatabase.query(REMOTEDEVICEINFO_TABNAME, null, REMOTEDEVICEINFO_ISUNBINDING + "=?",
							new String[] {String.valueOf(isNeedUnBinding)}, null, null, null);
				} else {
					// 查询相关数据
					cursor = sqliteDatabase.query(REMOTEDEVICEINFO_TABNAME, null, null,
							null, null, null, null);
				}
				
				// 判断是否成功取到我们所需要的对象（即查询到数据）
				if (cursor == null) {
					sqliteDatabase.close();
					return remDevInfoBeans;
				}
				
				// If the database is not open, the loop is skipped and the list comes back empty.
				if (sqliteDatabase.isOpen()) {
					// 取指定数据
					cursor.moveToFirst();
					// On an empty cursor isAfterLast is true right after moveToFirst, so the loop
					// body never runs and the empty list is returned.
					while (!cursor.isAfterLast()) {
						RemoteDeviceInfoBean remDevInfoBean = getRemoteDeviceInfoFromCursor(cursor);
						// getRemoteDeviceInfoFromCursor returns null only for a null cursor, which
						// was ruled out above, so in practice every row is added.
						if (remDevInfoBean != null) {
							// 将当前的远程绑定数据添加到集合中
							remDevInfoBeans.add(remDevInfoBean);
						}
						// Moving forward last keeps each row converted exactly once; past the
						// final row isAfterLast becomes true and the loop ends.
						cursor.moveToNext(); // 指针向下移一位
					}
				}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// 将结果返回
			return remDevInfoBeans;
		}
	}
	
	/**
	 * <b>功能描述 : </b>根据devID从表中获取远程绑定数据。<br>
	 * @param devID
	 * @return 错误返回为null
	 */
	public RemoteDeviceInfoBean acceptRemoteDeviceInfoFromDevID(int devID) {
		LogWD.writeMsg(this, 16, "acceptRemoteDeviceInfoFromDevID() devID = " + devID);
		
		// Unlike the filtered list query, this lookup opens the database through
		// getReadableDatabase, because it only reads.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			Cursor cursor = null;
			SQLiteDatabase sqliteDatabase = null;
			RemoteDeviceInfoBean remDevInfoBean = null;
			
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				
				// 查询相关数据
				cursor = sqliteDatabase.query(REMOTEDEVICEINFO_TABNAME, null, REMOTEDEVICEINFO_DEVID + "=?",
						new String[] {String.valueOf(devID)}, null, null, null);
				
				// 判断是否成功取到我们所需要的对象（即查询到数据）
				if (cursor == null) {
					sqliteDatabase.close();
					return null;
				}
				
				if (sqliteDatabase.isOpen()) {
					// 取指定数据
					cursor.moveToFirst();
					// Only the first matching row is converted, and any further rows with the same
					// devID are ignored. With no match, remDevInfoBean stays null, and
					// isExistRecord relies on that null to report that no row exists.
					if (!cursor.isAfterLast()) {
						remDevInfoBean = getRemoteDeviceInfoFromCursor(cursor);
					}
				}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// 将结果返回
			return remDevInfoBean;
		}
	}
	
	/**
	 * <b>功能描述 : </b>根据ServerDevId 获取远程绑定数据。<br>
	 * @param serverDevId
	 * @return 错误返回为null
	 */
	public RemoteDeviceInfoBean acceptRemoteDeviceInfoFromServerDevId(String serverDevId) {
		LogWD.writeMsg(this, 16, "acceptRemoteDeviceInfoFromServerDevId() serverDevId = " + serverDevId);
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			Cursor cursor = null;
			SQLiteDatabase sqliteDatabase = null;
			RemoteDeviceInfoBean remDevInfoBean = null;
			
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				
				// 查询相关数据
				cursor = sqliteDatabase.query(REMOTEDEVICEINFO_TABNAME, null, REMOTEDEVICEINFO_SERVERDEVID + "=?",
						new String[] {serverDevId}, null, null, null);
				
				// 判断是否成功取到我们所需要的对象（即查询到数据）
				if (cursor == null) {
					sqliteDatabase.close();
					return null;
				}
				
				if (sqliteDatabase.isOpen()) {
					// 取指定数据
					cursor.moveToFirst();
					// As in the devID lookup, only the first row with this serverDevID is
					// returned, and null is returned when none matches.
					if (!cursor.isAfterLast()) {
						remDevInfoBean = getRemoteDeviceInfoFromCursor(cursor);
					}
				}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// 将结果返回
			return remDevInfoBean;
		}
	}
	
	/**
	 * Same single-row lookup pattern, keyed by deviceSN; updateRemoteDeviceUID uses it to load the
	 * row it rewrites.
	 */
	public RemoteDeviceInfoBean acceptRemoteDeviceInfoFromDeviceSN(String deviceSN) {
		LogWD.writeMsg(this, 16, "acceptRemoteDeviceInfoFromServerDevId() deviceSn = " + deviceSN);
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			Cursor cursor = null;
			SQLiteDatabase sqliteDatabase = null;
			RemoteDeviceInfoBean remDevInfoBean = null;
			
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				
				// 查询相关数据
				cursor = sqliteDatabase.query(REMOTEDEVICEINFO_TABNAME, null, REMOTEDEVICEINFO_DEVICESN + "=?",
						new String[] {deviceSN}, null, null, null);
				
				// 判断是否成功取到我们所需要的对象（即查询到数据）
				if (cursor == null) {
					sqliteDatabase.close();
					return null;
				}
				
				if (sqliteDatabase.isOpen()) {
					// 取指定数据
					cursor.moveToFirst();
					// The bean is built only when the cursor holds at least one row. Otherwise
					// null is returned, and updateRemoteDeviceUID treats that null as failure.
					if (!cursor.isAfterLast()) {
						remDevInfoBean = getRemoteDeviceInfoFromCursor(cursor);
					}
				}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// 将结果返回
			return remDevInfoBean;
		}
	}
	
	/**
	 * <b>功能描述 : </b>根据cursor获取远程绑定数据。<br>
	 * @param cursor
	 * @return 错误返回为null
	 */
	public RemoteDeviceInfoBean getRemoteDeviceInfoFromCursor(Cursor cursor) {
		LogWD.writeMsg(this, 16, "getRemoteDeviceInfoFromCursor()");
		
		// This method reads only the cursor's current row and never moves the cursor. Callers must
		// position it first with moveToFirst or moveToNext, as the list and lookup methods do.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			RemoteDeviceInfoBean remDeviceInfoBean = null;
			
			// Callers here check the cursor before calling, so this null branch is reached only
			// when the method is called from elsewhere.
			if (cursor == null) {
				return remDeviceInfoBean;
			}
			
			// Columns are found by name, so the table's column order does not matter. With
			// Android's SQLite cursor, a NULL text column comes back as null and a NULL integer
			// column as 0.
			remDeviceInfoBean = new RemoteDeviceInfoBean();
			remDeviceInfoBean.setRemoteDevId(cursor.getInt(cursor.getColumnIndex(REMOTEDEVICEINFO_REMOTEDEVID)));
			remDeviceInfoBean.setDevId(cursor.getInt(cursor.getColumnIndex(REMOTEDEVICEINFO_DEVID)));
			remDeviceInfoBean.setIsUnBinding(cursor.getInt(cursor.getColumnIndex(REMOTEDEVICEINFO_ISUNBINDING)));
			remDeviceInfoBean.setServerDevId(cursor.getString(cursor.getColumnIndex(REMOTEDEVICEINFO_SERVERDEVID)));
			remDeviceInfoBean.setServerLicense(cursor.getString(cursor.getColumnIndex(REMOTEDEVICEINFO_SERVERLICENSE)));
			remDeviceInfoBean.setServerUID(cursor.getString(cursor.getColumnIndex(REMOTEDEVICEINFO_SERVERUID)));
			remDeviceInfoBean.setDeviceSN(cursor.getString(cursor.getColumnIndex(REMOTEDEVICEINFO_DEVICESN)));
			remDeviceInfoBean.setIsFail(cursor.getInt(cursor.getColumnIndex(REMOTEDEVICEINFO_ISFAIL)));
			
			return remDeviceInfoBean;
		}
	}
	
	/**
	 * <b>功能描述 : </b>获取本地数据库所有的设备数据信息<br>
	 * @return 错误返回为null
	 */
	public List<RemoteDeviceInfoBean> acceptAllRemoteDeviceInfo() {
		// Unlike acceptRemoteDeviceInfoWihtUnBind with a non-zero argument, this method returns
		// null instead of an empty list when the query yields no cursor, so callers must handle
		// both results.
		LogWD.writeMsg(this, 16, "acceptRemoteDeviceInfoFromDevID()");
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			Cursor cursor = null;
			SQLiteDatabase sqliteDatabase = null;
			List<RemoteDeviceInfoBean> remoteDeviceDatas = new ArrayList<RemoteDeviceInfoBean>();

			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getReadableDatabase();
				
				// 查询相关数据
				cursor = sqliteDatabase.query(REMOTEDEVICEINFO_TABNAME, null, null, null, 
						null, null, null);

				// 判断是否成功取到我们所需要的对象（即查询到数据）
				if (cursor == null) {
					sqliteDatabase.close();
					return null;
				}
				
				// When the database is open, every row is converted in order; an empty table gives
				// an empty list.
				if (sqliteDatabase.isOpen()) {
					// 取指定数据
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						RemoteDeviceInfoBean remDevInfoBean = getRemoteDeviceInfoFromCursor(cursor);
						
						if (remDevInfoBean != null) {
							remoteDeviceDatas.add(remDevInfoBean);
						}
						
						cursor.moveToNext(); // 指针向下移一位
					}
				}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// 将结果返回
			return remoteDeviceDatas;
		}
	}
	
	/**
	 * <b>功能描述 : </b>保存远程绑定数据到数据库（不存在则添加，已存在则覆盖更新）。<br>
	 * @param remDeviceInfoBean
	 */
	public boolean saveRemoteDeviceInfo(RemoteDeviceInfoBean remDeviceInfoBean) {
		LogWD.writeMsg(this, 16, "saveRemoteDeviceInfo()");
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			boolean isSuccess = false;
			
			// A null bean returns false before any database access.
			if (remDeviceInfoBean == null) {
				return isSuccess;
			}
			
			// devID is the key for this upsert. For example, saving a bean with devId 7 inserts a
			// new row if no row has devID 7, and otherwise overwrites every row that has devID 7.
			if (!isExistRecord(remDeviceInfoBean.getDevId())) {
				// 添加到表格中
				isSuccess = insertRemoteDeviceInfoRecord(remDeviceInfoBean);
			} else {
				isSuccess = updateRemoteDeviceInfoRecord(remDeviceInfoBean);
			}
			
			// After a successful write, the row is read back by devID so that the remoteDevID
			// chosen by the table is copied into the caller's bean. The caller's object is
			// therefore changed by this call.
			if (isSuccess) {
				// 获取新的remDeviceInfoBean，更新remoteDeviceInfoId。
				RemoteDeviceInfoBean remNewDeviceInfoBean = acceptRemoteDeviceInfoFromDevID(remDeviceInfoBean.getDevId());
				int remoteDevID = remNewDeviceInfoBean.getRemoteDevId();
				LogWD.writeMsg(this, 16, "saveRemoteDeviceInfo() remoteDeviceInfoSaveOrUpdataSuccess remoteDevID = " + remoteDevID);
				// 远程绑定数据 remoteDeviceInfo Id 获取表中真实数据的Id（SQLite会自动给一个主键，使其为唯一。）
				remDeviceInfoBean.setRemoteDevId(remNewDeviceInfoBean.getRemoteDevId());
			}
			LogWD.writeMsg(this, 16, "saveRemoteDeviceInfo() isSuccess = " + isSuccess);
			return isSuccess;
		}
	}
	
	/**
	 * <b>功能描述 : </b>判断对应远程绑定数据是否在表格中已有。<br>
	 * @param devId
	 */
	public boolean isExistRecord(int devId) {
		LogWD.writeMsg(this, 16, "isExistRecord() devId = " + devId);
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			// Existence is decided by a full row lookup: any row with this devID makes the result
			// true.
			RemoteDeviceInfoBean remDevInfoBean = acceptRemoteDeviceInfoFromDevID(devId);
			
			// 是否存在记录
            boolean isExistRecord = false;
            
            // 判断远程绑定数据是否已存在
            if (remDevInfoBean != null) {
            	isExistRecord = true;
            }
            
            LogWD.writeMsg(this, 16, "isExistRecord() isExistRecord = " + isExistRecord);
			
			return isExistRecord;
		}
	}
	
	/**
	 * <b>功能描述 : </b>插入远程绑定数据到数据库。<br>
	 * @param remDeviceInfoBean
	 */
	public boolean insertRemoteDeviceInfoRecord(RemoteDeviceInfoBean remDeviceInfoBean) {
		LogWD.writeMsg(this, 16, "insertRemoteDeviceInfoRecord()");
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase sqliteDatabase = null;
			boolean isSuccess = false;
			
			// Runs only inside the lock, so no other method of this class can close the writable
			// database while the insert is in progress.
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
					// 添加到表格中
					ContentValues values = new ContentValues();
					// 存放“devID”数据
					values.put(REMOTEDEVICEINFO_DEVID, remDeviceInfoBean.getDevId());
					// 存放“serverDevID”数据
					values.put(REMOTEDEVICEINFO_SERVERDEVID, remDeviceInfoBean.getServerDevId());
					// 存放“serverLicense”数据
					values.put(REMOTEDEVICEINFO_SERVERLICENSE, remDeviceInfoBean.getServerLicense());
					// 存放“isUnBinding”数据
					values.put(REMOTEDEVICEINFO_ISUNBINDING, remDeviceInfoBean.getIsUnBinding());
					// 存放“serverUID”数据
					values.put(REMOTEDEVICEINFO_SERVERUID, remDeviceInfoBean.getServerUID());
					// 存放“deviceSN”数据
					values.put(REMOTEDEVICEINFO_DEVICESN, remDeviceInfoBean.getDeviceSN());
					// 存放“isFail”数据
					values.put(REMOTEDEVICEINFO_ISFAIL, remDeviceInfoBean.getIsFail());
					
					// 在表格中如果到指定域没有指定值，则设为NULL
					long result = sqliteDatabase.insert(REMOTEDEVICEINFO_TABNAME, null, values);
					// insert returns the new row id, or -1 on failure, so only a positive id
					// counts as success. remoteDevID is not among the values, so the table assigns
					// it.
					if (result > 0) {
						isSuccess = true;
					} else {
						isSuccess = false;
					}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			
			LogWD.writeMsg(this, 16, "insertRemoteDeviceInfoRecord() isSuccess = " + isSuccess);
			
			return isSuccess;
		}
	}
	
	/**
	 * <b>功能描述 : </b>更新远程绑定数据到数据库。<br>
	 * @param remDeviceInfoBean
	 */
	public boolean updateRemoteDeviceInfoRecord(RemoteDeviceInfoBean remDeviceInfoBean) {
		LogWD.writeMsg(this, 16, "updateRemoteDeviceInfoRecord()");
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase sqliteDatabase = null;
			boolean isUpdataSuccess = false;
			int result;
			// Every column except remoteDevID is overwritten with the bean's current values, so
			// callers must pass a fully populated bean and not just the changed fields.
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
					// 更新数据
					ContentValues values = new ContentValues();
					// 存放“devID”数据
					values.put(REMOTEDEVICEINFO_DEVID, remDeviceInfoBean.getDevId());
					// 存放“serverDevID”数据
					values.put(REMOTEDEVICEINFO_SERVERDEVID, remDeviceInfoBean.getServerDevId());
					// 存放“serverLicense”数据
					values.put(REMOTEDEVICEINFO_SERVERLICENSE, remDeviceInfoBean.getServerLicense());
					// 存放“isUnBinding”数据
					values.put(REMOTEDEVICEINFO_ISUNBINDING, remDeviceInfoBean.getIsUnBinding());
					// 存放“serverUID”数据
					values.put(REMOTEDEVICEINFO_SERVERUID, remDeviceInfoBean.getServerUID());
					// 存放“deviceSN”数据
					values.put(REMOTEDEVICEINFO_DEVICESN, remDeviceInfoBean.getDeviceSN());
					// 存放“isFail”数据
					values.put(REMOTEDEVICEINFO_ISFAIL, remDeviceInfoBean.getIsFail());
					
					// 更新数据 使用参数id准确锁定表格里对应记录进行更新，要不然，就会把别的id对应记录项内容覆盖掉
					result = sqliteDatabase.update(REMOTEDEVICEINFO_TABNAME,
							values, REMOTEDEVICEINFO_DEVID + "=?", new String[] {String.valueOf(remDeviceInfoBean.getDevId())});
					// update returns the number of rows changed. A devID with no row gives 0, and
					// the method returns false.
					if (result > 0) {
						isUpdataSuccess = true;
					} else {
						isUpdataSuccess = false;
					}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			
			LogWD.writeMsg(this, 16, "updateRemoteDeviceInfoRecord() isUpdataSuccess = " + isUpdataSuccess);
			
			return isUpdataSuccess;
		}
	}
	
	/**
	 * <b>功能描述 : </b>更新远程绑定数据-解绑标志到数据库。<br>
	 * @param serverDevId
	 * @param status
	 */
	public boolean updateRemoteDeviceInfoRecord(String serverDevId, int status) {
		LogWD.writeMsg(this, 16, "updateRemoteDeviceInfoRecord() serverDevId = " + serverDevId + " status = " + status);
		
		// Only isUnBinding changes in value. The row is loaded first so that its other columns can
		// be written back as they were.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			// 先取出remoteDeviceInfo，在根据其他值更新isUnBinding
			RemoteDeviceInfoBean bean = acceptRemoteDeviceInfoFromServerDevId(serverDevId);
			// No row with this serverDevID means nothing is written and the writable database is
			// never opened.
			if (bean == null) {
				return false;
			}
			
			SQLiteDatabase sqliteDatabase = null;
			boolean isUpdataSuccess = false;
			int result;
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
					// 更新数据
					ContentValues values = new ContentValues();
					// 存放“devID”数据
					values.put(REMOTEDEVICEINFO_DEVID, bean.getDevId());
					// 存放“serverDevID”数据
					values.put(REMOTEDEVICEINFO_SERVERDEVID, serverDevId);
					// 存放“serverLicense”数据
					values.put(REMOTEDEVICEINFO_SERVERLICENSE, bean.getServerLicense());
					// 存放“isUnBinding”数据
					values.put(REMOTEDEVICEINFO_ISUNBINDING, status);
					// 存放“serverUID”数据
					values.put(REMOTEDEVICEINFO_SERVERUID, bean.getServerUID());
					// 存放“deviceSN”数据
					values.put(REMOTEDEVICEINFO_DEVICESN, bean.getDeviceSN());
					// 存放“isFail”数据
					values.put(REMOTEDEVICEINFO_ISFAIL, bean.getIsFail());
					
					// 更新数据 使用参数id准确锁定表格里对应记录进行更新，要不然，就会把别的id对应记录项内容覆盖掉
					result = sqliteDatabase.update(REMOTEDEVICEINFO_TABNAME,
							values, REMOTEDEVICEINFO_SERVERDEVID + "=?", new String[] {serverDevId});
					// The rows to update are chosen by serverDevID, the same key that found the
					// bean. A count of 0 gives false.
					if (result > 0) {
						isUpdataSuccess = true;
					} else {
						isUpdataSuccess = false;
					}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			
			LogWD.writeMsg(this, 16, "updateRemoteDeviceInfoRecord() isUpdataSuccess = " + isUpdataSuccess);
			
			return isUpdataSuccess;
		}
	}
	
	/**
	 * <b>功能描述 : </b>更新远程绑定数据中的UID。<br>
	 * @param devSN
	 * @param serverUID
	 */
	public boolean updateRemoteDeviceUID(String devSN, String serverUID) {
		LogWD.writeMsg(this, 16, "updateRemoteDeviceUID() devID = " + devSN + " serverUID = " + serverUID);
		
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			
			RemoteDeviceInfoBean bean = acceptRemoteDeviceInfoFromDeviceSN(devSN);
			boolean isUpdataSuccess = false;
			
			// The write is skipped when the stored UID and the new serverUID are equal and neither
			// is null or empty, and true is returned. For example, stored "A1" with new "A1"
			// returns true without a write, while new "B2" updates the row. A null or empty UID on
			// either side always goes to the write path.
			if (bean != null && bean.getServerUID() != null && serverUID != null && 
					!serverUID.isEmpty() && !bean.getServerUID().isEmpty() && serverUID.equals(bean.getServerUID())) {
				isUpdataSuccess = true;
			} else {
				SQLiteDatabase sqliteDatabase = null;
				int result;
				try {
					// A missing row gives false. Because the database was never opened here, the
					// finally block has nothing to close.
					if (bean == null) {
						isUpdataSuccess = false;
					} else {
						// 得到数据库对象
						sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
						
							// 更新数据
							ContentValues values = new ContentValues();
							// 存放“devID”数据
							values.put(REMOTEDEVICEINFO_DEVID, bean.getDevId());
							// 存放“serverDevID”数据
							values.put(REMOTEDEVICEINFO_SERVERDEVID, bean.getServerDevId());
							// 存放“serverLicense”数据
							values.put(REMOTEDEVICEINFO_SERVERLICENSE, bean.getServerLicense());
							// 存放“isUnBinding”数据
							values.put(REMOTEDEVICEINFO_ISUNBINDING, bean.getIsUnBinding());
							// 存放“serverUID”数据
							values.put(REMOTEDEVICEINFO_SERVERUID, serverUID);
							// 存放“deviceSN”数据
							values.put(REMOTEDEVICEINFO_DEVICESN, devSN);
							// 存放“isFail”数据
							values.put(REMOTEDEVICEINFO_ISFAIL, bean.getIsFail());
							
							// 更新数据 使用参数id准确锁定表格里对应记录进行更新，要不然，就会把别的id对应记录项内容覆盖掉
							result = sqliteDatabase.update(REMOTEDEVICEINFO_TABNAME,
									values, REMOTEDEVICEINFO_DEVICESN + "=?", new String[] {devSN});
							// Rows are matched by deviceSN, and serverUID is the only column whose
							// value changes. Zero affected rows gives false.
							if (result > 0) {
								isUpdataSuccess = true;
							} else {
								isUpdataSuccess = false;
							}
					}
				} finally {
					if (sqliteDatabase != null) {
						sqliteDatabase.close();
					}
				}
			}
			
			LogWD.writeMsg(this, 16, "updateRemoteDeviceUID() isUpdataSuccess = " + isUpdataSuccess);
			
			return isUpdataSuccess;
		}
	}
	
	/**
	 * <b>功能描述 : </b>删除远程绑定数据。<br>
	 * @param devId
	 */
	public boolean deleteRemoteDeviceInfoRecord(int devId) {
		LogWD.writeMsg(this, 16, "deleteRemoteDeviceInfoRecord() devId = " + devId);
		
		// The delete runs under the same lock as the other methods, so it cannot interleave with a
		// save that is reading back the row it just wrote.
		synchronized (WDApplication.getInstance().getWdSQLite()) {
			SQLiteDatabase sqliteDatabase = null;
			boolean isDeleteSuccess = false;
			int result;
			try {
				// 得到数据库对象
				sqliteDatabase = WDApplication.getInstance().getWdSQLite().getWritableDatabase();
				
					// 删除数据
					result = sqliteDatabase.delete(REMOTEDEVICEINFO_TABNAME,
							REMOTEDEVICEINFO_DEVID + "=?", new String[] {String.valueOf(devId)});
					// delete returns the number of removed rows. Every row with this devID is
					// removed, and a devID with no rows returns false.
					if (result > 0) {
						isDeleteSuccess = true;
					} else {
						isDeleteSuccess = false;
					}
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
			}
			
			LogWD.writeMsg(this, 16, "deleteRemoteDeviceInfoRecord() isDeleteSuccess = " + isDeleteSuccess);
			
			return isDeleteSuccess;
		}
	}

}
