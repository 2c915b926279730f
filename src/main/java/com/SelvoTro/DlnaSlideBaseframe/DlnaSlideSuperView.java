/*
 * A base layout holding three slide content views: all files, top 25 and favorites. The slide id
 * records which view is current. setDlnaSlideShowView also reloads the matching view, while
 * setCurrSlideShowViewId only records the id. Subclasses must create the views, because nothing
 * here assigns them.
 */
package com.SelvoTro.DlnaSlideBaseframe;

import android.content.Context;
import android.widget.RelativeLayout;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowContentView;

import valsadex.BasicHandleRelated.explorer.datasource.FileListDataSourceHandle;

public class DlnaSlideSuperView extends RelativeLayout {
    protected int  currSlideShowViewId = 0;
    protected Context mContext;
    protected DlnaSlideFileListShowContentView dAllFilesShowContentView;
    protected DlnaSlideFileListShowContentView dTop25ShowContentView;
    protected DlnaSlideFileListShowContentView dFavoriteShowContentView;

    public DlnaSlideSuperView(Context context){
        super(context);
        this.mContext = context;
    }

    // 11: all files, 12: top 25, 13: favorites
    public void setDlnaSlideShowView(int showViewId){
        // The id is stored before the refresh. An id other than 11, 12 or 13 is recorded but
        // refreshes nothing. A known id requires its view to be non-null.
        currSlideShowViewId = showViewId;

        if(showViewId == 11){
            dAllFilesShowContentView.updateAllDataInfo();
        }else if(showViewId == 12){
            dTop25ShowContentView.updateAllDataInfo();
        }else if(showViewId == 13){
            dFavoriteShowContentView.updateAllDataInfo();
        }
    }

    public int getCurrSlideShowViewId(){
        return currSlideShowViewId;
    }

    public void   setCurrSlideShowViewId(int showViewId){
        currSlideShowViewId = showViewId;
    }

    public void clearPropertyInfo(){

    }
    public FileListDataSourceHandle getFilelistDataSourceHandle(){
        // The data source handle always comes from the all-files view. The method returns null
        // until a subclass has created that view.
        if( dAllFilesShowContentView != null ){
            return dAllFilesShowContentView.getFileListDataSourceHandle();
        }
        return null;
    }
}
