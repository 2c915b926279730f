/*
 * A RecyclerView adapter that shows a strip of thumbnails for a list of file nodes, each item
 * holding a small image and a larger, bordered image, with the large one shown only for the
 * current position. Each thumbnail is looked up first in an in-memory bitmap cache, then in a
 * saved local thumbnail file, then at a decoded local path or a device URL built from the
 * registered device's IP and port. Glide or Universal Image Loader does the loading. Glide
 * callbacks for remote files record per-position success in isLoadSuccessMap, and on failure they
 * pass .jpg/.jpeg nodes to NetCacheUtils on a background thread. Focus and clicks update
 * currentPosition and notify the select listener, which is called without a null check and so must
 * be set first.
 */
package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.BImageLoad.thread.VoidThread;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is the click listener for every inflated item view; the clicked position comes from
 * the view tag written in onBindViewHolder.
 */
public class ThumbRecyclerViewAdapter extends RecyclerView.Adapter<ThumbViewHolder> implements View.OnClickListener{

	private Context 			context;
	private List<FileNode>		fileNodeList;
	/**
	 * Index of the highlighted item, compared against each bound position; changing it does not
	 * rebind anything, so visibility only updates after the caller notifies the adapter.
	 */
	private  int 				currentPosition;
	private LayoutInflater      inflater;
	/**
	 * Holds only the most recently inflated item view.
	 */
	private View 				view;
	private OnItemSelectListener mSelectListener;
	/**
	 * Maps position to whether the last Glide load for a remote file succeeded; the small and big
	 * image both write the same key, so whichever callback runs last decides the value.
	 */
	public Map<Integer, Boolean> isLoadSuccessMap = Collections.synchronizedMap(new HashMap<Integer, Boolean>());

	/**
	 * The device address is read once at construction, so later changes to the registered device
	 * are not seen by this adapter.
	 */
	protected String mDeviceIp;
	protected int mDevicePort;
	public ThumbRecyclerViewAdapter(Context context, List<FileNode> fileNodeList, int currentPosition) {
		this.context = context;
		this.fileNodeList = fileNodeList;
		this.currentPosition =currentPosition;
		inflater =LayoutInflater. from(context);
		mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getDeviceIP();
		mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
				.getDeviceInfoBean().getPort();
		// The map is filled with false on a background thread, so a caller reading it right after
		// construction may find positions with no entry yet; an entry a Glide callback wrote first
		// is kept.
		new VoidThread() {
			@Override
			public void doInBackground() {
				for (int i = 0; i < fileNodeList.size(); i++) {
					synchronized (isLoadSuccessMap) {
						if (!isLoadSuccessMap.containsKey(i)) {
							isLoadSuccessMap.put(i, false);
						}
					}
				}
			}
		}.start();
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null parent, the layout_ attributes of the item layout's root are not applied.
		view =inflater .inflate( com.valnofen.application.R.layout.item_pic_thumb, null);
		 view.setOnClickListener(this);
		return	new ThumbViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ThumbViewHolder holder, int position) {
		// Holders are recycled, so the position tags are rewritten on every bind and listeners
		// read the tag at event time rather than a captured position.
		holder.itemView.setTag(position);
		final FileNode fileNode = fileNodeList.get(position);
		holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.iv.setTag(position);
		holder.iv_big.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.iv_big.setTag(position);
		// Focusing either image makes its position current and notifies the select listener, but
		// the visibility swap below waits for a rebind.
		holder.iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentPosition = (int) holder.iv.getTag();
					mSelectListener.onItemSelect(holder.iv, currentPosition);

				}
			}
		});
		holder.iv_big.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					currentPosition = (int) holder.iv_big.getTag();
					mSelectListener.onItemSelect(holder.iv_big, currentPosition);
				}
			}
		});
		// Both images are filled on every bind, so a later rebind only has to flip visibility.
		loadMediaThumb(fileNode, holder.iv,position,0);
		loadMediaThumb(fileNode, holder.iv_big,position,1);
		// Example: with currentPosition 3, binding position 3 shows iv_big and the border;
		// INVISIBLE keeps the small image's layout space.
		if (currentPosition == position) {
			holder.iv_big.setVisibility(View.VISIBLE);
			holder.iv_border.setVisibility(View.VISIBLE);
			holder.iv.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_big.setVisibility(View.INVISIBLE);
			holder.iv_border.setVisibility(View.INVISIBLE);
			holder.iv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * type 0 is the small image, which gets the type's placeholder and error drawable, and any
	 * other value is the big image, which gets neither. If filePath stays empty the view is not
	 * touched and keeps its previous drawable.
	 */
	private void loadMediaThumb(final FileNode fileNode, final ImageView mThumbImage, final int position,int type) {
		String filePath = "";
		if (MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath())!=null) {
			mThumbImage.setImageBitmap(MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath()));
		}
		else {
			if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
				if (fileNode.isFileIsLocal()) {
					// Local paths are URL-decoded and "%20" is replaced with a space.
					filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20"," ");
				} else {
					filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
				}
			}
			// The per-type drawable also serves as the marker that loadThumb compares against.
			int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
			if (!filePath.equals("")) {
				if (fileNode.isFileIsLocal()) {
					// types 4 and 5 go through ImageLoader instead of Glide
					if (fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5) {
						ImageLoader.getInstance().displayImage(filePath, mThumbImage,WDApplication.getInstance().getOptions());
					} else {
						// A saved local thumbnail replaces the decoded path when that file exists.
						if (new File(fileNode.acceptFileThumbLocalSavePath()).exists()) {
							filePath = fileNode.acceptFileThumbLocalSavePath();
							LogWD.writeMsg(this, 256,
									"下-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
						} else {
							LogWD.writeMsg(this, 256,
									"下-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
						}
						if (type == 0) {
							Glide.with(WDApplication.getInstance().getApplicationContext()).load(filePath).placeholder(id)
									.error(id).centerCrop().into(mThumbImage);
						}else {
							Glide.with(WDApplication.getInstance().getApplicationContext()).load(filePath).centerCrop().into(mThumbImage);
						}
					}
				} else {
					// Remote files also prefer a saved local thumbnail over the device URL.
					if (new File(fileNode.acceptFileThumbLocalSavePath()).exists()) {
						filePath = fileNode.acceptFileThumbLocalSavePath();
						LogWD.writeMsg(this, 256,
								"下-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
					} else {
						LogWD.writeMsg(this, 256,
								"下-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
					}
					// fp is a final copy for the listeners, since filePath was reassigned above.
					final String fp = filePath;
					if(type==0) {
						Glide.with(WDApplication.getInstance().getApplicationContext()).load(filePath).placeholder(id).error(id).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								// Returning false lets Glide still apply the error drawable. The
								// lowercase check means "IMG.JPG" also gets the NetCacheUtils
								// fallback.
								isLoadSuccessMap.put(position,false);
								LogWD.writeMsg(this, 256,
										"【刷新下面缩略图】下-->加载缩略图-->失败 filePath=" + fp);
								new VoidThread(){
									@Override
									public void doInBackground() {
										if (fileNode.getFileName().toLowerCase().endsWith(".jpg")||fileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
											NetCacheUtils netCacheUtils = new NetCacheUtils();
											netCacheUtils.setmFileNode(fileNode, mThumbImage);
											netCacheUtils.getThumbForJPG();
										}
									}
								}.start();
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								// Returning false lets Glide put the loaded image into the view
								// itself.
								isLoadSuccessMap.put(position,true);
								LogWD.writeMsg(this, 256,
										"【刷新下面缩略图】 下-->加载缩略图-->成功 filePath=" + fp);
								return false;
							}
						}).into(mThumbImage);
					}else{
						// Same flow as above, minus placeholder and error drawables, writing the
						// same position key.
						Glide.with(WDApplication.getInstance().getApplicationContext()).load(filePath).centerCrop().listener(new RequestListener<String, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								isLoadSuccessMap.put(position,false);
								LogWD.writeMsg(this, 256,
										"【刷新下面缩略图】下-->加载缩略图-->失败 filePath=" + fp);
								new VoidThread(){
									@Override
									public void doInBackground() {
										if (fileNode.getFileName().toLowerCase().endsWith(".jpg")||fileNode.getFileName().toLowerCase().endsWith(".jpeg")) {
											NetCacheUtils netCacheUtils = new NetCacheUtils();
											netCacheUtils.setmFileNode(fileNode, mThumbImage);
											netCacheUtils.getThumbForJPG();
										}
									}
								}.start();
								return false;
							}
							@Override
							public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								isLoadSuccessMap.put(position,true);
								LogWD.writeMsg(this, 256,
										"【刷新下面缩略图】 下-->加载缩略图-->成功 filePath=" + fp);
								return false;
							}
						}).into(mThumbImage);
					}
				}
			}
		}
	}

	/**
	 * The caller must notify the adapter for the highlight to move.
	 */
	public void setCurrentPosition(int pos){
		this.currentPosition =pos ;
	}
	@Override
	public int getItemCount() {
		return fileNodeList.size();
	}
	@Override
	public void onClick(View v) {
		if( listener!=null){
			listener.onThumbClick(v, (int) v.getTag());
			mSelectListener.onItemSelect(v, (int) v.getTag());
		}

	}
	private OnThumbOnClickListener listener;
	public  interface OnThumbOnClickListener{
		public void onThumbClick(View v, int position);
	}
	public  interface OnItemSelectListener{
		public void onItemSelect(View v, int position);
	}
	public void setOnThumbOnClickListener(OnThumbOnClickListener onThumbOnClickListener){
		this.listener = onThumbOnClickListener;
	}

	/**
	 * Retries a position from outside the bind cycle by reloading both images with index as the
	 * position.
	 */
	public void loadThumb(ImageView imageView,ImageView imageView_big,FileNode fileNode, int index) {

		int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
		// reload only while the view still shows the placeholder
		if(imageView != null && imageView.getDrawable() != null){
			// Matches when the small image still shows the type's drawable as placeholder or
			// error, so a loaded thumbnail is never reloaded.
			if(imageView.getDrawable().getCurrent().getConstantState().equals(context.getResources().getDrawable(id).getConstantState()))
			{
				LogWD.writeMsg(this, 256,
						"【刷新下面缩略图】-->loadThumb 刷新+++++++index=" + index + "---fileNode=" + fileNode.getFileDevPath());
				loadMediaThumb(fileNode,imageView, index, 0);
				loadMediaThumb(fileNode,imageView_big, index, 1);
			}
		}
	}

	/**
	 * Adding 0.5 before truncating rounds to nearest: 11dp at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns a copy stretched to exactly newWidth by newHeight, without keeping the aspect ratio.
	 * The origin bitmap is recycled unless it is itself returned, so callers must not use it afterwards
	 * except through the result. Returns null for null
	 * or recycled input, or when memory runs out.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		Bitmap newBM = null;
		if (origin != null) {
			try {
				if (!origin.isRecycled()) {
					int height = origin.getHeight();
					int width = origin.getWidth();
					// Example: 200x100 scaled to 100x100 gives factors 0.5 and 1.0, squashing the
					// width only.
					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
					// createBitmap can return origin itself, and recycling it then would destroy
					// the result.
					if (newBM != origin && !origin.isRecycled()) {
						origin.recycle();
					}
				}
			} catch (OutOfMemoryError e) {
				newBM = null;
			}

		}
		return newBM;
	}
}
