/*
 * A toolbar for the DLNA file manager built on the explorer toolbar. It sets isDlnaManager, always
 * hides the create button, and also hides the search view on the local side.
 */
package com.SelvoTro.DLNA.ShowDlnaFileListView;

import android.content.Context;
import android.view.View;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;

public class DlnaFileListToolBarView extends ExplorerFileListToolBarView {
    private boolean isLocal;

    public DlnaFileListToolBarView(Context context, boolean isLocal){
        super(context);
        this.isLocal = isLocal;
        isDlnaManager = true;
        initView();
    }

    private void initView(){
        // mCreatBtn is dereferenced without a null check, so it must already exist when the
        // superclass constructor returns.
        mCreatBtn.setVisibility(View.GONE);
        if(isLocal && mSearchView != null){
            mSearchView.setVisibility(View.GONE);
        }
    }
}
