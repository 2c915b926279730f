/*
 * Holds the three image views of one thumbnail row, looked up once by id so the adapter can bind
 * and toggle them on every rebind.
 */
package com.SelvoTro.photoPreview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valnofen.application.R;

public class ThumbViewHolder extends RecyclerView.ViewHolder{

	 public ImageView iv;
	 public ImageView iv_big;
	 public ImageView iv_border;
	public ThumbViewHolder(View itemView) {
		super(itemView);
		 iv = (ImageView) itemView.findViewById(R.id.iv_pic_thumb);
		 iv_big = (ImageView) itemView.findViewById(R.id.iv_pic_thumb_big);
		 iv_border= (ImageView) itemView.findViewById(R.id.iv_border);
	}
}
