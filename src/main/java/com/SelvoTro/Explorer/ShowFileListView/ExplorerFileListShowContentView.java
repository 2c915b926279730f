/*
 * Explorer content pane for a file list: it builds list and grid adapters over the data source's
 * file node array, sets up the grid and handles command messages. Selecting a file toggles its
 * flags, refreshes the display and tells TabBarView, through its static handler, whether actions
 * and sharing are enabled. Messages it does not handle go to the base class. Paged queries also
 * ask the data source's accept handle for the next page.
 */
package com.SelvoTro.Explorer.ShowFileListView;

import android.os.Message;
import android.widget.RelativeLayout;

import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowGridAdapter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreSetFileListGridView;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.sortFile.PicGroupHeadShowAdapter;
import com.SelvoTro.sortFile.SortFile;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ExplorerFileListShowContentView extends FileListShowContentView {

	public ExplorerFileListShowContentView(RelativeLayout parentLayout,
			FileListDataSourceOptHandle fileListDataSourceOptHandle) {
		super(parentLayout, fileListDataSourceOptHandle);
	}

	public ExplorerFileListShowContentView(RelativeLayout parentLayout,
			FileListDataSourceOptHandle fileListDataSourceOptHandle,
			int nDlnaType, DlnaRoot isDlnaRoot) {
		super(parentLayout, fileListDataSourceOptHandle, nDlnaType, isDlnaRoot);
	}

	@Override
	protected void handlerMessageCommandHandler(Message msg) {
		// isHandle stays true for every listed code; only the default branch clears it, so that
		// the base class gets the message. Codes 41 to 44 go to action hooks that each just call
		// updateAllDataInfo.
		boolean isHandle = true;
		switch ( msg.what ) {
	    	case HANDLER_MESSAGE_FILE_LIST_SELECT_FILE:
	    		// arg1 carries the item index and obj the FileNode. obj must not be null, because
	    		// the handler reads its flags.
	    		handlerMessageForFileListSelectFile(msg.arg1, (FileNode)msg.obj);
	    		break;
	    	case 22:
	    		updateAllDataInfo();
	    		break;
	    	case 41:
	    		handlerMessageForActionSelectAll();
	    		break;
	    	case 42:
	    		handlerMessageForActionCreateFolder();
	    		break;
	    	case 43:
	    		handlerMessageForActionRenameFile(msg.arg1);
	    		break;
	    	case 44:
	    		handlerMessageForActionDeleteFile();
	    		break;
	    	default:
	    		isHandle = false;
		}
		
		if ( !isHandle ) {
			super.handlerMessageCommandHandler(msg);
		}
	}

	@Override
	protected void initFileListAdapterValue() {
		// Both adapters are built over the same file node array, so flags set on a FileNode show
		// up in the list and the grid alike.
		mFileListAdapter = new ExploreFileListShowListAdapter(
				mParentView.getContext(),
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(), mHandler);
		mFileListListShowView.setAdapter(mFileListAdapter);

		mFileGridAdapter = new ExploreFileListShowGridAdapter(
				mParentView.getContext(),
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(), mHandler);
		mFileListGridShowView.setAdapter(mFileGridAdapter);

		// Only when mDlnaType is 3 does the timed grid get a PicGroupHeadShowAdapter, fed with the
		// sort file list and the map that selectDay builds from it; otherwise that adapter is not
		// created here.
		if (mDlnaType == 3) {
			FileNodeArrayManage fileNodeArrayManage =
					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
			List<SortFile> sortFileArray = fileNodeArrayManage.getSortFileArray();
			LinkedHashMap<String, LinkedList<SortFile>> dateSortLinkedListLinkedHashMap
					= fileNodeArrayManage.selectDay(sortFileArray);
			picGroupHeadShowAdapter = new PicGroupHeadShowAdapter(
				mParentView.getContext(),
				sortFileArray,
				mTimeGridview,
				mHandler,
				mCmdHandler,
				dateSortLinkedListLinkedHashMap);
			mTimeGridview.setAdapter(picGroupHeadShowAdapter);

			// The column count matches the main grid: 4 on phone layouts, 8 otherwise.
			if (AppSrceenInfo.getInstance().isPhoneVersion()) {
				mTimeGridview.setNumColumns(4);
			} else {
				mTimeGridview.setNumColumns(8);
			}
		}
	}
	
	@Override
	protected void setGridViewProperty() {
		mSetFileListGridView = new ExploreSetFileListGridView();
		if (AppSrceenInfo.getInstance().isPhoneVersion()) {
			mFileListGridShowView.setNumColumns(4);
		} else {
			mFileListGridShowView.setNumColumns(8);
		}
		// The spacing from ExploreSetFileListGridView is applied only when names are hidden;
		// otherwise the grid keeps its default horizontal spacing.
		if ( DlnaFileManageActivity.getIsNameHide() ) {
			mFileListGridShowView.setHorizontalSpacing(mSetFileListGridView.getSpacing());
		}
	}
	
    protected void handlerMessageForFileListSelectFile(int index , FileNode fileNode) {
    	// The selected and clicked flags always flip together, so a second tap on the same node
    	// clears both.
    	if ( fileNode.isFileIsSelected() ) {
    		fileNode.setFileIsSelected(false);
    		fileNode.setClicked(false);
    	} else {
    		fileNode.setFileIsSelected(true);
    		fileNode.setClicked(true);
    	}
    	// Only the list adapter is notified here; the grid or grouped view is refreshed at the
    	// end.
    	mFileListAdapter.notifyDataSetChanged();

    	//通知导航框变化
    	int selecyCount = fileListDataSourceOptHandle.getFileNodeArrayManage().getAllSelectedFileNode().size();
    			Message msg = Message.obtain();
    			
    			List<FileNode> files = 
    					fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getAllSelectedFileNode();
    			
    			// isFoler ends true whenever the selection is not exactly one node (none or
    			// several) or when that one node has type mark 1. It is what blocks sharing below.
    			boolean isFoler = false;
    			if (files.size() == 1) {
    				if (files.get(0).getFileTypeMarked() == 1) {
    					isFoler = true;
    				} else if (files.get(0).getFileTypeMarked() == 6) {
    					if (1024 * 1024 < Long.parseLong(files.get(0).getFileSize())) {
    					} else {
    					}
    				}
    			} else {
    				isFoler = true;
    			}
    			
    			// One or more selected nodes enable the tab bar, but sharing needs exactly one
    			// non-folder. For example, one file gives TABBAR_IS_SHAREABLE, while two files
    			// give TABBAR_IS_SHAREUNABLE.
    			if ( selecyCount >= 1 ) {
    				msg.what = TabBarView.TABBAR_IS_ABLE;
    				TabBarView.mHandler.sendMessage(msg);

    				// A second Message is obtained because msg has already been sent and now
    				// belongs to the handler's queue.
    				Message m = Message.obtain();
    				if (selecyCount == 1 && !isFoler) {
    					m.what = TabBarView.TABBAR_IS_SHAREABLE;
    					TabBarView.mHandler.sendMessage(m);
    				} else {
    					m.what = TabBarView.TABBAR_IS_SHAREUNABLE;
    					TabBarView.mHandler.sendMessage(m);
    				}
    			} else {
    				// With nothing selected, both actions and sharing are switched off.
    				msg.what = TabBarView.TABBAR_IS_UNABLE;
    				TabBarView.mHandler.sendMessage(msg);

    				Message m = Message.obtain();
    				m.what = TabBarView.TABBAR_IS_SHAREUNABLE;
    				TabBarView.mHandler.sendMessage(m);
    			}

    			// the grouped picture view (style 112) is refreshed as a whole
    			if (WDApplication.getInstance().getShowStyle() == 112 && picGroupHeadShowAdapter != null) {
    				picGroupHeadShowAdapter.notifyDataSetChanged();
    			} else {
    				// Otherwise only the tapped item at index is redrawn.
    				updateSpecItemAllInfo(index);
    			}
    }

	/**
	 * Each action hook below only reloads all data, and a subclass can override one of them to
	 * react more narrowly.
	 */
	protected void handlerMessageForActionSelectAll() {
		updateAllDataInfo();
	}

	 protected void handlerMessageForActionCreateFolder() {
		 updateAllDataInfo();
	 }

	 protected void handlerMessageForActionRenameFile(int index) {
		 updateAllDataInfo();
	 }

	 protected void handlerMessageForActionDeleteFile() {
		 updateAllDataInfo();
	 }
    
	@Override
	protected void queryFileListAsPage() {
		super.queryFileListAsPage();	
		// The next-page request is skipped when the data source or its accept handle is null.
		if (fileListDataSourceOptHandle != null
				&& fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().queryFileListForNextPage();
		}
	}

	@Override
	public void clearPropertyInfo() {
		// Only calls the inherited cleanup.
		super.clearPropertyInfo();
	}

}
