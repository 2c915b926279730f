/*
 * Shows the photos of the mediaphoto table in a ViewPager with a horizontal thumbnail strip kept
 * in step with it. Swiping updates the title and the highlighted thumbnail through showPosition,
 * and picking a thumbnail moves the pager. The delete button opens DelPhotoDialog with
 * mDeleteHandle. Message 419 then deletes the current photo: a local file directly, a device file
 * through PicturePlayerDeviceDataHandler. Both routes end in deleteFileSuccess or
 * deleteFileFailed, which post 420 or 421 to the same handler. After a successful delete the node
 * is removed, a broadcast is sent and the adapters are rebuilt.
 */
package com.SelvoTro.photoPreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.PhotoPlayer.PhotoPreviewActivity;
import com.SelvoTro.PhotoPlayer.dialog.DelPhotoDialog;
import com.SelvoTro.PhotoPlayer.showview.handleLayer.PicturePlayerDeviceDataHandler;
import com.SelvoTro.PhotoPlayer.showview.handleLayer.iface.IPicturePlayerDeleteFileFinished;
import com.SelvoTro.photoPreview.adapter.PictureViewPagerAdapter;
import com.SelvoTro.photoPreview.adapter.ThumbRecyclerViewAdapter;
import com.valnofen.application.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * 图片预览：左右滑动切换同一文件夹的图片，双指或双击缩放，底部缩略图条，删除当前图片。
 * 播放列表与 PhotoPreviewActivity 相同，来自 mediaphoto 表；起始位置来自 "currentindex"。
 */
public class PicPreviewActivity extends Activity implements View.OnClickListener, IPicturePlayerDeleteFileFinished {

	/**
	 * mDeleteHandle is handed to DelPhotoDialog, and this is the only code here that starts a
	 * deletion.
	 */
	private static final int HANDLER_DELETE_PHOTO_START = 419;
	private static final int HANDLER_DELETE_PHOTO_SUCCESS = 420;
	private static final int HANDLER_DELETE_PHOTO_FAILED = 421;

	/**
	 * Replaced in onCreate by the query result. Both adapters are given this list, and a deleted
	 * node is removed from it in place.
	 */
	private List<FileNode> mArrayPlayFile = new ArrayList<FileNode>();
	private ViewPager mViewPager;
	private RecyclerView mThumbRecyclerView;
	private View mTopBar;
	private TextView mTitleTv;
	private PictureViewPagerAdapter mPagerAdapter;
	private ThumbRecyclerViewAdapter mThumbAdapter;
	/**
	 * Kept from deleteCurrPicture until the success message, so the node that was deleted is
	 * removed even if the page changed in between.
	 */
	private FileNode mDeleteFileNode;

	@SuppressLint("HandlerLeak")
	private final Handler mDeleteHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_DELETE_PHOTO_START:
				deleteCurrPicture();
				break;
			case HANDLER_DELETE_PHOTO_SUCCESS:
				updateViewAfterDeleteSuccess();
				WDApplication.getInstance().showToastMsg(
						Strings.getString(R.string.PhotoPlayer_MSG_Delete_Success, PicPreviewActivity.this), Toast.LENGTH_SHORT);
				break;
			case HANDLER_DELETE_PHOTO_FAILED:
				WDApplication.getInstance().showToastMsg(
						Strings.getString(R.string.Explorer_MSG_Delete_Fail, PicPreviewActivity.this), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_preview);
		mViewPager = (ViewPager) findViewById(R.id.vp_pic_preview);
		mThumbRecyclerView = (RecyclerView) findViewById(R.id.rv_pic_thumb);
		mTopBar = findViewById(R.id.top_tool_back_layout);
		mTitleTv = (TextView) findViewById(R.id.top_tool_title_textview);
		findViewById(R.id.top_tool_back_bt).setOnClickListener(this);
		findViewById(R.id.top_tool_delete_bt).setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		mArrayPlayFile = new MediaDataOpt(MediaDataOpt.TABLE_MEDIAPHOTO).queryMediaFileNode();
		// With no extras, or no "currentindex" key, the start index is 0.
		int currentIndex = bundle == null ? 0 : bundle.getInt("currentindex");
		LogWD.writeMsg(this, 256, "onCreate() pictures = " + mArrayPlayFile.size() + " currentindex = " + currentIndex);
		// Checks the index before any get(position); e.g. with five photos, index 5 gives the
		// not-found toast and the activity closes.
		if (mArrayPlayFile.isEmpty() || currentIndex < 0 || currentIndex >= mArrayPlayFile.size()) {
			WDApplication.getInstance().showToastMsg(
					Strings.getString(R.string.PhotoPlayer_MSG_FileNoExist, this), Toast.LENGTH_SHORT);
			finish();
			return;
		}

		mThumbRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// Keeps the title and the thumbnail strip in step with swipes.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
		bindAdapters(currentIndex);
	}

	/**
	 * Also called after a delete, so both adapters are rebuilt for the shortened list.
	 */
	private void bindAdapters(int position) {
		mPagerAdapter = new PictureViewPagerAdapter(this, mArrayPlayFile, mViewPager);
		mPagerAdapter.setOnPhotoViewClickListener(new PictureViewPagerAdapter.OnPhotoViewClickListener() {
			@Override
			public void onPhotoViewClick(int position) {
				// The top bar and the strip are always hidden or shown together.
				int visibility = mTopBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				mTopBar.setVisibility(visibility);
				mThumbRecyclerView.setVisibility(visibility);
			}
		});
		mViewPager.setOffscreenPageLimit(PictureViewPagerAdapter.SCREEN_PAGE_LIMIT);
		mViewPager.setAdapter(mPagerAdapter);

		mThumbAdapter = new ThumbRecyclerViewAdapter(this, mArrayPlayFile, position);
		ThumbRecyclerViewAdapter.OnItemSelectListener selectListener = new ThumbRecyclerViewAdapter.OnItemSelectListener() {
			@Override
			public void onItemSelect(View v, int position) {
				// Jumps without animation; onPageSelected then updates the title and the strip.
				mViewPager.setCurrentItem(position, false);
			}
		};
		mThumbAdapter.setOnItemSelectListener(selectListener);
		mThumbAdapter.setOnThumbOnClickListener(new ThumbRecyclerViewAdapter.OnThumbOnClickListener() {
			@Override
			public void onThumbClick(View v, int position) {
				LogWD.writeMsg(this, 256, "onThumbClick() position = " + position);
			}
		});
		mThumbRecyclerView.setAdapter(mThumbAdapter);

		// setCurrentItem does not call onPageSelected when the position is already current (such
		// as 0 on a new adapter), so showPosition is also called directly.
		mViewPager.setCurrentItem(position, false);
		showPosition(position);
	}

	private void showPosition(int position) {
		// File names are stored URL-encoded and are decoded for the title.
		mTitleTv.setText(UtilTools.getUTF8CodeInfoFromURL(mArrayPlayFile.get(position).getFileName()));
		mThumbAdapter.setCurrentPosition(position);
		mThumbAdapter.notifyDataSetChanged();
		mThumbRecyclerView.scrollToPosition(position);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_tool_back_bt) {
			finish();
		} else if (id == R.id.top_tool_delete_bt) {
			DelPhotoDialog dialog = new DelPhotoDialog(this);
			dialog.setmHandler(mDeleteHandle);
			dialog.dialogShow();
		}
	}

	/**
	 * 设备上的图片由 PicturePlayerDeviceDataHandler 发删除命令，本机图片直接删除文件
	 */
	private void deleteCurrPicture() {
		// The photo on screen when the deletion is confirmed.
		mDeleteFileNode = mArrayPlayFile.get(mViewPager.getCurrentItem());
		if (mDeleteFileNode.isFileIsLocal()) {
			File file = new File(mDeleteFileNode.acceptFileLocalSavePath());
			if (file.delete()) {
				// Only after the file is gone is the local media database updated for that path.
				OperateLocalMedia.getInstance().updateDeleteMediaSqlite(this, file.getPath());
				deleteFileSuccess();
			} else {
				deleteFileFailed(file.getPath());
			}
		} else {
			// The result comes back through deleteFileSuccess or deleteFileFailed, because this
			// activity implements the callback interface it is given.
			new PicturePlayerDeviceDataHandler(this, mDeleteFileNode).deleteFile();
		}
	}

	@Override
	public void deleteFileSuccess() {
		// Posting through the handler moves the view update onto the handler's thread, whichever
		// thread reports the result.
		mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_SUCCESS);
	}

	@Override
	public void deleteFileFailed(String msg) {
		LogWD.writeMsg(this, 256, "deleteFileFailed() " + msg);
		mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_FAILED);
	}

	/**
	 * 删除后显示下一张；删除的是最后一张时显示前一张，没有图片了就关闭
	 */
	private void updateViewAfterDeleteSuccess() {
		// -1 when the node is no longer in the list; nothing changes then.
		int position = mArrayPlayFile.indexOf(mDeleteFileNode);
		if (position < 0) {
			return;
		}
		mArrayPlayFile.remove(position);
		// Tells PhotoPreviewActivity which node was deleted, so its list can drop it too.
		Intent intent = new Intent(PhotoPreviewActivity.PHOTOPLAYER_DELETE_PICTURE);
		intent.putExtra(PhotoPreviewActivity.PHOTOPLAYER_DELETE_PICTURE_VALUE, mDeleteFileNode);
		sendBroadcast(intent);
		if (mArrayPlayFile.isEmpty()) {
			finish();
			return;
		}
		// The same index now holds the next photo. Deleting the last of four (index 3) leaves
		// three photos, and min(3, 2) shows the one before it.
		bindAdapters(Math.min(position, mArrayPlayFile.size() - 1));
	}
}
