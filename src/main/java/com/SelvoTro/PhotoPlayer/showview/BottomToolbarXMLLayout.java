/*
 * A bottom control bar for the photo player that turns button taps into command messages. It
 * inflates its layout into itself and wires every button to one click listener. Each tap posts an
 * empty message to the handler passed to the constructor, with only a command code set. The bar
 * never changes its own state on a tap, so the owner must update the play button and repeat icon
 * through the setters. The DLNA and Chromecast buttons are shown or hidden from global function
 * switches.
 */
package com.SelvoTro.PhotoPlayer.showview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.App;

@SuppressLint("ViewConstructor")
public class BottomToolbarXMLLayout extends LinearLayout implements View.OnClickListener
{
	/**
	 * Command codes placed in the message's what field. They are the only way the receiver can
	 * tell which button was tapped.
	 */
	public static final int HANDER_MESSAGE_BOTTOM_TOOLBAR_REPEAT_COMMAND = 1;
	public static final int HANDER_MESSAGE_BOTTOM_TOOLBAR_PLAY_COMMAND = 2;
	public static final int HANDER_MESSAGE_BOTTOM_TOOLBAR_MUSIC_SELECT_COMMAND = 3;
	public static final int HANDER_MESSAGE_BOTTOM_TOOLBAR_FORWARD_COMMAND = 4;
	public static final int HANDER_MESSAGE_BOTTOM_TOOLBAR_DLNA_PUSH_COMMAND = 6;
	public static final int HANDER_MESSAGE_BOTTOM_TOOLBAR_CHROMECAST_PUSH_COMMAND = 7;
	
	private Context mContext;
	private Handler mComHandler;
	private View contentView;

	private ImageView repeatIV;
	private ColorImageView playOrPauseIV, shareIV, dlnaPushIV, chromeCastPushIV;

	/**
	 * The layout is inflated during construction, so the handler and context must be ready before
	 * this runs.
	 */
	public BottomToolbarXMLLayout(Context context, Handler comHandler) {
		super(context);
		mContext = context;
		mComHandler = comHandler;
		initView();
	}

	private void initView() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.photopreview_bottom_controlbar, this);
		repeatIV = (ColorImageView) contentView.findViewById(R.id.iv_photoPlayView_bottomToolbar_repeat);
		playOrPauseIV = (ColorImageView) contentView.findViewById(R.id.iv_photoPlayView_bottomToolbar_playOrPause);
		shareIV = (ColorImageView) contentView.findViewById(R.id.iv_photoPlayView_bottomToolbar_share);
		dlnaPushIV = (ColorImageView) contentView.findViewById(R.id.iv_photoPlayView_bottomToolbar_dlnaPush);
		chromeCastPushIV = (ColorImageView) contentView.findViewById(R.id.iv_photoPlayView_bottomToolbar_chromeCastPush);
		
		repeatIV.setOnClickListener(this);
		playOrPauseIV.setOnClickListener(this);
		shareIV.setOnClickListener(this);
		dlnaPushIV.setOnClickListener(this);
		chromeCastPushIV.setOnClickListener(this);
		
		// Sets button visibility once at construction; call judgePushBtnShow again to pick up
		// later changes to the switches.
		judgePushBtnShow();
	}

	/**
	 * Reads the static switches on every call. A false switch uses GONE, so the hidden button also
	 * gives up its space in the bar.
	 */
	public void judgePushBtnShow() {
		boolean dlnaSwitch = FunctionSwitch.dlna_push_function_switch;
		boolean castSwitch = FunctionSwitch.chromecast_function_switch;
		if(!dlnaSwitch) {
			dlnaPushIV.setVisibility(View.GONE);
		} else {
			dlnaPushIV.setVisibility(View.VISIBLE);
		}
		if(!castSwitch) {
			chromeCastPushIV.setVisibility(View.GONE);
		} else {
			chromeCastPushIV.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Maps the view id to a command code. The share button sends the FORWARD code, and ids not
	 * listed here send nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.iv_photoPlayView_bottomToolbar_repeat:
				App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_BOTTOM_TOOLBAR_REPEAT_COMMAND);
				break;
					
			case R.id.iv_photoPlayView_bottomToolbar_playOrPause:
				App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_BOTTOM_TOOLBAR_PLAY_COMMAND);
				break;
			
			case R.id.iv_photoPlayView_bottomToolbar_share:
				App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_BOTTOM_TOOLBAR_FORWARD_COMMAND);
				break;
			
			case R.id.iv_photoPlayView_bottomToolbar_dlnaPush:
				App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_BOTTOM_TOOLBAR_DLNA_PUSH_COMMAND);
				break;
				
			case R.id.iv_photoPlayView_bottomToolbar_chromeCastPush:
				App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_BOTTOM_TOOLBAR_CHROMECAST_PUSH_COMMAND);
				break;
				
			default:
				break;
		}
	}
	
	public void setRepeatImageSource(int resId) {
		repeatIV.setImageResource(resId);
	}
	
	/**
	 * Reports the play button's selected state, which only setPlaySelect changes.
	 */
	public boolean isPlaySelected() {
		return playOrPauseIV.isSelected();
	}
	
	public void setPlaySelect(boolean selected) {
		playOrPauseIV.setSelected(selected);
	}
	
	public ImageView getImgBtnDlnaPush() {
		return dlnaPushIV;
	}

	/**
	 * Enables or disables only the DLNA button; the Chromecast button is unaffected.
	 */
	public void setPushEnable(boolean b) {
		dlnaPushIV.setEnabled(b);
	}
	
	public ImageView getChromeCastPushIV() {
		return chromeCastPushIV;
	}
}
