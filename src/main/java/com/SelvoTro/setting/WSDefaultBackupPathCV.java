/*
 * Lets the user pick which storage partition becomes the default backup path, and saves that
 * choice. Construction shows a progress dialog and starts a worker thread that queries the
 * partitions of each card slot, builds one list entry per partition and pre-checks entries. The
 * worker then posts GET_CARD_INFO_END to the main-thread handler, which installs the adapter and
 * starts a second worker that gathers the checked mount paths. That worker posts
 * GET_CARD_FORMAT_END, whose branch copies the paths into mStorageFormatSelect and enables the
 * save button only when at least one is present. Saving writes the first checked path to
 * preferences.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.bean.StorageCardInfoBean;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;
import com.jni.AOADeviceHandle.AOADevicePartInfo;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;

public class WSDefaultBackupPathCV extends CenterView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mStorageCardList;
    private ColorTextView mStorageFormat;
    private StorageFormatListAdapter storageFormatListAdapter;
    private Context mContext;
    private TextView mTvNotice;
    private TextView mTvNotice128;
    private SpUtils spUtil;
    /**
     * Preference key for the chosen mount directory; the loader reads it back to pre-check the
     * partition whose mount directory matches.
     */
    public static final String DEFAULT_BACKUP_PATH = "DEFAULT_BACKUP_PATH";

    /**
     * One entry per partition found; the loading thread fills it, and the same list is then handed
     * to the adapter.
     */
    private List<StorageCardInfoBean> mStorageFormatDeviceList = new ArrayList<>();
    /**
     * Mount paths of the checked entries, replaced as a whole on each GET_CARD_FORMAT_END; only
     * its first element is ever saved.
     */
    private List<String> mStorageFormatSelect = new ArrayList<>();
    public static final int GET_CARD_INFO_END = 0;//存储卡信息查询完成
    /**
     * Re-runs the collection of checked paths; the handler is also given to the adapter, so these
     * messages are not limited to this class.
     */
    public static final int GET_CARD_FORMAT = 1;//重新查询选中项
    public static final int GET_CARD_FORMAT_END = 2;//选中项查询完成

    public WSDefaultBackupPathCV(Context context) {
        super(context);
        getInflater().inflate(R.layout.ws_storage_format, this);
        mContext = context;
        spUtil = new SpUtils(mContext);
        initView();
        // Must follow initView, because it writes to the views that initView looks up.
        initData();
        initLisener();
    }

    private void initView() {
        mStorageCardList = (ListView) findViewById(R.id.ws_storage_format_lv);
        mStorageFormat = (ColorTextView) findViewById(R.id.ws_storage_format_tv);
        mTvNotice = (TextView) findViewById(R.id.ws_storage_format_notice);
        mTvNotice128 = (TextView) findViewById(R.id.ws_storage_format_notice_128);
    }

    private void initData() {
        mStorageFormat.setText(Strings.getString(R.string.Settings_Button_Save, mContext));
        mTvNotice.setVisibility(View.GONE);
        mTvNotice128.setVisibility(View.GONE);
        // The dialog stays up until the GET_CARD_INFO_END branch hides it once loading ends.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        getStorageCardInfoList();
    }

    private void initLisener() {
        mStorageFormat.setOnClickListener(this);
        mStorageCardList.setOnItemClickListener(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GET_CARD_INFO_END:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    // Created on the main thread only after the loader has finished filling the
                    // shared list.
                    storageFormatListAdapter = new StorageFormatListAdapter(mContext, mStorageFormatDeviceList, handler);
                    storageFormatListAdapter.setSelectOne(true);
                    mStorageCardList.setAdapter(storageFormatListAdapter);
                    // Collects the loader's pre-checked paths so the save button's enabled state
                    // matches them from the start.
                    getSelectCard();

                    break;
                case GET_CARD_FORMAT:
                    getSelectCard();
                    break;
                case GET_CARD_FORMAT_END:
                    mStorageFormatSelect.clear();
                    mStorageFormatSelect.addAll((List<String>) msg.obj);
                    // Save stays disabled when nothing is checked, for example when no partition
                    // was found at all.
                    if (mStorageFormatSelect.size() > 0) {
                        mStorageFormat.setEnabled(true);
                    } else {
                        mStorageFormat.setEnabled(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ws_storage_format_tv:
                if (mStorageFormatSelect.size() > 0) {
                    // Only the first checked path is stored, even if several entries are checked.
                    String defaultPath = mStorageFormatSelect.get(0);
                    spUtil.putString(DEFAULT_BACKUP_PATH, defaultPath);
                    // Resets the shared static upload directory names in InitBackupDataInstance
                    // together with the new path.
                    InitBackupDataInstance.uploadDeviceDir = "Backup";
                    InitBackupDataInstance.uploadDeviceDirs = "Backup/Phone Backup";
                    Toast.makeText(mContext, Strings.getString(R.string.ContactsRecoverVC_savesuccess, mContext), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Selection state lives in the adapter's entries; mStorageFormatSelect is not refreshed
        // here, only when a GET_CARD_FORMAT message reaches the handler.
        storageFormatListAdapter.updataItem(view, position);
    }

    /**
     * 获取存储卡信息
     */
    private void getStorageCardInfoList() {
        new Thread() {
            @Override
            public void run() {
                //默认path
                String defaultPath = spUtil.getString(DEFAULT_BACKUP_PATH, "");

                //循环查询获取存储信息列表
                mStorageFormatDeviceList.clear();
                int cards = Constants.CARD;

                for (int i = 0; i < cards; i++) {
                    // With one card slot and CARD1_IS_ONLINE set, the index jumps to 1, so slot 1
                    // alone is queried and the loop then ends. With CARD = 2, slots 0 and 1 are
                    // queried in order.
                    if (cards == 1 && Constants.CARD1_IS_ONLINE) {
                        i = 1;
                    }
                    ArrayList<AOADevicePartInfo> partArray = new ArrayList<AOADevicePartInfo>();
                    int result = UStorageDeviceCommandAPI.getInstance().getPartInfoList(i, partArray, 1);
                    // A non-zero result or an empty partition list adds nothing for that slot.
                    if (result == 0 && partArray.size() > 0) {
                        //设置信息
                        for (AOADevicePartInfo aoaDevicePartInfo : partArray) {
                            StorageCardInfoBean storageCardInfoBean = new StorageCardInfoBean();
                            // Used space is total minus available; for example, 32000 total and
                            // 20000 available gives 12000 before formatting.
                            String usedStorage = UtilTools.FormetFileSize("" + (aoaDevicePartInfo.mTotalSize - aoaDevicePartInfo.mAvailSize));
                            String avaliableStorage = UtilTools.FormetFileSize(aoaDevicePartInfo.mAvailSize + "");
                            storageCardInfoBean.setCardType(i);
                            storageCardInfoBean.setCardInfoGetType(result);
                            storageCardInfoBean.setCardInfoUsed(usedStorage);
                            storageCardInfoBean.setCardInfoAvailable(avaliableStorage);
                            storageCardInfoBean.setDeviceInfo(new UsbDiskInfo());
                            storageCardInfoBean.setFileSystemType(aoaDevicePartInfo.partFormat);
                            String rootPath = aoaDevicePartInfo.mountDir;
                            storageCardInfoBean.setDefaultPath(rootPath);
                            storageCardInfoBean.setVolumeName(aoaDevicePartInfo.volumeName);
                            // The volume name is flagged for display only when the slot reports
                            // exactly one partition.
                            if (partArray.size() == 1) {
                                storageCardInfoBean.setShowVolumeName(true);
                            } else {
                                storageCardInfoBean.setShowVolumeName(false);
                            }
                            //设置默认路径,当前路径设置为勾选
                            if (rootPath.equals(defaultPath)) {
                                storageCardInfoBean.setSelect(true);
                            } else {
                                storageCardInfoBean.setSelect(false);
                            }
                            mStorageFormatDeviceList.add(storageCardInfoBean);
                        }
                    }
                }

                //只有一张卡或未设置过默认路径时，默认选中第一张
                if (mStorageFormatDeviceList.size() == 1) {
                    mStorageFormatDeviceList.get(0).setSelect(true);
                } else {
                    if (mStorageFormatDeviceList.size() > 1) {
                        //未设置过默认路径
                        if ("".equals(defaultPath)) {
                            mStorageFormatDeviceList.get(0).setSelect(true);
                        }
                    }
                }
                // Hands control back to the main thread, where the adapter is created.
                handler.sendEmptyMessage(GET_CARD_INFO_END);
            }
        }.start();
    }

    private void getSelectCard() {
        new Thread() {
            @Override
            public void run() {
                // The checked paths are collected off the main thread and copied into the checked
                // list by the handler in GET_CARD_FORMAT_END.
                List<String> selected = new ArrayList<>();
                //获取当前全部选中存储卡
                for (StorageCardInfoBean storageCardInfoBean : mStorageFormatDeviceList) {
                    boolean select = storageCardInfoBean.isSelect();
                    if (select) {
                        selected.add(storageCardInfoBean.getDefaultPath());
                    }
                }

                // The list travels in the message so that the handler, not this thread, writes
                // mStorageFormatSelect.
                handler.obtainMessage(GET_CARD_FORMAT_END, selected).sendToTarget();
            }
        }.start();
    }
}
