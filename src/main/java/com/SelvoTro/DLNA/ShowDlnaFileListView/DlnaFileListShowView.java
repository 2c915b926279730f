/*
 * A file list show view for DLNA browsing that changes only how its data source is built.
 * initDataSourceValue creates a FileListDataSourceOptHandle from the context, the shared observer,
 * mDlnaType and the local flag. initRecallDataInterfaces only delegates to the parent.
 */
package com.SelvoTro.DLNA.ShowDlnaFileListView;

import android.content.Context;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.logmanage.LogWD;

public class DlnaFileListShowView extends ExplorerFileListShowView {
    public DlnaFileListShowView(Context context, boolean isLocal){
        super(context, isLocal);
    }

    public DlnaFileListShowView(Context context, boolean isLocal, int dlnaType){
        super(context,isLocal,dlnaType);
        // Reassigned after the superclass constructor returns, so code running after construction
        // sees the dlnaType passed here.
        mDlnaType = dlnaType;
    }

    @Override
    protected void initDataSourceValue(boolean isLocal){
        LogWD.writeMsg(this, 4096, "DlnaFilelistShowView initDataSourceValue() isLocal = " + isLocal);
        fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext, fileListDataSourceOptHandleObserver, mDlnaType, isLocal);
    }
    @Override
    protected void initRecallDataInterfaces(){
        super.initRecallDataInterfaces();
    }
}
