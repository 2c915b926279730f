/*
 * Queues music files from the migration folder for copying to the phone and reports the music
 * category once the copy command ends. accpetFilesByDir is called by the base class scan. It reads
 * the Musics subfolder of the chosen device folder, adds a task for each regular file and passes
 * the list to addCopyTaskFileArray.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.parserhandler;

import android.content.Context;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;

import java.io.File;

public class MigToPhoneParserMusicHandler extends MigToPhoneParserBasicHandler {

	/**
	 * 音乐的任务处理类。
	 * @param context 上下文
	 * @param type 类型
	 * @param path 系统转移路径
	 * @param topath SD卡备份路径
	 * @param userid 用户ID
	 * @param backtest 完成处理类
	 * @param ttype 传输类型
	 */
	public MigToPhoneParserMusicHandler(Context context, int type, String path, String topath, int userid, IBackupContentFinished backtest, TransType ttype) {
		super(context, type, path, topath, userid, backtest, ttype);
	}
	

	@Override
	protected void endBackupTaskCommmandHandle() {
		super.endBackupTaskCommmandHandle();
		// Runs after the base completion, so the music-finished callback comes last.
		mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_MUSIC);
	}
	
	@Override
	protected void accpetFilesByDir() {
		String acceptDir = mGetMigrationPhoneDir + File.separator + "Musics";
		File filedir = new File(acceptDir);
		// A missing Musics folder still passes the empty list on to addCopyTaskFileArray.
		if(filedir.exists()){
			File[] files = filedir.listFiles();
			for(File file : files){
				if(file.isFile())
					addBackupTaskFileArrayFromFile(file);
			}
		}
		addCopyTaskFileArray(transferTaskArray);
		transferTaskArray.clear();
		// The list is dropped after the hand-off; acceptReadyBackupFileList must create a new one
		// before the next scan.
		transferTaskArray = null;
	}
}
