/*
 * Builds the pages of a ViewPager from the shared player's playlist. The current track's page
 * shows the cached thumbnail, which rotates endlessly while music plays, and every other page
 * shows its file name without extension. The adapter keeps a reference to the current page's image
 * view, so startAnimation and clearAnimation act on it, and destroying any page stops that
 * rotation. Returning POSITION_NONE makes each notifyDataSetChanged rebuild every page, re-reading
 * the current index and thumbnail.
 */
package com.SelvoTro.newmusicplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave;
import com.valnofen.application.R;
import com.renvenix.utils.UtilTools;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

public class ThumbViewPagerAdapter extends PagerAdapter {

    private Context   mContext;
    /**
     * Starts as the view given to the constructor and is replaced by the current page's photo when
     * that page is built.
     */
    private ImageView mThumdImage = null;
    private Bitmap    bitmap;

    public ThumbViewPagerAdapter(Context ctx,ImageView imageView) {
        this.mContext = ctx;
        this.mThumdImage = imageView;
    }

    @Override
    public int getCount() {
        // A negative size is clamped to zero pages.
        int size = MusicPlayerInstance.getInstance().getDataSize();
        return size > 0 ? size : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // This runs for any destroyed page, not only the current one.
        if(null != mThumdImage)
            mThumdImage.clearAnimation();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.playing_music_thumb_item, null);

        ImageView photo = (ImageView) view.findViewById(R.id.playing_music_photo);
        TextView musicName = (TextView) view.findViewById(R.id.next_playing_music_name);
        bitmap = MusicDatarTempSave.getInstance().getmThumb();
        int curIndex = MusicPlayerInstance.getInstance().getCurIndex();
        // A current page with no cached thumbnail matches neither branch and keeps the layout's
        // defaults.
        if (null != bitmap && curIndex == position){
            musicName.setText("");
            photo.setImageBitmap(bitmap);
            mThumdImage = photo;
            boolean isAnimation = MusicPlayerInstance.getInstance().getMusicStatus();
            if(isAnimation){
                startAnimation();
            }
        }
        else if (curIndex != position){
                FileNode fileNode = MusicPlayerInstance.getInstance().getData().get(position);
                if(null != fileNode) {
                    String name = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
                    if (name.contains(".")) {
                        // Only the last extension is stripped, so "song.live.mp3" becomes
                        // "song.live".
                        name = name.substring(0, name.lastIndexOf("."));
                    }
                    musicName.setText(name);
                }
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
      //每次启动更新
        return POSITION_NONE;
    }

    public void startAnimation()
    {
        // The pivot is the view's centre, and the view turns once every 20 seconds at constant
        // speed until it is cleared.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(20000);
        LinearInterpolator lin = new LinearInterpolator();
        ra.setInterpolator(lin);
        ra.setRepeatCount(Animation.INFINITE);  //设置重复次数
        if(null != mThumdImage)
            mThumdImage.startAnimation(ra);
    }

    public void clearAnimation()
    {
        if(null != mThumdImage)
            mThumdImage.clearAnimation();
    }

}
