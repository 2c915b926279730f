/*
 * Lists the attached storage cards and formats the ones the user selects. The constructor inflates
 * the layout, shows a progress dialog and starts a worker thread that queries each card slot. The
 * result comes back to the handler as GET_CARD_INFO_END, which builds the list adapter. Both the
 * adapter and FormatUStorageDialog receive that same handler, whose other codes rebuild the
 * selection, set the format button, show progress and report results. mStorageFormatDeviceList and
 * mStorageFormatSelect hold the state these messages share.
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

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.bean.StorageCardInfoBean;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡格式化
 */
public class WSStorageFoematCV extends CenterView implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Each code must be distinct so that every case in the handler's switch can be reached.
	 */
	public static final int GET_CARD_INFO_END = 0;
	public static final int GET_CARD_FORMAT = 1;
	public static final int GET_CARD_FORMAT_END = 2;
	public static final int STORAGE_FORMAT_END = 3;
	public static final int STORAGE_FORMAT_END_START = 4;
	public static final int STORAGE_FORMAT_END_RESULRT = 5;
	public static final int STORAGE_FORMAT_CANCEL = 6;

	public WSStorageFoematCV(Context context) {
		super(context);
		// The layout must be inflated before initView looks up child views, and initData needs
		// those views.
		getInflater().inflate(R.layout.ws_storage_format, this);
		mContext = context;
		initView();
		initData();
		initLisener();
	}

	private ListView mStorageCardList;
	private ColorTextView mStorageFormat;
	private TextView mTvNotice;
	private TextView mTvNotice128;

	/**
	 * Cards found by the last query; cleared and refilled on GET_CARD_INFO_END and passed to each
	 * new adapter.
	 */
	private List<StorageCardInfoBean> mStorageFormatDeviceList = new ArrayList<>();
	/**
	 * Card types (slot indexes) of the selected cards, rebuilt by getSelectCard and handed to the
	 * format dialog.
	 */
	private List<Integer> mStorageFormatSelect = new ArrayList<>();

	private StorageFormatListAdapter storageFormatListAdapter;

	private Context mContext;

	private void initView() {
		mStorageCardList = (ListView) findViewById(R.id.ws_storage_format_lv);
		mStorageFormat = (ColorTextView) findViewById(R.id.ws_storage_format_tv);
		mTvNotice = (TextView) findViewById(R.id.ws_storage_format_notice);
		mTvNotice128 = (TextView) findViewById(R.id.ws_storage_format_notice_128);
	}

	private void initData() {
		mStorageFormat.setText(Strings.getString(R.string.Settings_Label_Formatting, mContext));
		mTvNotice.setText(Strings.getString(R.string.Settings_Label_Formatting_No_PullOut_Device, mContext));
		mTvNotice128.setText(Strings.getString(R.string.Settings_Label_Formatting_MaxDeviceSize, mContext));
		// GET_CARD_INFO_END hides this dialog again. STORAGE_FORMAT_END re-runs initData, so a
		// reload shows it too.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		getStorageCardInfoList();
	}

	private void initLisener() {
		mStorageFormat.setOnClickListener(this);
		mStorageCardList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ws_storage_format_tv:
			// With nothing selected the tap does nothing. Otherwise the button stays disabled
			// until STORAGE_FORMAT_CANCEL or GET_CARD_FORMAT_END enables it.
			if (mStorageFormatSelect.size() > 0) {
				mStorageFormat.setEnabled(false);
				FormatUStorageDialog formatUStorageDialog = new FormatUStorageDialog(mContext, R.style.wdDialog, handler,
						mStorageFormatSelect);
				formatUStorageDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter updates the selection state for the tapped row.
		storageFormatListAdapter.updataItem(view, position);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_CARD_INFO_END:
				// A payload that is not a list keeps the previous cards, but the dialog is still
				// hidden and a new adapter is built.
				if (msg.obj instanceof List) {
					mStorageFormatDeviceList.clear();
					mStorageFormatDeviceList.addAll((List<StorageCardInfoBean>) msg.obj);
				}
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				storageFormatListAdapter = new StorageFormatListAdapter(mContext, mStorageFormatDeviceList, handler);
				mStorageCardList.setAdapter(storageFormatListAdapter);
				break;
			case GET_CARD_FORMAT:
				getSelectCard();
				break;
			case GET_CARD_FORMAT_END:
				if (mStorageFormatSelect.size() > 0) {
					mStorageFormat.setEnabled(true);
				}else {
					mStorageFormat.setEnabled(false);
				}
				break;
			case STORAGE_FORMAT_END:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				// Reloads the list by re-running initData, which shows the progress dialog and
				// starts a new query.
				initData();
				break;
			case STORAGE_FORMAT_END_START:
				// The payload must be an Integer card type; any other object fails the cast.
				int formatCardType = ((Integer) msg.obj);
				String formatCardName = "";
				// card 0 is the built-in disk, any other is the SD card
				if (formatCardType == 0) {
					formatCardName = Strings.getString(R.string.SmartHDD_Home_Label_Disk, mContext);
				} else {
					formatCardName = Strings.getString(R.string.Explorer_Local_SDcard, mContext);
				}
				MainFrameHandleInstance.getInstance()
						.initCenterProgressDialog(
								mContext,
								Strings.getString(R.string.Settings_Label_Formatting_ProgerssLable, mContext) + ": " + formatCardName);
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				break;
			case STORAGE_FORMAT_END_RESULRT:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				// obj carries the result, where 0 means success, and arg1 carries the card type.
				int format_result = (Integer) msg.obj;
				int formatCard = msg.arg1;
				String formatCardName1 = Strings.getString(R.string.Explorer_Local_SDcard, mContext);
				if (formatCard == 0) {
					formatCardName1 = Strings.getString(R.string.SmartHDD_Home_Label_Disk, mContext);
				}
				if (format_result == 0) {
					Toast.makeText(mContext, formatCardName1
							+ Strings.getString(R.string.Settings_Label_Formatting_Success, mContext), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, formatCardName1 + Strings.getString(R.string.Settings_Label_Formatting_Error, mContext),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case STORAGE_FORMAT_CANCEL:
				mStorageFormat.setEnabled(true);
				break;
			default:
				break;
			}
		};
	};

	private void getStorageCardInfoList() {
		new Thread() {
			@Override
			public void run() {
				// Runs on a worker thread and fills a local list that GET_CARD_INFO_END copies into
				// the list the adapter reads; the adapter is only created after that message arrives.
				final List<StorageCardInfoBean> cardList = new ArrayList<>();
				int cardstorage = Constants.CARD;
				for (int i = 0; i < cardstorage; i++) {
					// with a single card online in slot 1, query that slot instead of 0
					if (cardstorage == 1 && Constants.CARD1_IS_ONLINE) {
						// Example: with CARD equal to 1 and slot 1 online, i becomes 1 and slot 1
						// is read, then i reaches 2 and the loop ends.
						i = 1;
					}
					UsbDiskInfo deviceInfo = new UsbDiskInfo();
					int result = UStorageDeviceCommandAPI.getInstance().getDiskInfo(deviceInfo, i);
					int fileSystem = UStorageDeviceCommandAPI.getInstance().getDiskFileSystemType(i);
					// Only slots whose getDiskInfo returns 0 are listed, so every stored
					// CardInfoGetType is 0.
					if (result == 0) {
						StorageCardInfoBean storageCardInfoBean = new StorageCardInfoBean();

						String sdCardNowSize = UtilTools.FormetFileSize((String.valueOf(deviceInfo.getDiskUsedSize())));
						String sdCardAvailableSize = UtilTools.FormetFileSize((String.valueOf(deviceInfo.getDiskAvailSize())));
						storageCardInfoBean.setCardType(i);
						storageCardInfoBean.setCardInfoGetType(result);
						storageCardInfoBean.setCardInfoUsed(sdCardNowSize);
						storageCardInfoBean.setCardInfoAvailable(sdCardAvailableSize);
						storageCardInfoBean.setDeviceInfo(deviceInfo);
						storageCardInfoBean.setFileSystemType(fileSystem);
						cardList.add(storageCardInfoBean);
					}
				}
				// An empty list still hides the progress dialog and produces an empty adapter.
				handler.obtainMessage(GET_CARD_INFO_END, cardList).sendToTarget();
			}
		}.start();
	}

	private void getSelectCard() {
		new Thread() {
			@Override
			public void run() {
				// Rebuilds the selected card types from the list's selection flags on the calling
				// (UI) thread, then GET_CARD_FORMAT_END updates the button from the result.
				mStorageFormatSelect.clear();
				for (StorageCardInfoBean storageFormatBean : mStorageFormatDeviceList) {
					boolean isSelect =  storageFormatBean.isSelect();
					if (isSelect) {
						// Stores the card type rather than the list position, so the dialog
						// receives slot indexes.
						mStorageFormatSelect.add(storageFormatBean.getCardType());
					}
				}
				handler.sendEmptyMessage(GET_CARD_FORMAT_END);
			}
		}.run();
	}

}
