/*
 * Provides the shared body of a transfer tab: a full-size list layer and an empty-message layer
 * stacked in one RelativeLayout, with only one of them visible at a time. The constructor inflates
 * both layers, binds their child views and fills in the empty text, in that order, because each
 * step uses what the step before it set. Subclasses pass a task list to
 * getCurrentTasksFromDatabase, which refills two shared lists in place. They then attach an
 * adapter to showListView and call showListOrEmptyView or the two show methods, which switch
 * layers based on whether currentTasks has entries.
 */
package com.SelvoTro.transfer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.LinkedList;
import java.util.List;

public class TransferContentBasicView extends RelativeLayout {

    /**
     * Both layers are added at full size to this layout, and which one is seen is controlled only
     * by toggling their visibility.
     */
    private View showContentView = null;
    private View showEmptyView = null;

    protected ListView showListView;

    private TextView emptyTv;

    /**
     * currentTasks holds each task once, while currentTransferingTasks keeps every entry of the
     * last loaded list in order, duplicates included; both stay null until the first load.
     */
    protected LinkedList<CopyTaskInfoBean> currentTasks;
    protected LinkedList<CopyTaskInfoBean> currentTransferingTasks;

    public TransferContentBasicView(Context context) {
        super(context);
        initLayout();
        bindView();
        setViewValue();
    }

    @SuppressLint("InflateParams")
    private void initLayout() {
        LogWD.writeMsg(this, Log.INFO, "__initLayout__");

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated root is cast to ListView, so the transfer_listview layout must have a
        // ListView as its root. It starts GONE so the empty layer shows until a subclass decides
        // which layer to display.
        showContentView = (ListView) inflater.inflate(R.layout.transfer_listview, null);
        this.addView(showContentView, layoutParams);
        showContentView.setVisibility(View.GONE);

        // The empty layer is left visible by default.
        showEmptyView = inflater.inflate(R.layout.emptyfolder_view, null);
        this.addView(showEmptyView, layoutParams);
    }

    private void bindView() {
        bindListViewViewChildView();
        bindEmptyFolderViewChildView();
    }

    private void bindListViewViewChildView() {
        LogWD.writeMsg(this, Log.INFO, "Init listview view  __bindListViewViewChildView__");

        // Searches this whole view tree, so it relies on initLayout having already added the list
        // layer.
        showListView = (ListView) this.findViewById(R.id.explore_list);
    }

    private void bindEmptyFolderViewChildView() {
        LogWD.writeMsg(this, Log.INFO, "Init empty view  __bindEmptyFolderViewChildView__");

        emptyTv = (TextView) showEmptyView.findViewById(R.id.folderEmptyll_tv);
    }

    private void setViewValue() {
        LogWD.writeMsg(this, Log.INFO, "Set empty view content  __setViewValue__");

        emptyTv.setText(Strings.getString(R.string.Explorer_Label_Transfer_Files_List_Empty, getContext()));
    }

    public void getCurrentTasksFromDatabase(List<CopyTaskInfoBean> taskArray) {
        LogWD.writeMsg(this, Log.INFO, "Init cur task list info  __getCurrentTasksFromDatabase__");
        // Both lists are created together on the first call only, and the check looks at
        // currentTasks alone. Later calls reuse the same list objects, so adapters built on them
        // keep seeing the current contents.
        if (currentTasks == null) {
            currentTransferingTasks = new LinkedList<CopyTaskInfoBean>();
            currentTasks = new LinkedList<CopyTaskInfoBean>();
        }

        // Clearing locks on currentTasks and copying locks on the source list; the two locks are
        // taken one after the other, never nested.
        synchronized (currentTasks) {
            currentTasks.clear();
            currentTransferingTasks.clear();
        }

        synchronized (taskArray) {
            // Every source entry goes into currentTransferingTasks, but currentTasks skips entries
            // it already contains by equals. For a source of [A, B, A], the first list becomes [A,
            // B, A] and the second becomes [A, B].
            for (CopyTaskInfoBean task : taskArray) {
                currentTransferingTasks.addLast(task);
                if (!currentTasks.contains(task)) {
                    currentTasks.addLast(task);
                }
            }
        }
    }

    /**
     * Returns the position of the first task in currentTasks whose ID matches, or -1 when none
     * matches or no list has been loaded yet; for IDs [7, 9] and taskid 9 the result is 1.
     */
    public int getTaskListItemIdx(int taskid) {
        LogWD.writeMsg(this, Log.INFO, "Get taskListItem by taskid; taskid = " + taskid + "  __getTaskListItemIdx__");
        int idx = -1;
        if (currentTasks != null) {
            for (int i = 0; i < currentTasks.size(); i++) {
                if (taskid == currentTasks.get(i).getTaskID()) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

    protected boolean isExistTransferTaskRecord() {
        LogWD.writeMsg(this, Log.INFO, "__isExistTransferTaskRecord__");

        // Returns false before the first load as well as after loading an empty list.
        return (currentTasks != null && currentTasks.size() > 0);
    }

    protected void showListOrEmptyView() {
        LogWD.writeMsg(this, Log.INFO, "__showListOrEmptyView__");
        boolean isExistTransferRecorde = isExistTransferTaskRecord();
        LogWD.writeMsg(this, Log.INFO, "IsExistTransferRecorde judge result = " + isExistTransferRecorde + "  __showListOrEmptyView__");

        if (isExistTransferRecorde) {
            showListView();
        } else {
            showEmptyFolderView();
        }
    }

    protected void showListView() {
        LogWD.writeMsg(this, Log.INFO, "__showListView__");

        showContentView.setVisibility(View.VISIBLE);
        showEmptyView.setVisibility(View.GONE);
    }

    protected void showEmptyFolderView() {
        LogWD.writeMsg(this, Log.INFO, "__showEmptyFolderView__");

        showContentView.setVisibility(View.GONE);
        showEmptyView.setVisibility(View.VISIBLE);
    }

    protected boolean isListViewShow() {
        LogWD.writeMsg(this, Log.INFO, "__isListViewShow__");

        // Compares showListView's visibility with GONE; the subclasses call showListView only when
        // this returns true.
        return showListView.getVisibility() == View.GONE;
    }

    public ListView getListView() {
        LogWD.writeMsg(this, Log.INFO, "__getListView__");
        return showListView;
    }
}
