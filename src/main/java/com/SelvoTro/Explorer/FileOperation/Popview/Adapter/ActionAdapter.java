/*
 * Supplies the grid of file-operation buttons for the explorer's action popup: select all, create
 * folder, copy, cut, paste, rename and delete. The constructor stores a status code and some
 * context flags, then initData builds one map per button holding its icon and label resource ids.
 * getView inflates or reuses a cell through a GridHolder, applies the map's icon and label, then
 * hands off to setItemFocuse. That method greys out or enables each button from the status code,
 * the flags, shared state in the transfer batch singleton and the current explorer path.
 * setActionStatus changes the code that later getView calls read.
 */
package com.SelvoTro.Explorer.FileOperation.Popview.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActionAdapter extends BaseAdapter {
    /**
     * Used for the inflater, label lookups and color lookups.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * One entry per button, in display order; each map holds two keys, ACTION_IMAGE and
     * ACTION_NAME, both mapped to resource ids. Only initData fills it.
     */
    private ArrayList<Map<String, Integer>> actionNamelist;
    private static final String ACTION_IMAGE = "actionImage";
    private static final String ACTION_NAME = "actionName";
    /**
     * Named button positions; their values match the order in which initData adds entries and the
     * order of the two icon arrays.
     */
    private static final int ACTIONADATER_SELECTALL = 0;
    private static final int ACTIONADATER_CRETEFOLDER = 1;
    private static final int ACTIONADATER_COPY = 2;
    private static final int ACTIONADATER_CUT = 3;
    private static final int ACTIONADATER_PASTE = 4;
    private static final int ACTIONADATER_RENAME = 5;
    private static final int ACTIONADATER_DELETE = 6;
    private static final int ACTIONADATER_TRANSFER = 7;
    /**
     * Status code that steers setItemFocuse; the constructor overwrites this default. In initData,
     * 10 picks the Select All label and any other value picks Unselect All.
     */
    private int      mActionStatus  = 10;
    /**
     * When true, every button is greyed and no other rule runs.
     */
    private boolean  mIsRootList    = false;
    /**
     * When true, select all is greyed.
     */
    private boolean  mIsEmpty;
    /**
     * When true, create folder and paste are greyed.
     */
    private boolean  mIsSearch;
    /**
     * A value of 2 greys create folder; other values add no rule.
     */
    private int      mComeFrom;

    /**
     * Enabled-look icons, indexed by list position. setItemFocuse reads this array and
     * itemUnFocuseImageIcon with the same position, so both must keep the order used by initData.
     */
    private int[] itemFocuseImageIcon = new int[] {
            R.drawable.explore_action_share_select_all_bt,
            R.drawable.explore_action_share_create_bt,
            R.drawable.explore_action_share_copy_bt,
            R.drawable.explore_action_share_cut_bt,
            R.drawable.explore_action_share_paste_bt,
            R.drawable.explore_action_share_rename_bt,
            R.drawable.explore_action_share_del_bt,
            R.drawable.explore_action_share_transfer_bt,};

    /**
     * Disabled-look icons, same order as itemFocuseImageIcon.
     */
    private int[] itemUnFocuseImageIcon = new int[] {
            R.drawable.phone_explore_action_share_select_all_dis_bt,
            R.drawable.phone_explore_action_share_create_dis_bt,
            R.drawable.phone_explore_action_share_copy_dis_bt,
            R.drawable.phone_explore_action_share_cut_dis_bt,
            R.drawable.phone_explore_action_share_paste_dis_bt,
            R.drawable.phone_explore_action_share_rename_dis_bt,
            R.drawable.phone_explore_action_share_del_dis_bt,
            R.drawable.phone_explore_action_share_transfer_dis_bt};

    /**
     * Caches the three child views of a cell in the cell's tag, so a reused cell skips
     * findViewById.
     */
    private class GridHolder{
        ImageView    center_action_img;
        TextView     center_action_tvname;
        LinearLayout center_action_ll;
    }

    /**
     * All fields must be set before initData runs, because initData reads mActionStatus to pick
     * the first label.
     */
    public ActionAdapter(Context context, int status, boolean isRootList,
                         boolean isEmpty, boolean isSearch, int comeFrom) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mActionStatus = status;
        this.mIsRootList = isRootList;
        this.mIsEmpty = isEmpty;
        this.mIsSearch = isSearch;
        this.mComeFrom = comeFrom;
        initData();
    }

    @Override
    public int getCount() {
        // Equals the number of maps initData added.
        return actionNamelist.size();
    }

    @Override
    public Object getItem(int position) {
        return actionNamelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since entries never move.
        return position;
    }

    /**
     * Inflating with a null root drops the layout root's own layout params in favor of the grid's
     * defaults; the annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder    holder;
        // A null convertView means there is no recyclable cell, so a new one is inflated and its
        // holder stored as the tag; otherwise the stored holder is reused.
        if(convertView==null){
            holder = new GridHolder();
            convertView =  mLayoutInflater.inflate(R.layout.explore_center_action, null);

            holder.center_action_img = (ImageView) convertView.findViewById(R.id.center_action_img);
            holder.center_action_tvname = (TextView) convertView.findViewById(R.id.center_action_tvname);
            holder.center_action_ll = (LinearLayout) convertView.findViewById(R.id.center_action_ll);

            convertView.setTag(holder);
        }else{
            holder = (GridHolder) convertView.getTag();
        }

        // Icon and label are reset from the map on every call, so a reused cell starts from this
        // entry's enabled icon before setItemFocuse may replace it.
        holder.center_action_img.setBackgroundResource(actionNamelist.get(position).get(ACTION_IMAGE));
        holder.center_action_tvname.setText(Strings.getString(actionNamelist.get(position).get(ACTION_NAME), this.context));
        setItemFocuse(holder,position);
        return convertView;
    }

    private void initData(){
        actionNamelist = new ArrayList<Map<String, Integer>>();

        Map<String, Integer> select_allMap = new HashMap<String, Integer>();
        select_allMap.put(ACTION_IMAGE, R.drawable.explore_action_share_select_all_bt);
        select_allMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Select_All);
        // Writing the same key again replaces the label put just above, so for status 12 the entry
        // ends up as Unselect All.
        if(this.mActionStatus == 10){
            select_allMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Select_All);
        }else{
            select_allMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Unselect_All);
        }
        actionNamelist.add(select_allMap);

        Map<String, Integer> createMap = new HashMap<String, Integer>();
        createMap.put(ACTION_IMAGE, R.drawable.explore_action_share_create_bt);
        createMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Create_Folder);
        actionNamelist.add(createMap);

        Map<String, Integer> copyMap = new HashMap<String, Integer>();
        copyMap.put(ACTION_IMAGE, R.drawable.explore_action_share_copy_bt);
        copyMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Copy);
        actionNamelist.add(copyMap);

        Map<String, Integer> cutMap = new HashMap<String, Integer>();
        cutMap.put(ACTION_IMAGE, R.drawable.explore_action_share_cut_bt);
        cutMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Cut);
        actionNamelist.add(cutMap);

        Map<String, Integer> pasteMap = new HashMap<String, Integer>();
        pasteMap.put(ACTION_IMAGE, R.drawable.explore_action_share_paste_bt);
        pasteMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Paste);
        actionNamelist.add(pasteMap);

        Map<String, Integer> renameMap = new HashMap<String, Integer>();
        renameMap.put(ACTION_IMAGE, R.drawable.explore_action_share_rename_bt);
        renameMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Rename);
        actionNamelist.add(renameMap);

        Map<String, Integer> delMap = new HashMap<String, Integer>();
        delMap.put(ACTION_IMAGE, R.drawable.explore_action_share_del_bt);
        delMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Delete);
        actionNamelist.add(delMap);

        if("AIGO".equals("RAVPOWER")){
            Map<String, Integer> transforMap = new HashMap<String, Integer>();
            transforMap.put(ACTION_IMAGE, R.drawable.explore_action_share_transfer_bt);
            transforMap.put(ACTION_NAME, R.string.Explorer_Button_File_Operate_Paste);
            actionNamelist.add(transforMap);
        }
    }

    /**
     * Greyed buttons get the disabled icon, appgray text and setFocusable(true); enabled ones get
     * the normal icon, appblack text and setFocusable(false). Outside the root list, a
     * status-specific pass runs first, then five override checks run in order. Each override only
     * greys, so an override can turn off a button the status pass enabled but never the reverse. A
     * status other than 10 to 14 skips the first pass and gets only the overrides.
     */
    private void setItemFocuse(GridHolder holder,int position){
        // Root list: every position is greyed and the method ends here.
        if(mIsRootList){
            holder.center_action_ll.setFocusable(true);
            holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
            holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
        }else{
            // Status 10: copy, cut, rename and delete are greyed, select all is enabled and
            // relabelled Select All, create folder is enabled, and paste depends on the clipboard
            // check below.
            if(mActionStatus == 10){
                String orgPath = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject().getOriginPath();
                String destPath = AppPathInfo.getCurrentExplorerPath();
                // Number of entries on the batch clipboard, used only by the paste check of this
                // branch.
                int copyTaskSize = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject().getClipBoardArray().size();
                if(position == 2 || position == 3 || position == 5 || position == 6 || position == 7){
                    holder.center_action_ll.setFocusable(true);
                    holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                }else if(position == 0){
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this.context));
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }else if(position == 4){
                    // Paste text is greyed only when origin and current path are both non-empty
                    // and equal and the clipboard is non-empty; for example origin /sdcard/a,
                    // current /sdcard/a and 2 entries gives grey, while 0 entries gives black. The
                    // icon is left as set in getView.
                    if(orgPath != null && destPath != null && !orgPath.equals("") && !destPath.equals("")
                            && orgPath.equals(destPath) && copyTaskSize !=0){
                        holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                    }else{
                        holder.center_action_ll.setFocusable(false);
                        holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                    }
                }else{
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }
            }else if(mActionStatus == 11){
                String orgPath = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject().getOriginPath();
                String destPath = AppPathInfo.getCurrentExplorerPath();
                if(position == 0){
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, this.context));
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }else if(position == 4){
                    if(orgPath != null && destPath != null && !orgPath.equals("") && !destPath.equals("")
                            && orgPath.equals(destPath)){
                        holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                    }else{
                        holder.center_action_ll.setFocusable(false);
                        holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                    }
                }else{
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_tvname.setTextColor(this.context.getResources().getColor(R.color.appblack));
                }
            }else if(mActionStatus == 12){
                String orgPath = TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject().getOriginPath();
                String destPath = AppPathInfo.getCurrentExplorerPath();
                if(position == 5){
                    holder.center_action_ll.setFocusable(true);
                    holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                }else if(position == 0){
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, this.context));
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }else if (position == 4){
                    if(orgPath != null && destPath != null && !orgPath.equals("") && !destPath.equals("")
                            && orgPath.equals(destPath)){
                        holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                    }else{
                        holder.center_action_ll.setFocusable(false);
                        holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                    }
                }else{
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }
            }else if(mActionStatus == 14){
                if(position == 2 || position == 3 || position == 4
                        || position == 5 || position == 7){
                    holder.center_action_ll.setFocusable(true);
                    holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                }else{
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }
            }else if(mActionStatus == 13){
                if(position == 2 || position == 3 || position == 4 || position == 7){
                    holder.center_action_ll.setFocusable(true);
                    holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
                }else{
                    holder.center_action_ll.setFocusable(false);
                    holder.center_action_img.setBackgroundResource(itemFocuseImageIcon[position]);
                    holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appblack));
                }
            }

            // Override: when the batch object reports isCopyFile as false, paste is greyed,
            // whatever the status pass chose.
            if(!TransferFileHandleInStance.getInstance().getTransferFileParserHandle().getBatchObject().isCopyFile()&&position == 4){
                holder.center_action_ll.setFocusable(true);
                holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }

            // Override: an empty listing greys select all.
            if(mIsEmpty && position == 0){
                holder.center_action_ll.setFocusable(true);
                holder.center_action_img.setBackgroundResource(this.itemUnFocuseImageIcon[position]);
                holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }

            // Override: greys select all when the current path starts with the non-empty Dropbox
            // root path and the button currently reads Select All. For example, root
            // /cloud/dropbox and path /cloud/dropbox/photos under status 10 gives grey. Because of
            // the label test, the Unselect All form set by statuses 11 and 12 stays enabled.
            if(CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath()!= null && !CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath().equals("")
                    && AppPathInfo.getCurrentExplorerPath() != null && AppPathInfo.getCurrentExplorerPath().startsWith(CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath())
                    && holder.center_action_tvname.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this.context))
                    && position == 0){
                holder.center_action_ll.setFocusable(true);
                holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }
            // Override: during a search, create folder and paste are greyed.
            if(this.mIsSearch && (position == 1 || position == 4)){
                holder.center_action_ll.setFocusable(true);
                holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }
            // Override: when mComeFrom is 2, create folder is greyed.
            if(mComeFrom == 2 && position == 1){
                holder.center_action_ll.setFocusable(true);
                holder.center_action_img.setBackgroundResource(itemUnFocuseImageIcon[position]);
                holder.center_action_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }
        }
    }

    /**
     * Only the field changes; the maps built by initData keep their first label, though
     * setItemFocuse rewrites that label for statuses 10, 11 and 12. Cells show the new status only
     * when the grid redraws them, for example after notifyDataSetChanged.
     */
    public void setActionStatus(int status){
        this.mActionStatus = status;
    }

}
