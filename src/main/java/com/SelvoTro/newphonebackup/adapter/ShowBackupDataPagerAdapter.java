/*
 * Feeds a pager of pages, each showing up to three photo thumbnails from one list of FileNodes.
 * instantiateItem inflates a page and fills its three image slots through setThumb, which loads
 * with Glide. A tap on any page sends a fixed message to the handler passed in by the owner.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnofen.application.R;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 备份图片-顶部轮播的图片轮播器
 * 
 * 
 */
public class ShowBackupDataPagerAdapter extends PagerAdapter implements View.OnClickListener{

	/**
	 * Keyed by page index: getCount uses the map's size and instantiateItem calls get(position),
	 * so keys must run from 0 to size-1 with no gaps.
	 */
	private HashMap<Integer, List<FileNode>> groupShowData;
	/**
	 * Overwritten by every instantiateItem call, so these three fields hold only the views of the
	 * page built last.
	 */
	private ImageView mShowPhotoOne;
	private ImageView mShowPhotoTwo;
	private ImageView mShowPhotoThree;
	private Context mContext;
	private Handler handler;
	
	public ShowBackupDataPagerAdapter(HashMap<Integer, List<FileNode>> groupShowData,Context context,Handler handler) {
		this.groupShowData = groupShowData;
		this.mContext = context;
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		return groupShowData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so comparing identity is enough
		// here.
		return view == object;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object); 
		System.gc();
		System.gc();
	}
	
	@Override  
    public Object instantiateItem(ViewGroup container, int position) {  
		View view = View.inflate(mContext, R.layout.backup_group_show_item, null);
		mShowPhotoOne = (ImageView) view.findViewById(R.id.show_photo_one);
		mShowPhotoTwo = (ImageView) view.findViewById(R.id.show_photo_two);
		mShowPhotoThree = (ImageView) view.findViewById(R.id.show_photo_three);
		List<FileNode> list = groupShowData.get(position);
		// A fourth or later node also goes into the third slot, and each load replaces the one
		// before it. With five nodes, the third view shows the fifth.
		for (int i = 0; i < list.size(); i++) {
			FileNode fileNode = list.get(i);
			if(i == 0){
				setThumb(fileNode, mShowPhotoOne);
			}else if(i == 1){
				setThumb(fileNode, mShowPhotoTwo);
			}else{
				setThumb(fileNode, mShowPhotoThree);
			} 
		}
		// Clears slots that short lists leave unused. An empty list leaves all three views
		// untouched.
		if(list.size() == 1){
			mShowPhotoTwo.setImageBitmap(null);
			mShowPhotoThree.setImageBitmap(null);
		}else if(list.size() == 2){
			mShowPhotoThree.setImageBitmap(null);
		}
		
        view.setOnClickListener(this);  
        container.addView(view);  
        return view;  
    }
	
	/** 加载一张轮播的图片 */
	private void setThumb(FileNode fileNode, ImageView imageView) {
		Glide.with(mContext)
			.load(fileNode.getFilePath())
			.placeholder(R.drawable.ic_explorerview_imagehumb)
			.error(R.drawable.ic_explorerview_imagehumb)
			.skipMemoryCache(true)
			.into(imageView);
		System.gc();
		System.gc();
	}
	
	@Override
	public void onClick(View v) {
		// Sends message code 2 to the owner's handler. Which page was tapped is not passed on.
		handler.sendEmptyMessage(2);
	}
	
	public void setShowData(HashMap<Integer, List<FileNode>> groupShowData){
		this.groupShowData = groupShowData;
	}

}
