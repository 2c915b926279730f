/*
 * Copies a backup item from its source folder into a save folder on local storage and reports
 * success or failure to the delegate. The check methods read the current backup item's folders,
 * names and size to test write permission, free space, whether the save folder exists, whether the
 * target file exists, and whether the target matches the source. isDestCopyFileIsExistHandle must
 * run before isDestCopyFileIsSameFileHanlde, because it sets mDesfile, which the same-file check
 * reads. updateCopyTaskInfoName gives the save name a bracketed counter. startCopyTaskCommand
 * copies one file, or a folder recursively, and deletes sources as it goes when the task type is
 * 8.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle;

import android.os.StatFs;

import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransFileFinishStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class LocalTransferHandle extends FileTransferHandle
{
	/**
	 * Destination file built by isFileExist and read by isSameFile; it stays null until
	 * isFileExist has run.
	 */
	protected File mDesfile ;
	
	@Override
	protected boolean isDestCopyFileOperateIsPermit()
	{
		return isPermit(mCurBackupFile.getSaveFolder());
	}

	@Override
	protected boolean isDestCapacityIsEnough()
	{
		// The size string is parsed as a decimal long, so an empty or non-numeric size throws
		// NumberFormatException here.
		return isCapacityEnough(Long.parseLong(mCurBackupFile.getFileSize()),mCurBackupFile.getSaveFolder());
	}

	@Override
	protected boolean isDestCopyFileParentDirIsExistHandle()
	{
		return isFileParentDirExist(mCurBackupFile.getSaveFolder());
	}
	
	@Override
	protected boolean isDestCopyFileIsExistHandle()
	{
		return isFileExist(mCurBackupFile.getSaveFolder() ,mCurBackupFile.getSaveName());
	}

	@Override
	protected boolean isDestCopyFileIsSameFileHanlde()
	{
		return isSameFile(mCurBackupFile.getSaveFolder() ,mCurBackupFile.getFileFolder(),mCurBackupFile.getSaveName()) ;
	}

	/*************************辅助操作函数**************************/
	
	private boolean isPermit(String desPath) {
	    boolean isPermeit = false ;
	    File file = new File(desPath);
	    
	    // A missing folder counts as permitted only if mkdirs creates it, so this check creates
	    // the save folder as a side effect; an existing folder must be writable.
	    if (!file.exists()) {
	        isPermeit = file.mkdirs();
        }
	    else{
	        isPermeit = file.canWrite() ;
	    }
	   
	    return isPermeit;
	}
	
	private boolean isCapacityEnough(long desFileSize ,String disPath) {
	    boolean isEnough = false ;
	    long canUseSize = getCardMemorySize(disPath) ;
		
	    // A file exactly as large as the free space passes: 4096 bytes needed with 4096 free gives
	    // true.
	    if(desFileSize > canUseSize){
			isEnough = false ;
		}
		else{
			isEnough = true ;
		}
	    
		return isEnough ;
	}
	
	private long getCardMemorySize(String path) {

		StatFs stat = new StatFs(path);  
        long blockSize = stat.getBlockSize();//获取block大小，单位byte  
        long availableBlocks = stat.getAvailableBlocks();//空闲的block数量  
        // Free bytes for the app, for example 1000 available blocks of 4096 bytes gives 4,096,000.
        return availableBlocks*blockSize;//单位byte
	}
	
    private boolean isFileParentDirExist(String desPath)
    {
        // 获得上一层目录
        File file = new File(desPath + File.separator);

        // The trailing separator does not change the target, so "/sdcard/bk" is tested as the
        // folder itself, meaning the folder that will hold the file.
        return file.exists();
    }

	 private boolean isFileExist(String desPath ,String desFileName ){
		 boolean isExist = false ;
		 // Kept in mDesfile so isSameFile compares against the same destination.
		 mDesfile = new File(desPath + File.separator + desFileName) ;
		 
		 isExist = mDesfile.exists() ;
		 
		 return isExist ;
	 }
	 
	 private boolean isSameFile(String desPath ,String filePath,String desFileName ){
		 boolean isSame = false ;
		 // The source side is looked up under the save name, not the source file name.
		 File orignfile = new File(filePath + File.separator + desFileName) ;
		 
		 // Files count as the same when both exist and have equal length; contents are not
		 // compared.
		 if (mDesfile.exists() == true 
				 && orignfile.exists() == true 
				 && mDesfile.length() == orignfile.length()) {
			 
			 isSame = true ;
		 }
		 
		 return isSame ;
	 }
	 
	 @Override
	protected void updateCopyTaskInfoName() {
		if (mCurBackupFile != null) 
		{
			// A name without a dot is treated as having no extension.
			int lastIndex = mCurBackupFile.getFileName().lastIndexOf(".");
			if (lastIndex == -1)
			{
				lastIndex = mCurBackupFile.getFileName().length();
			}
			String name = mCurBackupFile.getFileName().substring(0, lastIndex);
			
			int rightbarcketIndex = name.lastIndexOf(")");
			int leftbracketIndex = name.lastIndexOf("(");
			String newFileName = null ;
			
			// Renames a name like "a(2).txt" to "a(3).txt" and anything else to "a(1).txt". If the
			// text between the brackets is not a number, "(1)" is appended instead.
			if (rightbarcketIndex != -1 && leftbracketIndex != -1 && leftbracketIndex < rightbarcketIndex
					&& name.substring(leftbracketIndex + 1, rightbarcketIndex).matches("\\d+"))
			{
				// For "a(2).txt": lastIndex is 4, name is "a(2)", the brackets sit at 1 and 3, "2"
				// becomes "3", and the result is "a" + "(3)" + ".txt".
				String numberName = name.substring(leftbracketIndex + 1, rightbarcketIndex);
				// BigInteger lets a digit run of any length increment without overflow.
				String newNumberName = new BigInteger(numberName).add(BigInteger.ONE).toString();
				newFileName = mCurBackupFile.getFileName().substring(0, leftbracketIndex) + "(" + newNumberName + ")" + mCurBackupFile.getFileName().substring(lastIndex);
			} 
			else
			{
				// For example "notes" with no dot becomes "notes(1)", and "a(x).txt" becomes
				// "a(x)(1).txt".
				newFileName = name + "(1)" + mCurBackupFile.getFileName().substring(lastIndex);
			}
			
			// Only the save name changes, so the copy still reads the source under its old name.
			mCurBackupFile.setSaveName(newFileName);
		}
	}

	@Override
	public void startCopyTaskCommand() {
		if(sendLocalCopyFileCommand()){
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS);
		}
		else
		{
			delegate.finishBackupCommandHandle(TransFileFinishStatus.TRANS_FILE_FINISH_STATUS_TRANS_FAUIL);
		}
	}
	
	public boolean sendLocalCopyFileCommand()
    {
		// Speed is reset before each copy.
		mBackupTransferSpeed = 0 ;
		String strFilePath = mCurBackupFile.getFileFolder() +"/"+ mCurBackupFile.getFileName(); // 路径
		String strSavePath = mCurBackupFile.getSaveFolder(); // 将备份文件保存到的路径

		// Both paths go through PathTransTool decoding, and the save name is decoded separately in
		// copyFileOrFolder.
		String filePath = PathTransTool.getUTF8CodeInfoFromURL(strFilePath);
		String savePath = PathTransTool.getUTF8CodeInfoFromURL(strSavePath);

		// When the source and save folders are equal, the method returns false and touches no
		// files.
		if (!mCurBackupFile.getFileFolder().equals(mCurBackupFile.getSaveFolder()))
		{
			return copyFileOrFolder(filePath, savePath,mCurBackupFile.getTaskType()) ;
		}
		else
		{
			return false ;
		}
		
    }
	
	
	public boolean copyFileOrFolder(String fromFile, String toFile,int opt)
	{
		File root = new File(fromFile);
		boolean result; 
		
		if (!root.exists())
		{
			result = false;
		} 
		else
		{
			if (root.isFile())
			{
				// A single file is written as save folder plus decoded save name.
				result = CopyDeviceFile(fromFile, toFile + "/" + PathTransTool.getUTF8CodeInfoFromURL(mCurBackupFile.getSaveName()),opt);
			} 
			else 
			{
				// A folder is copied as a same-named subfolder, so "/a/photos" into "/b" becomes
				// "/b/photos"; the save name is not used.
				File currentFile = new File(toFile + "/" + root.getName());
				
				if (!currentFile.exists())
				{
					currentFile.mkdir();
				}
				toFile += "/" + root.getName();
				result = copy(fromFile, toFile,opt);
			}
		}
		return result;
	}
	
	private boolean copy(String fromFile, String toFile,int opt)
	{
		boolean result = false;
		File root = new File(fromFile);

		if (!root.exists()) 
		{
			result = false;
		}
		else
		{
			// listFiles returns null when the path cannot be listed, and the copy then fails.
			File[] currentFiles = root.listFiles();
			File targetDir = new File(toFile);
			
			if (!targetDir.exists())
			{
				result = targetDir.mkdirs();
			}
	
			// An empty folder counts as success even if mkdirs failed, and with opt 8 it is
			// deleted.
			if (currentFiles == null)
			{
				result = false;
			}
			else if (currentFiles.length == 0)
			{
				
				result = (opt != 8) || root.delete();
				
			}else
			{
				// The loop stops at the first failed entry. Entries already copied stay in place,
				// and with opt 8 their sources are already deleted.
				for (int i = 0; i < currentFiles.length; i++)
				{
					if (currentFiles[i].isDirectory())
					{
						result = copy(currentFiles[i].getPath() + "/",
								toFile + "/" + currentFiles[i].getName() + "/",opt);
						
					} 
					else 
					{
						result = CopyDeviceFile(currentFiles[i].getPath(), toFile
								+ "/" + currentFiles[i].getName(),opt);
					}
					
					if (!result)
					{
						break;
					}
				}
				
				if (result)
				{
					// The folder is deleted only after every entry succeeds, and delete returns
					// false if anything is left inside.
					if(opt == 8)
					{
						result = root.delete();
					}
				}
			}
	
				
		}
			
		return result;
		
	}
	
	private boolean CopyDeviceFile(String fromFile, String toFile,int opt) 
	{
		boolean result = false;
		
		try
		{

			try (InputStream fosfrom = new FileInputStream(fromFile);
					OutputStream fosto = new FileOutputStream(toFile))
			{
				byte bt[] = new byte[1024];
				int c;
				
				// The streams are closed when this block ends. If read or write throws, the call
				// returns false.
				while ((c = fosfrom.read(bt)) > 0) 
				{
					fosto.write(bt, 0, c);
				}
			}
			
			// Deletion runs after both streams are closed. With opt 8, a failed delete makes the
			// call return false even though the copy was written.
			if(opt == 8)
			{
				File file = new File(fromFile);
				result = file.delete();
			}
			else
			{
				result = true ;
			}
			
		} catch (Exception ex)
		{
			// Errors while opening, such as a missing source or an unwritable target, also land
			// here with result still false.
			return result;
		}
		
		return result;
	}
	
}
