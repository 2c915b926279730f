/*
 * Shows file thumbnails in an adapter view, giving each newly bound cell a short random swing into
 * place; setItem lets a caller swap the image of a cell already on screen and flip it in around
 * the X or Y axis.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valnofen.application.R;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;
import java.util.Random;

public class ShowBackupDataAdapter extends BaseAdapter  {

	private Context mContext;
	private List<FileNode> showDatas;
	/**
	 * Created lazily on the first animation and then reused.
	 */
	private Random random;

	public ShowBackupDataAdapter(Context context, List<FileNode> list) {
		this.mContext = context;
		this.showDatas = list;
	}
	@Override
	public int getCount() {
		return showDatas ==null || showDatas.size() == 0? 0: showDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return showDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.backup_show_data_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FileNode fileNode = showDatas.get(position);
		setThumb(fileNode, viewHolder.imageView);
		setAnimation(viewHolder.imageView);
		return convertView;
	}

	private void setThumb(FileNode fileNode, ImageView imageView) {
		// Glide's memory cache is skipped, so each bind decodes the image again rather than
		// reusing a cached bitmap.
		Glide.with(mContext).load(fileNode.getFilePath()).skipMemoryCache(true).into(imageView);
		System.gc();
		System.gc();
	}

	private void setAnimation(ImageView imageView) {
		if(random ==null){
			random = new Random();
		}
		// nextInt(46) gives 0 to 45, so the start angle is 315 to 360 degrees: a draw of 20 starts
		// at 335 and turns 25 degrees about the view centre to 360 in 500 ms, and 45 gives no
		// visible turn.
		float rota = (float)(random.nextInt(46)+315);
		RotateAnimation animation = new RotateAnimation(rota,
				360.f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		imageView.startAnimation(animation);
	}

	private void setRotaAnimation(final ImageView imageView, final FileNode fileNode, final boolean isRootX) {
		final ObjectAnimator invisToVis;
		if(isRootX){
			// Starts at -90 degrees, edge-on to the viewer, and turns to 0 over one second so the
			// new image appears to flip in.
			invisToVis = ObjectAnimator.ofFloat(imageView, "rotationX", -90, 0);
		}else {
			invisToVis = ObjectAnimator.ofFloat(imageView, "rotationY", -90, 0);
		}

		invisToVis.setDuration(1000);
		invisToVis.start();
	}

	public void setItem(final View view, FileNode fileNode, boolean isRootX) {
		// The view must come from getView, since its tag is read as this adapter's ViewHolder.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		setThumb(fileNode, viewHolder.imageView);
		setRotaAnimation(viewHolder.imageView, fileNode, isRootX);

	}

	private class ViewHolder{
		ImageView imageView;

		public ViewHolder(View view){
			imageView = (ImageView) view.findViewById(R.id.show_data_image);
		}
	}
}
