/*
 * Builds a storage summary inside a given LinearLayout. Each disk in the disk list gets a white
 * vertical block titled with its nickname. The partition lists are then searched for the one whose
 * device name equals the disk's name, and each used partition in it adds a horizontal row to that
 * block. A row has three weighted columns: the name and total size, a CustomProgressBar showing
 * used against total, and the available size. All sizes are dp values converted to pixels through
 * AppSrceenInfo. A separate method restyles a standard ProgressBar by replacing its progress layer
 * with a gradient.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.util.List;

public class StorageView {

	/**
	 * Only used to look up the localized "available" label string.
	 */
	private Context mContext;

	public StorageView(Context context){
		this.mContext = context;
	}
	
	/**
	 * Clears the layout first, so calling this again with fresh lists rebuilds the whole view
	 * instead of appending to it. The disk list and the partition list must both be non-null.
	 */
	public void createDiskView(final LinearLayout layout, DiskInfoList diskInfoList, List<DiskPartInfoList> listDiskPartInfoLists) {
		layout.removeAllViews();
		// This one params object is shared by every disk block, so changing it later would change
		// all of them.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		DiskInfo disk;
		for (int i = 0; i < diskInfoList.getmListDiskInfo().size(); i++) {
			disk = (DiskInfo) diskInfoList.getmListDiskInfo().get(i);
			LinearLayout diskLL = new LinearLayout(layout.getContext());
			diskLL.setLayoutParams(params);
			diskLL.setOrientation(LinearLayout.VERTICAL);
			diskLL.setBackgroundColor(Color.WHITE);
			TextView disktitle = new TextView(layout.getContext());
			disktitle.setTextColor(Color.BLACK);
			setTextView(disktitle, disk.getNickySecond());
			diskLL.addView(disktitle);
			// The block is attached before its rows exist, so blocks added before an early return
			// below stay on screen.
			layout.addView(diskLL);
			for (int v = 0; v < listDiskPartInfoLists.size(); v++) {
				
				DiskPartInfoList partInfo = listDiskPartInfoLists.get(v);
				// A null partition list or a null disk ends the whole method, not just this pass,
				// so later disks get no block at all.
				if(partInfo == null || disk == null){
					return;
				}
				// A disk with no matching list shows only its title. If several lists carry the
				// disk's name, each one adds its rows.
				if (partInfo.getDevName().equals(disk.getDiskName())) {
					for (int j = 0; j < partInfo.getListDiskPartInfo().size(); j++) {
						DiskPartInfo part = (DiskPartInfo) partInfo.getListDiskPartInfo().get(j);
						// Partitions that are not in use get no row.
						if (part.isUsed()) {
							// The same params are reused for all three columns. With weight 1
							// each, leftover width is split equally among them.
							LayoutParams paramspart = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							paramspart.weight = 1;
							paramspart.gravity = Gravity.CENTER;
							LinearLayout partLl = new LinearLayout(layout.getContext());
							partLl.setOrientation(LinearLayout.HORIZONTAL);
							// These margins are set on the row's own params object, so they
							// only apply to this row.
							LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							// 15dp margins on the left, top and right, with none at the bottom, so
							// consecutive rows are separated by their top margin only.
							rowParams.setMargins(AppSrceenInfo.getInstance().dip2px(15.0f),
											 AppSrceenInfo.getInstance().dip2px(15.0f),
											 AppSrceenInfo.getInstance().dip2px(15.0f), 0);

							partLl.setLayoutParams(rowParams);

							LinearLayout partLlFinal = new LinearLayout(layout.getContext());
							partLlFinal.setOrientation(LinearLayout.VERTICAL);
							partLlFinal.setGravity(Gravity.CENTER);
							
							CustomProgressBar pb = new CustomProgressBar(layout.getContext());
							pb.setLayoutParams(new ViewGroup.LayoutParams(AppSrceenInfo.getInstance().dip2px(125.0f), AppSrceenInfo.getInstance().dip2px(125.0f)));
							pb.setPointStroke(AppSrceenInfo.getInstance().dip2px(8.0f),  AppSrceenInfo.getInstance().dip2px(3.0f));
							// The ring's sweep is derived from the partition's used and total
							// amounts.
							pb.setPointSweepAngle(part.getUnFree(),  part.getTotal());
							pb.setViewSize(AppSrceenInfo.getInstance().dip2px(108.0f), AppSrceenInfo.getInstance().dip2px(108.0f));
							pb.setRectFSize(AppSrceenInfo.getInstance().dip2px(19.0f), AppSrceenInfo.getInstance().dip2px(19.0f), 
											AppSrceenInfo.getInstance().dip2px(89.0f), AppSrceenInfo.getInstance().dip2px(89.0f),
											AppSrceenInfo.getInstance().dip2px(33.0f), AppSrceenInfo.getInstance().dip2px(54.0f), 
											AppSrceenInfo.getInstance().dip2px(16.0f));

							TextView diskPbName = new TextView(layout.getContext());
							setTextView(diskPbName, disk.getVendor());
							diskPbName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
							diskPbName.setTextColor(Color.BLACK);

							partLlFinal.addView(pb);
							
							
							LinearLayout partpb = new LinearLayout(layout.getContext());
							partpb.setGravity(Gravity.CENTER);
							partpb.setOrientation(LinearLayout.HORIZONTAL);
							
							TextView diskPartNamePb = new TextView(layout.getContext());
							setTextView(diskPartNamePb, getDiskName(part.getPath())+": ");
							diskPartNamePb.setTextColor(Color.BLACK);
							
							TextView diskPartSize = new TextView(layout.getContext());
							// The free amount is turned into a string before formatting and placed
							// on a second line under the localized label.
							setTextView(diskPartSize, Strings.getString(R.string.Settings_Label_Content_Available, mContext)+"\n"+ UtilTools.FormetkbTo("" + part.getFree()));
							diskPartSize.setTextColor(Color.BLACK);
							diskPartSize.setGravity(Gravity.CENTER);

							partpb.addView(diskPartSize);
							
							LinearLayout partpbTotal = new LinearLayout(layout.getContext());
							partpbTotal.setGravity(Gravity.CENTER);
							partpbTotal.setOrientation(LinearLayout.VERTICAL);
							
							TextView diskPartName = new TextView(layout.getContext());
							diskPartName.setGravity(Gravity.CENTER);
							// The label is whatever UtilTools.getFileName returns for the
							// partition path.
							setTextView(diskPartName, getDiskName(part.getPath()));
							diskPartName.setTextColor(Color.BLACK);
							
							TextView diskPartSizeTotal = new TextView(layout.getContext());
							diskPartSizeTotal.setGravity(Gravity.CENTER);
							setTextView(diskPartSizeTotal, UtilTools.FormetkbTo("" + part.getTotal()));
							diskPartSizeTotal.setTextColor(Color.BLACK);
							
							partpbTotal.addView(diskPartName);
							partpbTotal.addView(diskPartSizeTotal);
							
							// Column order from left to right is name and total, then the ring,
							// then the available size.
							partLl.addView(partpbTotal, paramspart);
							partLl.addView(partLlFinal, paramspart);
							partLl.addView(partpb, paramspart);

							// The row's own params are passed again here, so these margins are the
							// ones the row ends up with.
							diskLL.addView(partLl, rowParams);
						}
					}
				}
			}
		}

	}
	
	private void setTextView(TextView view, String content) {
		view.setText(content);
	}

	private String getDiskName(String path) {

		return UtilTools.getFileName(path);

	}

	/**
	 * The bar's progress drawable must be a LayerDrawable, or the cast throws. A new array of the
	 * same size is filled layer by layer, keeping each layer's index.
	 */
	public void showProgressBarStyle(Context context, ProgressBar bar) {
		LayerDrawable proDrawable = (LayerDrawable) bar.getProgressDrawable();
		Drawable[] outDrawables = new Drawable[proDrawable.getNumberOfLayers()];
		for (int i = 0; i < proDrawable.getNumberOfLayers(); i++) {
			switch (proDrawable.getId(i)) {
				case android.R.id.background: // 设置背景图像
					outDrawables[i] = proDrawable.getDrawable(i);
					break;
					
				case android.R.id.progress: // 设置进度图像
					// The gradient runs from red at the top to grey at the bottom.
					GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.parseColor("#FF0000"),Color.parseColor("#ff747674")});//新建定义一个颜色渐变的显示
					mDrawable.setGradientCenter(0.0f, 0.75f);//渐变的坐标 其中0.0f为最左边，0.5为中间，1.0为最右边
					mDrawable.setGradientRadius((float) (Math.sqrt(5) * 60));//定义渐变的半径
					mDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置渐变类型 LINEAR_GRADIENT是颜色线性渐变
					mDrawable.setCornerRadii(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 });//设置渐变边角的弧度
					// The existing progress layer must be a ClipDrawable; it is read only for its
					// current level.
					ClipDrawable cDrawable = (ClipDrawable) proDrawable.getDrawable(i);//复制以前进度图片样式的信息
					ClipDrawable percentagecDrawable = new ClipDrawable(mDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);//新建一个ClipDrawable，并将信息（主要是ClipDrawable.HORIZONTAL,有水平的还有竖直的）复制进去
					// Copying the level keeps the visible progress unchanged. For example, level
					// 5000 out of 10000 still shows the left half of the new gradient.
					percentagecDrawable.setLevel(cDrawable.getLevel());//将原有进度的相关信息复制到改变样式的ClipDrawable中
					outDrawables[i] = percentagecDrawable;
					break;
					
				case android.R.id.secondaryProgress: // 设置第二进度图像
					outDrawables[i] = proDrawable.getDrawable(i);
					break;
				default:
					break;
			}
		}
		// Layers keep their original order, so the background is still drawn beneath the progress.
		LayerDrawable finalProDrawable = new LayerDrawable(outDrawables);
		bar.setProgressDrawable(finalProDrawable);
	}



}
