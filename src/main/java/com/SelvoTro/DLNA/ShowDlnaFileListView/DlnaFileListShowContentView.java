/*
 * A DLNA file list content view with no logic of its own. Both constructors pass their arguments
 * unchanged to ExplorerFileListShowContentView. The second also forwards a DLNA type and a
 * FileListShowContentView.DlnaRoot marker, which the parent uses for its setup.
 */
package com.SelvoTro.DLNA.ShowDlnaFileListView;

import android.widget.RelativeLayout;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowContentView;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;

public class DlnaFileListShowContentView extends ExplorerFileListShowContentView {
    public DlnaFileListShowContentView(RelativeLayout parentView, FileListDataSourceOptHandle fileListDataSourceOptHandle){
        super(parentView, fileListDataSourceOptHandle);
    }

    public DlnaFileListShowContentView(RelativeLayout parentView, FileListDataSourceOptHandle fileListDataSourceOptHandle,
                                       int mDlnaType, FileListShowContentView.DlnaRoot isDlnaRoot){
        super(parentView, fileListDataSourceOptHandle, mDlnaType, isDlnaRoot);
    }
}
