/*
 * Binds one file row of a list to a FileNode, choosing which of its two clickable icons show and
 * which images they carry. iniChildValue must run first, since it looks up the views that every
 * later method writes to. showItemViewInfo sets the whole row for a position, visibility and click
 * wiring included. updateItemValue and updateItemFavorite refresh only its content afterwards.
 * Both icons share one click listener and are told apart by the position stored in their tag.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class DlnaFileListViewItem extends FileListViewItem {
    /**
     * Public command identifiers; nothing in this class reads them, so their meaning is set by the
     * code that handles them.
     */
    public static final int ID_COMMAND_FAVORITE_ADD = 1;
    public static final int ID_COMMAND_FAVORITE_DEL = 2;
    public static final int ID_COMMAND_TOP25_DEL = 3;

    /**
     * Second clickable icon of the row, looked up in iniChildValue, shown or hidden per node by
     * initDlnaLayoutShow and handed out through getmChormeOrDlna.
     */
    private ColorImageView mChormeOrDlna;


    public DlnaFileListViewItem(Context context) {
        super(context);
    }

    @Override
    protected void iniChildValue(View mParentView) {
        // The inherited view fields stay null until this lookup runs, so every bind or update
        // method depends on it having been called for the row view.
        mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
        mIsCheckBox = (ImageView) mParentView.findViewById(R.id.item_ischeckbox);
        mNameText = (TextView) mParentView.findViewById(R.id.item_name);
        mSizeText = (TextView) mParentView.findViewById(R.id.item_size);
        mTimeText = (TextView) mParentView.findViewById(R.id.item_time);
        mChormeOrDlna = (ColorImageView) mParentView.findViewById(R.id.item_chromeOrDlnaSelect);
    }

    @Override
    public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
        initDlnaLayoutShow(fileNode);
        bindClick(onclick, position);
        setTextValue(fileNode);
        setFileSize(fileNode);
        updateItemImage(fileNode);
        setExpandImage(fileNode);
    }

    protected void initDlnaLayoutShow(FileNode mFileNode) {
        // Nodes of origin type 9 or 5 lose the left icon entirely; GONE also frees its space in
        // the row.
        if ((mFileNode.getfileOriginType() == 9) || (mFileNode.getfileOriginType() == 5)) {
            mIsCheckBox.setVisibility(View.GONE);
        } else {
            mIsCheckBox.setVisibility(View.VISIBLE);
        }

        // Product flavour check: only the EMTEC build shows a selection box here
        if ("AIGO".equals("EMTEC")) {
            if (mChormeOrDlna.getVisibility() != View.VISIBLE) {
                mChormeOrDlna.setVisibility(View.VISIBLE);
            }
            if (mFileNode.isFileIsSelected()) {
                mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_checkboxbtn_checked);
            } else {
                mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_checkboxbtn_normal);
            }
        } else {
            // With both push switches off the icon becomes INVISIBLE, keeping its space, while the
            // other hidden cases below use GONE and collapse it.
            if (!FunctionSwitch.dlna_push_function_switch && !FunctionSwitch.chromecast_function_switch) {
                mChormeOrDlna.setVisibility(View.INVISIBLE);
            } else if ((mFileNode.getFileTypeMarked() == 2) || (mFileNode.getFileTypeMarked() == 3) || (mFileNode.getFileTypeMarked() == 4)
                    || (mFileNode.getFileTypeMarked() == 5) || (mFileNode.getFileTypeMarked() == 6)
                    || (mFileNode.getFileTypeMarked() == 7)) {
                // For example, a node marked type 4, of origin type 3 and not local, shows the
                // icon; the same node with origin type 1 or flagged local hides it.
                if ((mFileNode.getfileOriginType() != 2)
                        && (mFileNode.getfileOriginType() != 1)
                        && !mFileNode.isFileIsLocal()) {
                    mChormeOrDlna.setVisibility(View.VISIBLE);
                } else {
                    mChormeOrDlna.setVisibility(View.GONE);
                }
            } else {
                mChormeOrDlna.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindClick(View.OnClickListener onclick, int position) {
        // Both views get the same listener, which reads the tag to find the row and must check
        // which view was clicked to tell the two actions apart.
        mIsCheckBox.setTag(position);
        mIsCheckBox.setOnClickListener(onclick);
        mChormeOrDlna.setTag(position);
        mChormeOrDlna.setOnClickListener(onclick);
    }

    @Override
    public void updateItemValue(int itemIndex, FileNode mfileNode) {
        // Unlike showItemViewInfo, this skips initDlnaLayoutShow and bindClick, so visibility and
        // tags stay as last set there; itemIndex is not used.
        setTextValue(mfileNode);
        setFileSize(mfileNode);
        updateItemImage(mfileNode);
        setExpandImage(mfileNode);
    }

    @Override
    public void setTextValue(FileNode fileNode) {
        mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
        // Every "T" in the time string becomes a space, not only the one between date and time.
        mTimeText.setText(fileNode.getFileCreateTime().replace("T", " "));
    }

    @Override
    public void setFileSize(FileNode fileNode) {
        String fileSize = fileNode.getFileSize();
        // An empty size hides the field; a non-empty size shows it again, so a recycled row
        // displays it.
        if (!"".equals(fileSize)) {
            mSizeText.setVisibility(View.VISIBLE);
            mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
        } else {
            mSizeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setExpandImage(FileNode fileNode) {
        // Origin type 1 always gets the delete button, whatever the node's favorite flag.
        if (fileNode.getfileOriginType() == 1) {
            mIsCheckBox.setImageResource(R.drawable.ic_dlnaview_top25_deletebtn);
            mIsCheckBox.setColorFilter(0xFF1D7FC9, PorterDuff.Mode.MULTIPLY);
        } else {
            if (fileNode.isFileIsFavorite()) {
                mIsCheckBox.setImageResource(R.drawable.phone_dlna_unfaverite_icon);
                mIsCheckBox.setColorFilter(0xFF1D7FC9, PorterDuff.Mode.MULTIPLY);
            } else {
                mIsCheckBox.setImageResource(R.drawable.phone_dlna_faverited_icon);
                // Clearing the tint matters when a row view is reused: otherwise the tint set for
                // an earlier favorite node would remain.
                mIsCheckBox.clearColorFilter();
            }
        }
        if ("AIGO".equals("EMTEC")) {
            if (fileNode.isFileIsSelected()) {
                mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            } else {
                mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
            }
        }
    }

    @Override
    public void updateItemFavorite(FileNode fileNode) {
        // Same icon rule as the first half of setExpandImage, applied alone so a favorite toggle
        // redraws only this icon.
        if (fileNode.getfileOriginType() == 1) {
            mIsCheckBox.setImageResource(R.drawable.ic_dlnaview_top25_deletebtn);
            mIsCheckBox.setColorFilter(0xFF1D7FC9, PorterDuff.Mode.MULTIPLY);
        } else {
            if (fileNode.isFileIsFavorite()) {
                mIsCheckBox.setImageResource(R.drawable.phone_dlna_unfaverite_icon);
                mIsCheckBox.setColorFilter(0xFF1D7FC9, PorterDuff.Mode.MULTIPLY);
            } else {
                mIsCheckBox.setImageResource(R.drawable.phone_dlna_faverited_icon);
                mIsCheckBox.clearColorFilter();
            }
        }
    }

    protected void loadThumb(FileNode fileNode) {
    }

    /**
     * Lets callers reach the second icon, for example to match a clicked view against it.
     */
    public ImageView getmChormeOrDlna() {
        return mChormeOrDlna;
    }

}
