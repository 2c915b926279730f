/*
 * A ViewPager adapter that shows a list of FileNode pictures in zoomable PhotoViews: each page
 * first gets a thumbnail through Glide, and a caller can later swap in the full bitmap. A
 * synchronized map from page position to LoadType records whether each page shows the default
 * icon, a thumbnail or the original. The Glide listeners, setCurrentViewOriginalPic and
 * destroyItem write this map, and the query methods read it for the pager's current item. Pages
 * are found among the pager's children by the Integer position stored as each PhotoView's tag.
 * View updates and listener callbacks are posted to a main-looper Handler. The isLoadThumb flag is
 * cleared when an original is reported to a set listener, and it makes the local-thumbnail
 * listener drop one late thumbnail result for a page already marked LOAD_ORIGINAL.
 */
package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.BImageLoad.thread.VoidThread;
import com.SelvoTro.photoPreview.widget.OnScaleChangedListener;
import com.SelvoTro.photoPreview.widget.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureViewPagerAdapter extends PagerAdapter {

	private final Context mContext;
	/**
	 * Held by reference, not copied; pager positions index straight into it, so getCount and
	 * get(position) see later changes the caller makes to this list.
	 */
	private List<FileNode> mFileNodeList;
	public static final int SCREEN_PAGE_LIMIT = 2;
	// 每个位置的图片加载状态
	private Map<Integer, LoadType> isLoadSuccessMap = new HashMap<Integer, LoadType>();

	private OnPhotoViewClickListener listener;
	private OnPhotoViewScaleChangeListener scaleChangeListener;
	/**
	 * Source of the current item and of the live child PhotoViews that the refresh methods scan by
	 * tag.
	 */
	private ViewPager viewPager;
	/**
	 * Bound to the main looper, so every runnable posted here touches views and listeners on the
	 * UI thread, whatever thread the Glide or loader callback came from.
	 */
	private Handler mHandler;
	private OnLoadPictureStateChangeListener loadPictureStateChangeListener;
	/**
	 * When false, an original picture has been shown, and the next local-thumbnail result for a
	 * page whose state is LOAD_ORIGINAL is dropped so it cannot cover the original.
	 */
	private boolean isLoadThumb = true;

	/**
	 * Set the listener which will be notified when the scale of a photo changes.
	 * @param onPhotoViewScaleChangeListener scale change listener */
	public void setOnPhotoViewScaleChangeListener(OnPhotoViewScaleChangeListener onPhotoViewScaleChangeListener) {
	this.scaleChangeListener = onPhotoViewScaleChangeListener;
	}


	/**
	 * LOAD_DEFAULT means nothing better than the error or type icon is known to be shown,
	 * LOAD_THUMB is set when a thumbnail resource is ready, and LOAD_ORIGINAL is set only after a
	 * full bitmap was put into the view.
	 */
	public enum LoadType {
		LOAD_DEFAULT, LOAD_THUMB, LOAD_ORIGINAL
	}

	/**
	 * A callback to be invoked when the Photo is tapped with a single tap.
	 */
	public interface OnPhotoViewClickListener {

		/**
		 * 点击图片时回调
		 * @param position 画廊当前的位置
		 */
		public void onPhotoViewClick(int position);

	}
	/**
	 * 缩放监听器
	 */
	public interface OnPhotoViewScaleChangeListener{
		/**
		 * A callback to receive the scale factor and focus point of a scale change.
		 */
	  public void onScaleChangeListener(float scaleFactor, float focusX, float focusY);
	}


	public PictureViewPagerAdapter(Context context, List<FileNode> fileNodeList, ViewPager viewPager) {
		this.mContext = context;
		this.mFileNodeList = fileNodeList;
		this.viewPager = viewPager;
		mHandler = new Handler(Looper.getMainLooper());
		// Replaces the plain HashMap with a synchronized wrapper, because the seeding thread,
		// Glide callbacks and UI-thread runnables all write it.
		isLoadSuccessMap = Collections.synchronizedMap(new HashMap<Integer, LoadType>());
		// The device address and port are read once here and used only to build remote thumbnail
		// paths, so later changes to the registered device are not seen by this adapter.
		mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		// Seeds LOAD_DEFAULT for every index off the UI thread. The containsKey check, made under
		// the map's own lock, keeps a state that a Glide callback already wrote from being
		// overwritten. Until the seeding reaches an index, get() returns null for it, not
		// LOAD_DEFAULT.
		new VoidThread() {
			@Override
			public void doInBackground() {

				for (int i = 0; i < fileNodeList.size(); i++) {
					synchronized (isLoadSuccessMap) {
						if (!isLoadSuccessMap.containsKey(i)) {
							isLoadSuccessMap.put(i, LoadType.LOAD_DEFAULT);
						}
					}
				}
			}
		}.start();

	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, although instantiateItem would still fail on a null
		// list if it were ever called.
		return mFileNodeList == null ? 0 : mFileNodeList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the PhotoView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		PhotoView photoView = new PhotoView(mContext);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The tag is the only link between a child view and its list position;
		// loadThumbWithPosition, setCurrentViewOriginalPic and setCachePagerThumb all cast it back
		// to Integer.
		photoView.setTag(position);
		// The thumbnail request starts before the view is attached; Glide delivers into the view
		// whenever the load completes.
		loadThumbWithGlide(photoView, mFileNodeList.get(position), position);
		// 加载出来的图片添加到父组件上view pager
		container.addView(photoView);
		photoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// Reports the position captured when the page was created, not the pager's
					// current item.
					listener.onPhotoViewClick(position);
				}
			}
		});
		photoView.setOnScaleChangeListener(new OnScaleChangedListener(){
			@Override
			public void onScaleChange(float scaleFactor, float focusX,
									  float focusY) {
				if(scaleChangeListener!=null){
					scaleChangeListener.onScaleChangeListener(scaleFactor,focusX,focusY);
				}
			}

		});


		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Resets the state so that a page rebuilt later reads as default until its thumbnail loads
		// again.
		isLoadSuccessMap.put(position, LoadType.LOAD_DEFAULT);
		System.gc();
	}

	public Map<Integer, LoadType> getIsLoadSuccessMap() {
		return isLoadSuccessMap;
	}

	public boolean isCurrentViewLoadDefaultPic() {
		boolean isDefaultPic = false;
		try {
			// A missing entry, including the lookup for index -1 when there is no pager, gives
			// false. The catch also turns any exception into false.
			if (isLoadSuccessMap.get(getCurrentPageIndex()) != null && isLoadSuccessMap.get(getCurrentPageIndex()) == LoadType.LOAD_DEFAULT) {
				isDefaultPic = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return isDefaultPic;
	}
	
	/**
	 * 根据索引值获取它的加载状态
	 * */
	public LoadType getLoadTypeByIndex(int index) {
		// Returns null for an index the seeding thread has not reached yet or that is outside the
		// list.
		return isLoadSuccessMap.get(index);
	}
	public boolean isCurrentViewLoadThumbPic() {
		// A null state compares unequal, so an unseeded page reads as not thumbnail.
		return isLoadSuccessMap.get(getCurrentPageIndex()) == LoadType.LOAD_THUMB;
	}

	/**
	 * Locks on the adapter, which is a different lock from the map's own, so this does not order
	 * against map writers.
	 */
	public synchronized boolean isCurrentViewLoadOriginalPic() {
		return (isLoadSuccessMap == null) ? false : (isLoadSuccessMap.get(getCurrentPageIndex()) == LoadType.LOAD_ORIGINAL);
	}

	public void setCurrentViewLoadStatus(LoadType loadType) {
		// Keys the state by the pager's current item; with no pager, this writes key -1.
		isLoadSuccessMap.put(getCurrentPageIndex(), loadType);
	}

	public LoadType getCurrentViewLoadStatus() {
		return isLoadSuccessMap.get(getCurrentPageIndex());
	}

	// 释放图片
	private void recycleBitmapFromPhotoView(final PhotoView photoView) {
		// Posted so that the view is read on the UI thread; the current page is never touched. A
		// BitmapDrawable has its bitmap recycled, while a TransitionDrawable (Glide's cross-fade)
		// is only cleared from the view.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (photoView != null) {
					int tag = (Integer) photoView.getTag();
					if (tag != getCurrentPageIndex()) {
						Drawable img = photoView.getDrawable();
						if (img instanceof BitmapDrawable) {
							BitmapDrawable bd = (BitmapDrawable) img;
							if (bd != null) {
								Bitmap bitmap = bd.getBitmap();

								if (bitmap != null) {
									if (!bitmap.isRecycled()) {
										bitmap.recycle(); // 回收图片所占的内存
									}
									System.gc(); // 提醒系统及时回收
								}
							}
						}
						if (img instanceof TransitionDrawable){
							photoView.setImageBitmap(null);
							System.gc(); // 提醒系统及时回收
						}
					}
				}
			}
		});
	}

	public void loadThumbWithGlide(final PhotoView photoView, final FileNode fileNode, final int position) {
		// id is the per-type fallback drawable resource that Glide shows on error.
		int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
		String filePath = "";
		// Only types that AdapterType accepts get a source path. Local files use their decoded
		// device path with %20 turned back into spaces, and remote files use the thumbnail address
		// built from the device IP and port.
		if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
			if (fileNode.isFileIsLocal()) {
				filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
			} else {
				filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
			}
		}		
		
		// 本地有缩略图则加载本地缩略图，否则加载上面得到的路径
		if (new File(fileNode.acceptFileThumbLocalSavePath()).exists()) {
			filePath = fileNode.acceptFileThumbLocalSavePath();
			LogWD.writeMsg(this, 1 << 8, "abc--加载缩略图 viewpager--加载图片路径 ===>filePath=" + filePath + "-------------" + fileNode.getFileName());
			Glide.with(WDApplication.getInstance().getApplicationContext())
					.load(filePath)
					.error(id)
					.listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							// On failure the page is marked default, the listener is told if it is
							// the current page, and for .jpg or .jpeg names a background thread
							// asks NetCacheUtils to build a thumbnail for this view. Returning
							// false lets Glide show the error image.
							isLoadSuccessMap.put(position, LoadType.LOAD_DEFAULT);
							if (getCurrentPageIndex() == position) {
								showLoadImgInfo(LoadType.LOAD_DEFAULT, position, true);
							}
							// 加载缩略图失败，jpg文件重新生成缩略图
							new VoidThread() {
								@Override
								public void doInBackground() {
									if (fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
										NetCacheUtils netCacheUtils = new NetCacheUtils();
										netCacheUtils.setmFileNode(fileNode, photoView);
										netCacheUtils.getThumbForJPG();
									}
								}
							}.start();
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// If an original was already reported (isLoadThumb false) and this
							// page is LOAD_ORIGINAL, returning true consumes the thumbnail so
							// Glide leaves the original in the view. The flag is reset at once, so
							// only one result is dropped. Example: page 3 shows its original, then
							// a thumbnail reload for page 3 finishes and is discarded; the next
							// thumbnail result is handled normally.
							if (!isLoadThumb && isLoadSuccessMap.get(position) == LoadType.LOAD_ORIGINAL) { //如果是加载原图，不在此处刷新
								isLoadThumb = true;
								return true;
							} else {
								isLoadSuccessMap.put(position, LoadType.LOAD_THUMB);
								if (getCurrentPageIndex() == position) {
									showLoadImgInfo(LoadType.LOAD_THUMB, position, true);
								}
								return false;
							}
						}
					})
					.into(photoView);


		} else	{
			LogWD.writeMsg(this, 1 << 8, "abc--加载缩略图 viewpager--加载图片路径 ===>filePath=" + filePath);
			Glide.with(WDApplication.getInstance().getApplicationContext())
					.load(filePath)
					.thumbnail(0.2f)
					.error(id)
					.listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							isLoadSuccessMap.put(position, LoadType.LOAD_DEFAULT);
							if (getCurrentPageIndex() == position) {
								showLoadImgInfo(LoadType.LOAD_DEFAULT, position, true);
							}
							// 加载缩略图失败，jpg文件重新生成缩略图
							new VoidThread() {
								@Override
								public void doInBackground() {
									if (fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
										NetCacheUtils netCacheUtils = new NetCacheUtils();
										netCacheUtils.setmFileNode(fileNode, photoView);
										netCacheUtils.getThumbForJPG();
									}
								}
							}.start();
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							isLoadSuccessMap.put(position, LoadType.LOAD_THUMB);
							if (getCurrentPageIndex() == position) {
								showLoadImgInfo(LoadType.LOAD_THUMB, position, true);
							}
							return false;
						}
					})
					.into(photoView);
		}
	}

	/**
	 * Assigned once in the constructor and read when building remote thumbnail paths.
	 */
	protected String mDeviceIp;
	protected int mDevicePort;

	/**
	 * Reloads the thumbnail only for the child tagged with position, and only when that page is
	 * not the current item and is not already LOAD_THUMB. It scans the pager's children on the
	 * caller's thread and does not post.
	 */
	public void loadThumbWithPosition(final int position) {

		int count = viewPager.getChildCount();
		LogWD.writeMsg(this, 1 << 8, "loadThumbWithPosition---->count=" + count);
		for (int i = 0; i < count; i++) {
			View view = viewPager.getChildAt(i);
			if (view instanceof PhotoView) {
				final PhotoView photoView = (PhotoView) view;
				int pTag = (Integer) photoView.getTag();
				LogWD.writeMsg(this, 1 << 8, "loadThumbWithPosition---->pTag=" + pTag);
				if (pTag == position && position != viewPager.getCurrentItem()) {
					if (isLoadSuccessMap.get(position) == LoadType.LOAD_THUMB) {
						LogWD.writeMsg(this, 1 << 8, "abcdefg setCachePagerThumb loadThumbWithPosition 当前加载的是缩略图 position=" + position + "-loadType = " + String.valueOf(isLoadSuccessMap.get(position)) + "--currentPosition = " + viewPager.getCurrentItem());
					}else{
						LogWD.writeMsg(this, 1 << 8, "abcdefg setCachePagerThumb loadThumbWithPosition 当前加载的不是缩略图 position=" + position + "-loadType = " + String.valueOf(isLoadSuccessMap.get(position)) + "--currentPosition = " + viewPager.getCurrentItem());
						LogWD.writeMsg(this, 1 << 8, "上-->加载缩略图-->更新缓存页面的图片 position=" + position);
						loadThumbWithGlide(photoView, mFileNodeList.get(position), position);
					}

				}
			}

		}
	}

	// 下-->加载原图-->设置原图到view pager上
	public synchronized void setCurrentViewOriginalPic(final int pos,final int position, final SoftReference<Bitmap> sb) {
		LogWD.writeMsg(this, 1 << 8, "刷新图片+++++++++++++++++++ 加载原图 ----》 position  = " + pos + " position = " + position + " --viewPager.getCurrentItem() = " + viewPager.getCurrentItem());
		// The two indices must match or the call is ignored; only the first is used afterwards.
		if(pos != position){
			LogWD.writeMsg(this, 1 << 8, "刷新图片+++++++++++++++++++ 加载原图 ----》 return");
			return;
		}
		int count = viewPager.getChildCount();
		LogWD.writeMsg(this, 1 << 8, "刷新图片+++++++++++++++++++ 加载原图 ----》 count = " + count);

		for (int i = 0; i < count; i++) {
			View view = viewPager.getChildAt(i);
			if (view instanceof PhotoView) {
				final PhotoView photoView = (PhotoView) view;
				final int pTag = (Integer) photoView.getTag();
				LogWD.writeMsg(this, 1 << 8, "刷新图片+++++++++++++++++++ 加载原图 ----》 pTag  = " + pTag + " pos = " + pos + "-->" + viewPager.getCurrentItem());
				// The bitmap is applied only if the matching page is still the current item when
				// the children are scanned; otherwise nothing changes.
				if (pTag == pos && pos == viewPager.getCurrentItem()) {
					LogWD.writeMsg(this, 1 << 8, "刷新图片+++++++++++++(((((((((((((((( 加载原图 ----》 pTag  = " + pTag + " pos = " + pos + " ");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The soft reference may have been cleared, or its bitmap recycled,
							// before this runs; in that case the view and the state are both left
							// unchanged.
							if (sb != null && sb.get() != null && !sb.get().isRecycled()) {
								LogWD.writeMsg(this, 1 << 8, "刷新图片+++++++++++++++++++ 加载原图 ----》 position  = " + pos + " --viewPager.getCurrentItem() = " + viewPager.getCurrentItem());
								photoView.setImageBitmap(sb.get());
								// The state changes only after the bitmap is really in the view,
								// and showLoadImgInfo then clears isLoadThumb on the UI thread.
								isLoadSuccessMap.put(pos, LoadType.LOAD_ORIGINAL);
								showLoadImgInfo(LoadType.LOAD_ORIGINAL, pos, true);
							}
						}
					});
					// Stops at the first matching child.
					return;
				}
			}
		}
	}
	/**
	 * Posted to the UI thread; for every off-screen child not in LOAD_THUMB, it reloads the
	 * thumbnail with the same path rules as loadThumbWithGlide, but without the isLoadThumb guard
	 * or the 0.2 preview.
	 */
	public void setCachePagerThumb() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int count = viewPager.getChildCount();
				for (int i = 0; i < count; i++) {
					if (viewPager.getChildAt(i) instanceof PhotoView) {
						final PhotoView photoView = (PhotoView) viewPager.getChildAt(i);
						final int position = (Integer) photoView.getTag();
						if (position != viewPager.getCurrentItem()) {
							if (isLoadSuccessMap.get(position) == LoadType.LOAD_THUMB) {
								LogWD.writeMsg(this, 1 << 8, "abcdefg setCachePagerThumb 当前加载的是缩略图 position=" + position + "-loadType = " + String.valueOf(isLoadSuccessMap.get(position)));
							}else{
								LogWD.writeMsg(this, 1 << 8, "abcdefg setCachePagerThumb 当前加载的不是缩略图 position=" + position + "-loadType = " + String.valueOf(isLoadSuccessMap.get(position)));
								// This return leaves the whole runnable, so children after an
								// out-of-range tag are not visited.
								if (position >= mFileNodeList.size())
									return;
								String filePath = "";
								final FileNode fileNode = mFileNodeList.get(position);
								if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
									if (fileNode.isFileIsLocal()) {
										filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
									} else {
										filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
									}
								} 
								final int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
								
								if (new File(fileNode.acceptFileThumbLocalSavePath()).exists()) {
									filePath = fileNode.acceptFileThumbLocalSavePath();
									LogWD.writeMsg(this, 1 << 8, "setCachePagerThumb 上-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
								} else {
									LogWD.writeMsg(this, 1 << 8, "setCachePagerThumb 上-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
								}
								final String fp = filePath;
								Glide.with(WDApplication.getInstance().getApplicationContext())
										.load(filePath)
										.placeholder(photoView.getDrawable())
										.error(id)
										.listener(new RequestListener<String, GlideDrawable>() {

											@Override
											public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
												isLoadSuccessMap.put(position, LoadType.LOAD_DEFAULT);
												LogWD.writeMsg(this, 1 << 8, "setCachePagerThumb 上-->加载缩略图-->失败 filePath=" + fp);
												if (getCurrentPageIndex() == position) {
													showLoadImgInfo(LoadType.LOAD_DEFAULT, position, true);
												}
												// 加载缩略图失败，jpg文件重新生成缩略图
												new VoidThread() {
													@Override
													public void doInBackground() {
														if (fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
															NetCacheUtils netCacheUtils = new NetCacheUtils();
															netCacheUtils.setmFileNode(fileNode, photoView);
															netCacheUtils.getThumbForJPG();
														}
													}
												}.start();
												return false;
											}

											@Override
											public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
												isLoadSuccessMap.put(position, LoadType.LOAD_THUMB);
												if (getCurrentPageIndex() == position) {
													showLoadImgInfo(LoadType.LOAD_THUMB, position, true);
												}
												return false;
											}
										})
										.into(photoView);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 获取当前的索引
	 * */
	public int getCurrentPageIndex() {
		// -1 stands for having no pager; map lookups with it return null.
		return viewPager != null ? viewPager.getCurrentItem() : -1;
	}

	/**
	 * Set the listener which will be notified when the Photo view is clicked. 
	 * @param listener The listener for receiving callbacks to Photo clicks.
	 */
	public void setOnPhotoViewClickListener(OnPhotoViewClickListener listener) {
		this.listener = listener;
	}

	public void showLoadImgInfo(final LoadType type, final int position, final boolean isCurrentPager) {
		// Posts the notification to the main thread. Every call in this class passes true for
		// isCurrentPager.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// With no listener the event is dropped, and for LOAD_ORIGINAL this means
				// isLoadThumb is not cleared either.
				if (loadPictureStateChangeListener == null)
					return;
				switch (type) {
				case LOAD_DEFAULT:
					loadPictureStateChangeListener.onLoadDefaultPicture(position, isCurrentPager);
					break;
				case LOAD_THUMB:
					loadPictureStateChangeListener.onLoadThumb(position, isCurrentPager);
					break;
				case LOAD_ORIGINAL: // 加载原图完成，给原图更新标志
					isLoadThumb = false;
					loadPictureStateChangeListener.onLoadPicFinish(position, isCurrentPager);
					break;
				}
			}
		});
	}

	public void setOnLoadPictureStateChangeListener(OnLoadPictureStateChangeListener loadPictureStateChangeListener) {
		this.loadPictureStateChangeListener = loadPictureStateChangeListener;
	}

	/**
	 * All three callbacks arrive on the main thread through showLoadImgInfo, one for each
	 * LoadType.
	 */
	public interface OnLoadPictureStateChangeListener {

		void onLoadDefaultPicture(int postion, boolean isCurrentPager);

		void onLoadThumb(int position, boolean isCurrentPager);

		void onLoadPicFinish(int position, boolean isCurrentPager);
	}

	/**
	 * Lets callers set isLoadThumb back to true before loading thumbnails again, or set it to
	 * false to suppress the next local-thumbnail result for a page showing the original.
	 */
	public void setLoadThumb(boolean isLoadThumb) {
		this.isLoadThumb = isLoadThumb;
	}
}
