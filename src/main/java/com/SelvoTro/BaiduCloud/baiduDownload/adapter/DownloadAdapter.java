/*
 * Feeds an expandable list with two groups of transfer rows. Group 0 shows in-progress downloads
 * from a BaiduDownloadStatus list, group 1 shows finished downloads from a BaiduFinishDownloadFile
 * list, and the group headers come from a separate DownloadGroupItem list. The adapter keeps the
 * caller's lists and reads them on every call, so changes appear once the host refreshes the list
 * view. Row taps never run transfers here: they change an item's select type in place and pass
 * start, pause and selection-count work to the OptSingleCommand callback. When group 0 is empty,
 * one guide row is shown in its place and a message is posted to the supplied Handler.
 */
package com.SelvoTro.BaiduCloud.baiduDownload.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.DownloadGroupItem;
import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;
import com.SelvoTro.BaiduCloud.baiduDownload.view.CustomView;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus.EselectType;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduFinishDownloadFile;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduFinishDownloadFile.EelectType;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadAdapter extends BaseExpandableListAdapter {

	/**
	 * Opened in a browser by the guide row's click handler when there are no downloads.
	 */
	private static final String BAIDU_TUTORIAL_URL = "http://bbs.vendor.example/forum.php?mod=forumdisplay&fid=2";

	/**
	 * Host callbacks. The row click handlers call startDownloadFile and pauseDownloadFile with the
	 * row's path, and showSelectNumber with the row's group.
	 */
	public interface OptSingleCommand {

		public void showOptView(Egroup group);

		public void deleteFinishTask();

		public void startDownloadFile(String filePath);

		public void pauseDownloadFile(String filePath);

		public void deleteDloadingTask();

		public void showSelectNumber(Egroup group);
	}

	/**
	 * Group tag passed back through the callbacks. In this adapter Dloading matches group position
	 * 0 and Finish matches position 1.
	 */
	public enum Egroup {

		Dloading, Finish;
	}

	private LayoutInflater inflater;

	/**
	 * Header data whose size sets the group count. The child methods still hard-wire position 0 to
	 * downloadingList and position 1 to downloadComList.
	 */
	private List<DownloadGroupItem> dGroupItems;

	private List<BaiduDownloadStatus> downloadingList;

	private List<BaiduFinishDownloadFile> downloadComList;

	private Context mContext;

	private OptSingleCommand optCommand;

	/**
	 * Receives what 11 when group 0 is drawn with no downloads, and what 12 each time a real
	 * downloading row is drawn.
	 */
	private final Handler mHandler;

	/**
	 * Builds a placeholder entry with zero sizes and status "EMPTY". getChild returns a new one
	 * for group 0 when downloadingList is empty, so the single counted row still has a child
	 * object.
	 */
	private BaiduDownloadStatus addDownloadStatus() {
		BaiduDownloadStatus baiduDownloadStatus = new BaiduDownloadStatus();
		baiduDownloadStatus.setDLNow("0");
		baiduDownloadStatus.setPath("path");
		baiduDownloadStatus.setStatus("EMPTY");
		baiduDownloadStatus.setSize("0");
		return baiduDownloadStatus;
	}

	public DownloadAdapter(Context context,
			List<BaiduFinishDownloadFile> downloadComList,
			List<BaiduDownloadStatus> downloadingList,
			List<DownloadGroupItem> groupItems, OptSingleCommand optCommand,
			Handler mHandler) {
		// The lists are stored by reference, so later edits by the caller show up on the next
		// redraw without any call into this adapter.
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.downloadComList = downloadComList;
		this.downloadingList = downloadingList;
		this.dGroupItems = groupItems;
		this.optCommand = optCommand;
		this.mHandler = mHandler;
	}

	@Override
	public int getGroupCount() {
		return dGroupItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		// Group 0 never reports zero children: an empty download list still counts as 1 so the
		// guide row can appear. Group 1 may report 0, and any other position reports 0.
		if (groupPosition == 0) {
			size = downloadingList.size();
			if (size == 0) {
				size = 1;
			}
		} else if (groupPosition == 1) {
			size = downloadComList.size();
		}

		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dGroupItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition == 0) {
			// Follows the count rule above. With an empty list, childPosition 0 gets a fresh
			// placeholder instead of an index error; group 1 indexes directly and needs a valid
			// position.
			return downloadingList.size() != 0 ? downloadingList
					.get(childPosition) : addDownloadStatus();
		} else if (groupPosition == 1) {
			return downloadComList.get(childPosition);
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions and change when items move, which is why hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header rows recycle through the view tag, unlike child rows, which are always rebuilt.
		ViewParentHolder viewChildHolder = null;
		if (convertView == null) {
			viewChildHolder = new ViewParentHolder();
			convertView = inflater.inflate(R.layout.download_download_parent_item,
					parent, false);
			viewChildHolder.parentFileName = (TextView) convertView
					.findViewById(R.id.download_parent_file_name);
			viewChildHolder.arrowImage = (ImageView) convertView
					.findViewById(R.id.download_arrow_image);
			convertView.setTag(viewChildHolder);
		} else {
			viewChildHolder = (ViewParentHolder) convertView.getTag();
		}
		DownloadGroupItem dGroupItem = (DownloadGroupItem) getGroup(groupPosition);
		String count = dGroupItem.getDownloadCount();
		// The count is wrapped in parentheses and appended to the group name, so a count of "3"
		// makes the header end in "(3)".
		count = "(" + count + ")";
		viewChildHolder.parentFileName.setText(dGroupItem.getGroupname() + count);
		if (isExpanded) { // 展开
			viewChildHolder.arrowImage
					.setImageResource(R.drawable.ic_transfer_selectpathview_arrow_up_pressed);
		} else { // 关闭
			viewChildHolder.arrowImage
					.setImageResource(R.drawable.ic_transfer_selectpathview_arrow_down_normal);
		}
		return convertView;
	}

	/**
	 * Holds the views of one child row. It is filled right after inflation and captured by that
	 * row's click listeners.
	 */
	class ViewChildHolder {
		ImageView fileHeadImg;
		TextView fileNameTv;
		TextView fileSpeed;
		TextView fileSizeTv;
		ImageView selectImg;
		ImageView startPauseImg;
		TextView hintTv;
		View view;
	}

	class ViewParentHolder {
		TextView parentFileName;
		ImageView arrowImage;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated on every call, so a recycled guide row,
		// which has a different layout and no holder tag, is never misread. The cost is one
		// inflation per child per redraw.
		final ViewChildHolder viewChildHolder = new ViewChildHolder();
		convertView = inflater.inflate(R.layout.download_download_child_item, parent,
				false);
		viewChildHolder.fileHeadImg = (ImageView) convertView
				.findViewById(R.id.download_head_image);
		viewChildHolder.fileNameTv = (TextView) convertView
				.findViewById(R.id.download_childe_file_name);
		viewChildHolder.fileSizeTv = (TextView) convertView
				.findViewById(R.id.download_childe_filesize);
		viewChildHolder.startPauseImg = (ImageView) convertView
				.findViewById(R.id.download_pause_start_img);
		viewChildHolder.selectImg = (ImageView) convertView
				.findViewById(R.id.download_select_img);

		viewChildHolder.fileSpeed = (TextView) convertView
				.findViewById(R.id.download_childe_speed);

		viewChildHolder.hintTv = (TextView) convertView
				.findViewById(R.id.display_hint);
		viewChildHolder.view = convertView.findViewById(R.id.download_filename_ll);

		convertView.setTag(viewChildHolder);

		if (groupPosition == 0) {
			// With nothing downloading, message 11 is posted, the row inflated above is dropped,
			// and the guide layout is returned instead.
			if (downloadingList.size() == 0) {
				Message msg = Message.obtain();
				msg.what = 11;
				mHandler.sendMessage(msg);

				convertView = CustomView.getViewById(mContext,
						R.layout.download_guider);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UtilTools.startDefineUrl(mContext, BAIDU_TUTORIAL_URL);
					}
				});
				return convertView;
			} else {
				// Sent on every render of a real downloading row, so the handler can receive it
				// several times in one refresh.
				Message msg = Message.obtain();
				msg.what = 12;
				mHandler.sendMessage(msg);
			}
			// Gray is the default speed colour; only the FAILED branch below turns it red.
			viewChildHolder.fileSpeed.setTextColor(Color.GRAY);
			final BaiduDownloadStatus dloadStatus = (BaiduDownloadStatus) getChild(
					groupPosition, childPosition);
			final String status = dloadStatus.getStatus();
			int fileType = AdapterType.getFileTypeMarked(UtilTools
					.getExtensionFromName(dloadStatus.getPath()));
			viewChildHolder.fileHeadImg.setImageBitmap(FileAdapterType
					.getDefaultBitmap(fileType));
			viewChildHolder.fileNameTv.setText(UtilTools
					.getSpecialFromName(dloadStatus.getPath()));
			// NONE shows the start/pause button and hides the checkbox. Both select states show
			// the checkbox unless the status is CACHED, but they leave the start/pause visibility
			// as inflated.
			if (dloadStatus.getSelectType() == EselectType.NONE) {
				viewChildHolder.startPauseImg.setVisibility(View.VISIBLE);
				viewChildHolder.selectImg.setVisibility(View.GONE);

			} else if (dloadStatus.getSelectType() == EselectType.NO_SELECT_TYPE) {
				if (!status.equals("CACHED")) {
					viewChildHolder.selectImg.setVisibility(View.VISIBLE);
				} else {
					viewChildHolder.selectImg.setVisibility(View.GONE);
				}
				viewChildHolder.selectImg
						.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
				// Clearing the filter removes the white MULTIPLY tint that the selected image gets
				// in the branch below.
				viewChildHolder.selectImg.clearColorFilter();
			} else if (dloadStatus.getSelectType() == EselectType.SELECTED_TYPE) {
				if (!status.equals("CACHED")) {
					viewChildHolder.selectImg.setVisibility(View.VISIBLE);
				} else {
					viewChildHolder.selectImg.setVisibility(View.GONE);
				}
				viewChildHolder.selectImg
						.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
				viewChildHolder.selectImg.setColorFilter(Color.WHITE,
						PorterDuff.Mode.MULTIPLY);
			}

			// Toggles selection on the status object itself, so the choice survives redraws, then
			// asks the host to recount Dloading selections. In NONE state the click changes
			// nothing but still calls showSelectNumber.
			viewChildHolder.selectImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dloadStatus.getSelectType() == EselectType.NO_SELECT_TYPE) {
						viewChildHolder.selectImg
								.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
						viewChildHolder.selectImg.setColorFilter(Color.WHITE,
								PorterDuff.Mode.MULTIPLY);
						dloadStatus.setSelectType(EselectType.SELECTED_TYPE);
					} else if (dloadStatus.getSelectType() == EselectType.SELECTED_TYPE) {
						viewChildHolder.selectImg
								.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
						viewChildHolder.selectImg.clearColorFilter();
						dloadStatus.setSelectType(EselectType.NO_SELECT_TYPE);
					}
					optCommand.showSelectNumber(Egroup.Dloading);
				}
			});

			// Both sizes are passed to FormetFileSize as the raw strings from the status object,
			// and the same raw strings are parsed as doubles for the percentage below.
			String downloadedSize = UtilTools.FormetFileSize(dloadStatus
					.getDLNow());
			String totalSize = UtilTools.FormetFileSize(dloadStatus.getSize());
			viewChildHolder.fileSizeTv.setText(downloadedSize + " / "
					+ totalSize);
			if (status.equals("ING")) {
				viewChildHolder.startPauseImg
						.setImageResource(R.drawable.download_ing);
				String progress = "";
				// Guards the division. When the total formats as "0.0B", progress is "0".
				// Otherwise DLNow "512" and Size "2048" give 512 / 2048 * 100 = 25.0, formatted
				// "25.00" and shown after the downloaded label as "25.00%".
				if (totalSize.equals("0.0B")) {
					progress = "0";
				} else {
					double dlNow = Double.parseDouble(dloadStatus.getDLNow());
					double total = Double.parseDouble(dloadStatus.getSize());
					double percent = dlNow / total * 100;
					// The pattern keeps exactly two decimals and at least one integer digit, so
					// 7.5 becomes "7.50".
					DecimalFormat format = new DecimalFormat("######0.00");
					progress = format.format(percent);
				}
				viewChildHolder.fileSpeed
						.setText(WDApplication.getInstance().getString(
								R.string.Download_Button_Bidu_Downloaded)
								+ progress + "%");
			} else if (status.equals("PAUSE")) {
				viewChildHolder.startPauseImg
						.setImageResource(R.drawable.download_pause);
				viewChildHolder.fileSpeed.setText(R.string.dload_pause);
			} else if (status.equals("WAIT")) {
				viewChildHolder.startPauseImg
						.setImageResource(R.drawable.download_wait);
				viewChildHolder.fileSpeed.setText(R.string.Download_Button_Bidu_Wait);
			} else if (status.equals("FAILED")) {
				viewChildHolder.startPauseImg
						.setImageResource(R.drawable.download_error);
				viewChildHolder.fileSpeed.setText(R.string.dload_error);
				viewChildHolder.fileSpeed.setTextColor(Color.RED);
			} else if (status.equals("CACHED")) {
				viewChildHolder.fileSpeed.setText(R.string.Download_Button_Bidu_Cached);
			}
			// Reads the status when clicked, not when drawn. ING or WAIT asks the host to pause,
			// PAUSE or FAILED asks it to start; CACHED and any other status do nothing.
			viewChildHolder.startPauseImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String status = dloadStatus.getStatus();
					if (status.equals("ING") || status.equals("WAIT")) {
						if (!status.equals("CACHED")) {
							optCommand.pauseDownloadFile(dloadStatus.getPath());
						}
					} else if (status.equals("PAUSE")
							|| status.equals("FAILED")) {
						optCommand.startDownloadFile(dloadStatus.getPath());
					}

				}
			});
			// An entry whose path equals the BaiDuYun_MSG_Show_Num string is a notice row. Only
			// its text is shown, and the file-name block and icon are hidden.
			if (dloadStatus.getPath().equals(
					WDApplication.getInstance().getString(R.string.BaiDuYun_MSG_Show_Num))) {
				viewChildHolder.hintTv.setText(dloadStatus.getPath());
				viewChildHolder.hintTv.setVisibility(View.VISIBLE);
				viewChildHolder.view.setVisibility(View.GONE);
				viewChildHolder.fileHeadImg.setVisibility(View.GONE);
			} else {
				viewChildHolder.hintTv.setVisibility(View.GONE);
				viewChildHolder.view.setVisibility(View.VISIBLE);
				viewChildHolder.fileHeadImg.setVisibility(View.VISIBLE);
			}
		} else if (groupPosition == 1) {
			// Finished rows come straight from downloadComList by position; the null check only
			// skips drawing, leaving the blank inflated row.
			final BaiduFinishDownloadFile finishDownloadFile = (BaiduFinishDownloadFile) getChild(
					groupPosition, childPosition);
			if (finishDownloadFile != null) {
				// Same notice treatment as in group 0: a filename equal to the
				// only_show_hundred_files string shows as hint text alone.
				if (finishDownloadFile.getFilename().equals(
						WDApplication.getInstance().getString(R.string.only_show_hundred_files))) {
					viewChildHolder.hintTv.setText(finishDownloadFile
							.getFilename());
					viewChildHolder.hintTv.setVisibility(View.VISIBLE);
					viewChildHolder.view.setVisibility(View.GONE);
					viewChildHolder.fileHeadImg.setVisibility(View.GONE);
				} else {
					viewChildHolder.hintTv.setVisibility(View.GONE);
					viewChildHolder.view.setVisibility(View.VISIBLE);
					viewChildHolder.fileHeadImg.setVisibility(View.VISIBLE);
					viewChildHolder.fileNameTv
							.setText(UtilTools
									.getSpecialFromName(finishDownloadFile
											.getFilename()));
					// B -- > Mb Mb的单位
					if (!finishDownloadFile.getSize().equals("LAST")) {
						// Entries whose size is "LAST" get only a name; their size text, select
						// state, time and icon stay as inflated. For other entries the time string
						// is read as seconds: appending "000" before parseLong turns "1234" into
						// 1234000 milliseconds.
						viewChildHolder.fileSpeed
								.setText(UtilTools
										.FormetFileSize(finishDownloadFile
												.getSize()));
						// NONE shows the finished icon with its click listener removed. The select
						// states hide start/pause as INVISIBLE, so it still holds its space in the
						// layout.
						if (finishDownloadFile.getElectType() == EelectType.NONE) {
							viewChildHolder.startPauseImg
									.setImageResource(R.drawable.download_finish);
							viewChildHolder.startPauseImg
									.setVisibility(View.VISIBLE);
							viewChildHolder.selectImg.setVisibility(View.GONE);
							viewChildHolder.startPauseImg
									.setOnClickListener(null);
						} else if (finishDownloadFile.getElectType() == EelectType.NO_SELECT_TYPE) {
							viewChildHolder.selectImg
									.setVisibility(View.VISIBLE);
							viewChildHolder.startPauseImg
									.setVisibility(View.INVISIBLE);
							viewChildHolder.selectImg
									.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
							viewChildHolder.selectImg.clearColorFilter();
						} else if (finishDownloadFile.getElectType() == EelectType.SELECTED_TYPE) {
							viewChildHolder.selectImg
									.setVisibility(View.VISIBLE);
							viewChildHolder.startPauseImg
									.setVisibility(View.INVISIBLE);
							viewChildHolder.selectImg
									.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
							viewChildHolder.selectImg.setColorFilter(
									Color.WHITE, PorterDuff.Mode.MULTIPLY);
						}
						// The same in-place toggle as in group 0, applied to the finished item's
						// select type and reported to the host as Finish.
						viewChildHolder.selectImg
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (finishDownloadFile.getElectType() == EelectType.NO_SELECT_TYPE) {
											viewChildHolder.selectImg
													.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
											viewChildHolder.selectImg
													.setColorFilter(
															Color.WHITE,
															PorterDuff.Mode.MULTIPLY);
											finishDownloadFile
													.setElectType(EelectType.SELECTED_TYPE);
										} else if (finishDownloadFile
												.getElectType() == EelectType.SELECTED_TYPE) {
											viewChildHolder.selectImg
													.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
											viewChildHolder.selectImg
													.clearColorFilter();
											finishDownloadFile
													.setElectType(EelectType.NO_SELECT_TYPE);
										}
										optCommand
												.showSelectNumber(Egroup.Finish);
									}
								});
						// 下载完成的文件， 展示的是下载时间
						viewChildHolder.fileSizeTv.setText(UtilTools
								.getTimeFromLong(Long
										.parseLong(finishDownloadFile.getLTime()
												+ "000")));

						// The icon is chosen from the extension of the filename, the same way
						// group 0 uses the path.
						int fileType = AdapterType.getFileTypeMarked(UtilTools
								.getExtensionFromName(finishDownloadFile
										.getFilename()));
						viewChildHolder.fileHeadImg
								.setImageBitmap(FileAdapterType
										.getDefaultBitmap(fileType));
					}
				}
			}
		}
		// Group 0 rows with no downloads have already returned the guide view; every other case
		// returns the row inflated at the top.
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable, including the guide row and the notice rows.
		return true;
	}
}
