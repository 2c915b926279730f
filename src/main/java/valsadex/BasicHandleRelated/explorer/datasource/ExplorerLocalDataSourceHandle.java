/*
 * Builds file lists for the phone's own storage: the root request lists the mounted storage
 * directories, and a folder request lists the entries of one directory. Both keep the resulting
 * FileNode list in mSaveFileNodeArray and then signal the callback with code 0.
 * syncFileListToFileNodeArray later hands that pending list to the shared FileNodeArrayManage
 * while holding mNodeArrayReadLock, so a load is expected before the sync that publishes it.
 * Search is handled differently: it fills the shared manager directly, and the sync for status 5
 * adds those results instead of the pending list.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import android.os.Handler;
import android.text.TextUtils;

import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.basicframe.TabBarActivity;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * 本地文件资源管理列表信息获取类
 */
public class ExplorerLocalDataSourceHandle extends ExplorerDataSourceHandle {
    private static final long serialVersionUID = 5791713779470681064L;
    
    /**
     * Pending nodes built by the get methods below; each load replaces this reference with a fresh
     * list, and a sync clears it after handing it over.
     */
    private List<FileNode> mSaveFileNodeArray = new ArrayList<FileNode>();
    
    public ExplorerLocalDataSourceHandle(IDataSourceHandleCallBack _idatafinishCallBack,FileNodeArrayManage _FileNodeArrayManage, boolean _isNeedPage) {
        super(_idatafinishCallBack,_FileNodeArrayManage, _isNeedPage);
    }
    
    
    /**
     * @describe:  将数据资源区的文件节点列表对象添加到文件节点管理对象中
     * @return_type:  void
     */
    @Override
    public void syncFileListToFileNodeArray() {
        // The shared manager's list is changed only between this lock and the unlock below.
        mNodeArrayReadLock.lock();  
        // Status 5 publishes the manager's own search results, status 6 leaves the manager
        // untouched, and any other status installs the pending directory list.
        if(curPathStatus==5){ //添加搜索结果数据
            mFileNodeArrayManage.addSearchFileNodeArray();
        }
        else if(curPathStatus!=6){
            mFileNodeArrayManage.setFileNodeArray(mSaveFileNodeArray);; //设置目录列表
            // Clearing after hand-over means a second sync with no new load installs an empty list
            // rather than the previous one again.
            mSaveFileNodeArray.clear();
        }
        setComplete(true);
        mNodeArrayReadLock.unlock(); 
    }
    
    
    /**
     * @describe:  获取根目录的信息列表
     * @return_type:  void
     */
    @Override
    protected void acceptRootFolderList(){
        LogWD.writeMsg(this, 4096,"acceptRootFolderList");
        
        // Root entries are tagged with source type 3, while folder listings use 4.
        getFileListForRootPath(3);
        
        idatafinishCallBack.finishAcceptDataHandle(0);
    }
    
    /**
     * @describe:  给文件管理对象设置目录列表
     * @params _FolderPath:目录路径信息
     * @return_type:  void
     */
    @Override
    protected void acceptFileListForFolderPath(String _FolderPath) {
        
        // Paths without a leading slash are made absolute before decoding, e.g. "storage/x"
        // becomes "/storage/x".
        if(!_FolderPath.startsWith("/")){
            _FolderPath="/"+_FolderPath;
        }
        // Only the decoded copy is listed; the permission check below still tests the undecoded
        // _FolderPath.
        String filePath = UtilTools.getUTF8CodeInfoFromURL(_FolderPath); //一次url解码
        getFileListForFolderPath(filePath,4);
        idatafinishCallBack.finishAcceptDataHandle(0);
		// 非内置存储目录且未获取SD卡写权限时，通知申请权限
		if ((!TextUtils.isEmpty(_FolderPath) && !_FolderPath.equals("/") && !_FolderPath.contains(AppPathInfo.app_sdcard))) {
			// The request goes out only when no saved URI preference exists and
			// SystemUtil.isAndroid5() is true, and only if a permission handler has been
			// registered.
			if ((ApplySdcardPermission.getInstance().getSaveUriPreference() == null)&&SystemUtil.isAndroid5()) {
				Handler loadViewHandler = ApplySdcardPermission.getInstance().getmPermissionHandler();
				if(loadViewHandler != null){
					loadViewHandler.sendEmptyMessage(TabBarActivity.REQUEST_SDCARD_PERMISSION);
				}
			}
		}
    }

    /**
     * @describe: 开始搜索文件结果
     * @param _inputStatus
     * @param _searchKey
     * @return_type:  void
     */
    @Override
    protected void acceptBeginSearchFile(String _inputStatus, String _searchKey) {
        // Property info is cleared before the search runs; the results stay in the manager and are
        // picked up by a later sync with status 5.
        mFileNodeArrayManage.clearPropertyInfo();
        mFileNodeArrayManage.searchFileNodeArray(_inputStatus, _searchKey);
        idatafinishCallBack.finishAcceptDataHandle(0);
    }
    
    
    /**
     * @describe: 获取搜索结果
     * @return_type:  void
     */
    protected void acceptSearchList() {
        // Nothing is loaded here, because the search results already live in the manager; only
        // completion is signalled.
        idatafinishCallBack.finishAcceptDataHandle(0);
    }

    
    /************************数据接受文件方法实现******************************/
    
    /**
     * @describe:  获取根目录的信息列表
     * @params 	FileFromType 文件来源类型
     * @return_type  void
     */
    private void getFileListForRootPath(int FileFromType){
        LogWD.writeMsg(this, 8192,"getFileListForRootPath");
    	mSaveFileNodeArray.clear();
    	// Mounted directories are refreshed first so the storage list read next reflects the
    	// current mounts.
    	GetFinalStorageForLocal.getInstance().acceptMountDir(); 
    	
    	// A temporary manager is used only to turn the storage entries into FileNodes; its list
    	// becomes the pending list.
    	FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage(); 
    	fileNodeArrayManage.addLocalFileInfoToArray(GetFinalStorageForLocal.getInstance().getStorageDirList(),FileFromType);
    	
    	mSaveFileNodeArray=fileNodeArrayManage.getFileNodeArray();
		// With exactly two storage entries, any entry whose path is not AppPathInfo.app_sdcard is
		// recorded as the second card path. If both entries differ from it, the last one wins;
		// with one or three entries nothing is recorded.
		if(mSaveFileNodeArray.size() ==2) {
			for(int i=0;i<mSaveFileNodeArray.size();i++) {
				String filePath = mSaveFileNodeArray.get(i).getFilePath();
				if(!filePath.equals(AppPathInfo.app_sdcard)){
					AppPathInfo.setSecondCardPath(filePath);
				}
			}
		}
    }
    
    
    /**
     * @describe:  获取目录下的文件节点列表
     * @return_type:  void
     */
    private void getFileListForFolderPath(String _FolderPath,int FileFromType){
   	    mSaveFileNodeArray.clear();
    	// listFiles returns null when the path does not exist or is not a directory.
    	File[] files = new File(_FolderPath).listFiles();   
    	
    	FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage(); 
    	// The inherited sortType is passed through, so this listing follows the current sort
    	// setting.
    	fileNodeArrayManage.addLocalFileInfoToArray(files,FileFromType,sortType);
    	
    	mSaveFileNodeArray=fileNodeArrayManage.getFileNodeArray();	
    }
    
}
