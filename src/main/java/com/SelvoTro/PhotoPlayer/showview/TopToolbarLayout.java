/*
 * Builds a toolbar row in code: a back button container at the left, a delete button container at
 * the right, and a file-name text between them. Child views get fixed numeric ids, which the
 * RelativeLayout rules use to place the name between its siblings and which onClick uses to tell
 * taps apart. A tap on the back or delete container, or on its button, sends one command code to
 * the handler supplied by the owner. Content must be built before the layout rules, since those
 * rules read the containers' ids.
 */
package com.SelvoTro.PhotoPlayer.showview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

@SuppressLint("ViewConstructor")
public class TopToolbarLayout extends RelativeLayout implements View.OnClickListener {
	/**
	 * Codes sent to the owner's handler through App.sendCommandHandlerEmptyMessage.
	 */
	public static final int HANDER_MESSAGE_TOPTOOL_BACK_HOME_COMMAND = 5;
	public static final int HANDER_MESSAGE_TOPTOOL_DELETE_COMMAND = 36;
	/**
	 * These small literal ids only need to be unique among this toolbar's children for the
	 * RIGHT_OF and LEFT_OF rules and the onClick switch to resolve.
	 */
	public static final int ID_TOP_TOOLBAR_LEFT_BACK_LAYOUT = 1;
	public static final int ID_TOP_TOOLBAR_SHOW_TEXT_LAYOUT = 2;
	public static final int ID_TOP_TOOLBAR_RIGHT_DELETE_LAYOUT = 3;
	public static final int ID_TOP_TOOLBAR_BACK_BUTTON = 11;
	public static final int ID_TOP_TOOLBAR_FILE_NAME_TEXT = 21;
	public static final int ID_TOP_TOOLBAR_DELETE_BUTTON = 31;
	private RelativeLayout mLeftBackLayout, mShowTextLayout, mDeleteLayout;
	private ColorImageView mBtnBack, mBtnDelete;
	private TextView mTvFileName;
	private Context mContext;
	private Handler mComHandler;

	public TopToolbarLayout(Context context, Handler comHandler) {
		super(context);
		mContext = context;
		mComHandler = comHandler;
		initChildContentAndLayoutViewInfo();
	}

	public void initChildContentAndLayoutViewInfo() {
		initAllViewDeafultValueInfo();
		// Content comes first because initCurrentLayoutInfo reads the container ids and
		// bandingClickListener needs the views to exist.
		initChildViewContentInfo();
		initChildViewLayoutInfo();
		bandingClickListener();
	}

	public void initAllViewDeafultValueInfo() {
		mLeftBackLayout = null;
		mShowTextLayout = null;
		mDeleteLayout = null;
		mBtnBack = null;
		mTvFileName = null;
		mBtnDelete = null;
	}

	public void initChildViewContentInfo() {
		// The text container is added first, but positions come from the layout rules, not from
		// the order in which children are added.
		initShowTextContentInfo();
		initLeftBackContentInfo();
		initRightDeleteContentInfo();
	}

	protected void initLeftBackContentInfo() {
		mLeftBackLayout = new RelativeLayout(mContext);
		mLeftBackLayout.setId(ID_TOP_TOOLBAR_LEFT_BACK_LAYOUT);
		mLeftBackLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mLeftBackLayout);
		mBtnBack = new ColorImageView(mContext);
		mBtnBack.setId(ID_TOP_TOOLBAR_BACK_BUTTON);
		mBtnBack.setBackgroundResource(R.drawable.phone_explore_back_btn);
		mLeftBackLayout.addView(mBtnBack);
	}

	protected void initShowTextContentInfo() {
		mShowTextLayout = new RelativeLayout(mContext);
		mShowTextLayout.setId(ID_TOP_TOOLBAR_SHOW_TEXT_LAYOUT);
		mShowTextLayout.setGravity(Gravity.CENTER);
		addView(mShowTextLayout);
		mTvFileName = new TextView(mContext);
		mTvFileName.setId(ID_TOP_TOOLBAR_FILE_NAME_TEXT);
		// Long names stay on one line and are shortened in the middle, so both the start and the
		// end of the name stay visible.
		mTvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		mTvFileName.setTextColor(Color.BLACK);
		mTvFileName.setGravity(Gravity.CENTER);
		mTvFileName.setSingleLine(true);
		mTvFileName.setText("");
		// This white colour replaces the black set above, so the name shows in white.
		mTvFileName.setTextColor(getResources().getColor(R.color.appwhite));
		mShowTextLayout.addView(mTvFileName);
	}

	protected void initRightDeleteContentInfo() {
		mDeleteLayout = new RelativeLayout(mContext);
		mDeleteLayout.setId(ID_TOP_TOOLBAR_RIGHT_DELETE_LAYOUT);
		mDeleteLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(mDeleteLayout);
		mBtnDelete = new ColorImageView(mContext);;
		mBtnDelete.setId(ID_TOP_TOOLBAR_DELETE_BUTTON);
		mBtnDelete.setBackgroundResource(R.drawable.draw_player_delete_bt);
		mDeleteLayout.addView(mBtnDelete);
		
		// Read once at construction, so a later change to this setting does not update a toolbar
		// that already exists.
		boolean isDeleteHide = RegistDeviceUserInfoInStance.getInstance().isDeleteHide();
		if(isDeleteHide){
      mBtnDelete.setVisibility(View.GONE);
		}else{
      mBtnDelete.setVisibility(View.VISIBLE);
		}
	}

	public void initChildViewLayoutInfo() {
		initCurrentLayoutInfo();
		initLeftBackLayoutInfo();
		initShowTextLayoutInfo();
		initDeleteLayoutInfo();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initCurrentLayoutInfo() {
		android.widget.RelativeLayout.LayoutParams leftLayoutParams = null;
		leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftBackLayout.setLayoutParams(leftLayoutParams);
		android.widget.RelativeLayout.LayoutParams showTextLayoutParams = null;
		showTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		showTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The name container is MATCH_PARENT but is bounded on both sides by these rules, so it
		// fills the gap between the back and delete containers and its text centres within that
		// gap.
		showTextLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				mLeftBackLayout.getId());
		showTextLayoutParams.addRule(RelativeLayout.LEFT_OF,
				mDeleteLayout.getId());
		mShowTextLayout.setLayoutParams(showTextLayoutParams);
		android.widget.RelativeLayout.LayoutParams deleteLayoutParams = null;
		deleteLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		deleteLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Gives the delete container the same top background colour that the owner applies to the
		// toolbar.
		mDeleteLayout.setBackground(mContext.getResources().getDrawable(R.color.apptopbgcolor));
		mDeleteLayout.setLayoutParams(deleteLayoutParams);
	}

	public void initLeftBackLayoutInfo() {
		android.widget.RelativeLayout.LayoutParams backLayoutParams = null;
		backLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Each button is centred in its wrap_content container.
		backLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBtnBack.setLayoutParams(backLayoutParams);
	}

	public void initShowTextLayoutInfo() {
		android.widget.RelativeLayout.LayoutParams nameLayoutParams = null;
		nameLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTvFileName.setLayoutParams(nameLayoutParams);
	}

	public void initDeleteLayoutInfo() {
		android.widget.RelativeLayout.LayoutParams deleteLayoutParams = null;
		deleteLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		deleteLayoutParams.addRule(
				RelativeLayout.CENTER_IN_PARENT);		
		mBtnDelete.setLayoutParams(deleteLayoutParams);
	}

	protected void bandingClickListener() {
		// Both each container and its button get the listener, and onClick pairs their ids, so a
		// tap on either sends the same command.
		mLeftBackLayout.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mDeleteLayout.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case ID_TOP_TOOLBAR_LEFT_BACK_LAYOUT:
		case ID_TOP_TOOLBAR_BACK_BUTTON:
			// Back and delete each post an empty message with their code. The owner decides what
			// happens.
			App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_TOPTOOL_BACK_HOME_COMMAND);
			break;
		case ID_TOP_TOOLBAR_RIGHT_DELETE_LAYOUT:
		case ID_TOP_TOOLBAR_DELETE_BUTTON:
			App.sendCommandHandlerEmptyMessage(mComHandler, HANDER_MESSAGE_TOPTOOL_DELETE_COMMAND);
			break;
		default:
			break;
		}
	}

	/**
	 * PhotoShowViewLayout calls this with the name it has passed through
	 * UtilTools.getInfoUTF8toStr.
	 */
	public void setTextView(String strName) {
		mTvFileName.setText(strName);
	}
	public void setDeleteEnable(boolean enable){
	  // Both views are disabled because either one can take the tap, and a disabled view does not
	  // fire its click listener.
	  mDeleteLayout.setEnabled(enable);
    mBtnDelete.setEnabled(enable);
	}
}
