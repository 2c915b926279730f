/*
 * Splits a list of local files into those already recorded as backed up for the current device and
 * backup path and those that are not, while a one-second timer posts progress percentages to a
 * Handler. contrastDataIsBackup resets the counters, starts the timer, opens one database handle
 * for all lookups, classifies each file, closes the handle, then stops the timer and posts a final
 * message. The timer task and the finishing step synchronize on this object, so once finished is
 * set, no progress message follows the final one.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.UtilTools;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对比本地所有数据是否已经备份过，分为已备份和未备份两种数据
 * 分别放到两种数据List中
 *
 */
public class ContrastDataIsBackup {
	
	private Timer timer; //定时器刷新
	/**
	 * Count of files examined so far, read by the timer thread to compute progress.
	 */
	private int num = 0;
	/**
	 * Total file count of the current run and divisor of the percentage.
	 */
	private int allNum = 0;
	private int process = 0;
	private Handler handler;
	/**
	 * Set under the lock when the run ends, so a timer tick already waiting on the lock returns
	 * without posting.
	 */
	private boolean finished;
	
	public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
	
	/**
	 * 对比本地数据是否已经备份过，并放到相应的List中
	 * @param allBackupData
	 * @param hasBackupData
	 * @param noBackupData
	 */
	public void contrastDataIsBackup(List<FileNode> allBackupData, List<FileNode> hasBackupData,
			List<FileNode> noBackupData, Handler handler, SpUtils mSpUtils){
		// Runs on the caller's thread and blocks until every file is classified; results are
		// appended to the two output lists, which are not cleared first.
		num = 0;
		allNum = allBackupData.size();
		process = 0;
		finished = false;
		setHandler(handler);
		timer = new Timer();
		// The first tick fires at once, then every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
		
		String sn;
		// The device serial comes from the registered user's device info when TRANSFER_CURRENT_WAY
		// is 1, otherwise from the storage device API.
		if(TRANSFER_CURRENT_WAY == 1){
			sn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		}else{
			sn = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		}

		// One handle serves every lookup in the loop and is closed once afterwards.
		SQLiteDatabase dataBase = PhoneBackupSqlManager.getInstance().getDataBase();

		String defaultPath = mSpUtils.getString("DEFAULT_BACKUP_PATH", "");
		
		for(FileNode fileNode : allBackupData){
			String name = fileNode.getFileName();
			// Size and creation time are converted to longs, because records are matched on exact
			// equality of these values.
			long size = Long.parseLong(fileNode.getFileSize()); 
			long time = UtilTools.getPaserTime(fileNode.getFileCreateTime());
			
			boolean isBackup = PhoneBackupSqlManager.getInstance().isHasBackup(sn, name, size, time, dataBase, defaultPath);
			if(isBackup){
				hasBackupData.add(fileNode);
			}else{
				noBackupData.add(fileNode);
			}
			num++;
		}

		PhoneBackupSqlManager.getInstance().closeDataBase();

		// Cancels the timer and posts the final message, with what 5 and obj 99, under the same
		// lock the timer task takes.
		synchronized (this) {
			timer.cancel();
			finished = true;
			Message msg = Message.obtain();
			msg.obj = 99;
			msg.what = 5;
			this.handler.sendMessage(msg);
		}
	}
	
	/**
	 * Integer percentage of culNum out of allNum, e.g. 37 of 150 gives 3700 / 150 = 24.
	 */
	private int getProcess(int culNum, int allNum){
		String result = "";
		int progress;
		try{
			progress = (culNum*100) / (allNum);
		}catch(Exception e){
			e.printStackTrace();
			if(!TextUtils.isEmpty(result) && result.startsWith("1")){
				progress = 100;
			}else{
				progress = 0;
			}
		}
		return progress;
	}
	
	
	/**
	 * A single task object that posts the current percentage with what 5 on each tick.
	 */
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			synchronized (ContrastDataIsBackup.this) {
				if (finished) {
					return;
				}
				Message msg = Message.obtain();
				msg.obj = getProcess(num,allNum);
				msg.what = 5;
				handler.sendMessage(msg);
			}
		}
	};


	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
}
