/*
 * Shows a one-line status toast inside a ViewSwitcher. makeView inflates the toast layout for each
 * child. setShowContent fills the hidden child with an icon, colors, the message, optional jump
 * and skip buttons and a progress bar, then calls next() so the custom vertical slide animations
 * swap it in. A call whose message equals the text already showing does nothing. The child views
 * last filled are kept in fields, and the shared click listener reads the message and jump-button
 * text from them to pick a SHOW_STATUS code, which it passes to the IToastClickHandler given to
 * setClickHandlerListener.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.widget.ViewSwitcher.ViewFactory;

import com.SelvoTro.HomePage.IToastClickHandler;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class ToastSwitchView extends ViewSwitcher implements ViewFactory{
	/**
	 * Codes the click listener passes to IToastClickHandler.clickHandler; each names the action
	 * that a click on the toast requests.
	 */
	public static final int SHOW_STATUS_GOCONNECT = 111;
	public static final int SHOW_STATUS_RETEST = 112;
	public static final int SHOW_STATUS_GOFIX = 113;
	public static final int SHOW_STATUS_GOINTERNET = 114;
	public static final int SHOW_STATUS_GOSYSTEMWIFIVIEW = 115;
	public static final int SHOW_STATUS_IGNOREINTERNETTIP = 116;
	/**
	 * Both are built with turnUp true. The incoming view moves from minus the height to zero, and
	 * the outgoing one moves from zero to plus the height, so both travel the same way.
	 */
	private RotateAnimation mInUp;  
	private RotateAnimation mOutUp; 
	private IToastClickHandler mToastClickHandler;
	private Context mContext;
	
	/**
	 * These are the children of whichever view setShowContent last filled; after next() that view
	 * is the one showing, and the click listener reads its texts through these fields. They stay
	 * null until the first call that changes the message.
	 */
	private ImageView tipIconIV;
	private TextView tipContentTV;
	private TextView ignoreBtnTV;
	private TextView jumpBtnTV;
	private ProgressBar loggingPB;
	
	public ToastSwitchView(Context context) {  
        this(context, null);
    }
	
	public ToastSwitchView(Context context, AttributeSet attrs) {  
        super(context, attrs);
        mContext = context;
        init();
    }
	
	private void init() {  
        // The factory lets ViewSwitcher create its two children through makeView, so it has to be
        // set before any child is used.
        setFactory(this);  
        mInUp  = createAnim(true, true);  
        mOutUp = createAnim(false, true); 
        setInAnimation(mInUp);  
        setOutAnimation(mOutUp);  
    }
	
	private RotateAnimation createAnim(boolean turnIn, boolean turnUp) {  
        final RotateAnimation rotation = new RotateAnimation(turnIn, turnUp);  
        // Lasts 800 ms with an accelerating interpolator, so the slide starts slow and speeds up;
        // with no fill-after, the final transform is not kept once the animation ends.
        rotation.setDuration(800);
        rotation.setFillAfter(false);  
        rotation.setInterpolator(new AccelerateInterpolator());  
        return rotation;  
    }
	
	// Slides the view vertically in or out over the height of the switcher
	private class RotateAnimation extends Animation {  
        private final boolean mTurnIn;  
        private final boolean mTurnUp;  
        private Camera mCamera;  
        private float mCenterX;  
        private float mCenterY;  
  
        RotateAnimation(boolean turnIn, boolean turnUp) {  
            mTurnIn = turnIn;  
            mTurnUp = turnUp;  
        }  
  
        @Override  
        public void initialize(int width, int height, int parentWidth, int parentHeight) {  
            super.initialize(width, height, parentWidth, parentHeight);  
            mCamera = new Camera();  
            // getHeight and getWidth resolve to the enclosing ToastSwitchView, not the animated
            // child, so the slide distance is the switcher's height; if the switcher has not been
            // laid out yet, the distance is zero.
            mCenterY = getHeight();  
            mCenterX = getWidth();  
        }
        
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float centerX = mCenterX;  
            final float centerY = mCenterY;  
            final Camera camera = mCamera;  
            final int direction = mTurnUp ? 1 : -1;  
            final Matrix matrix = t.getMatrix();  
  
            camera.save();  
            // Worked example with a 100 px tall switcher: the incoming view is offset -100 at time
            // 0, -50 at 0.5 and 0 at 1, while the outgoing view goes 0, 50, 100; with turnUp false
            // both signs flip.
            if (mTurnIn) {  
                camera.translate(0.0f, direction * mCenterY * (interpolatedTime - 1.0f), 0.0f);  
            } else {  
                camera.translate(0.0f, direction * mCenterY * interpolatedTime, 0.0f);  
            }  
            camera.getMatrix(matrix);  
            camera.restore();  
  
            // Wraps the camera matrix so that it is applied about the point (centerX, centerY).
            matrix.preTranslate(-centerX, -centerY);  
            matrix.postTranslate(centerX, centerY);  
		}  
    }

	@Override
	public View makeView() {
		// Inflated with no parent; ViewSwitcher adds the returned view as its child itself.
		return LayoutInflater.from(mContext).inflate(R.layout.item_toast_content, null);
	}
	
	public void previous() {
		showPrevious();
	}
	  
	public void next() {
		showNext();
	}
  	
	public void setClickHandlerListener(IToastClickHandler clickListener){
		this.mToastClickHandler = clickListener;
	}
	
	/**
	 * These overloads fill in the defaults: not an error, no jump button and no progress bar.
	 */
	public void setShowContent(String tipContentStr){
		setShowContent(false, tipContentStr, null, false);
	}
	
	public void setShowContent(String tipContentStr, boolean isShowPb){
		setShowContent(false, tipContentStr, null, isShowPb);
	}
	
	public void setShowContent(boolean isError, String tipContentStr){
		setShowContent(isError, tipContentStr, null, false);
	}
	
	public void setShowContent(boolean isError, String tipContentStr, String jumpBtnStr){
		setShowContent(isError, tipContentStr, jumpBtnStr, false);
	}
	
	public void setShowContent(boolean isError, String tipContentStr, String jumpBtnStr, boolean isShowPb){
		// Compares against the view now showing. An identical message returns without any change,
		// even when the error flag, jump text or progress flag differ.
		View currentView = getCurrentView();
		TextView curContentView = (TextView)currentView.findViewById(R.id.tv_homeView_toast_status_info);
    	String curShowContent = curContentView.getText().toString();
    	if(!TextUtils.equals(curShowContent, tipContentStr)){
    		// Fills the hidden child and points the cached fields at it before switching to it.
    		View nextView = getNextView();
    		tipIconIV = (ImageView)nextView.findViewById(R.id.iv_homeView_toastIcon);
    		tipContentTV = (TextView)nextView.findViewById(R.id.tv_homeView_toast_status_info);
    		ignoreBtnTV = (TextView)nextView.findViewById(R.id.tv_homeView_top_ignore_btn);
    		jumpBtnTV = (TextView)nextView.findViewById(R.id.tv_homeView_toast_jumpbtn);
    		loggingPB = (ProgressBar)nextView.findViewById(R.id.pb_homeView_status_logging);
    		
    		// Error toasts use the no-connect icon and one color for all three texts; all others
    		// use the connected icon and a second color.
    		if(isError){
    			tipIconIV.setImageResource(R.drawable.ic_msg_noconnect_tip);
    			tipContentTV.setTextColor(mContext.getResources().getColor((R.color.wifidiskcolor)));
    			ignoreBtnTV.setTextColor(mContext.getResources().getColor((R.color.wifidiskcolor)));
    			jumpBtnTV.setTextColor(mContext.getResources().getColor((R.color.wifidiskcolor)));
    		}else{
    			tipIconIV.setImageResource(R.drawable.ic_msg_connected_tip);
    			tipContentTV.setTextColor(mContext.getResources().getColor((R.color.apptopbgcolor)));
    			ignoreBtnTV.setTextColor(mContext.getResources().getColor((R.color.apptopbgcolor)));
    			jumpBtnTV.setTextColor(mContext.getResources().getColor((R.color.apptopbgcolor)));
    		}
    		tipContentTV.setText(tipContentStr);
    		ignoreBtnTV.setText(Strings.getString(R.string.Transfer_File_Operation_Skip, mContext));
    		// The skip button starts hidden and is made visible only by the jump-button branch
    		// below.
    		ignoreBtnTV.setVisibility(View.GONE);
    		
    		// Both null and an empty string hide the jump button. A non-empty label with the
    		// no-network message shows both the jump and skip buttons, while any other message
    		// shows only the jump button.
    		if(jumpBtnStr != null){//跳转提示文字
        		if(jumpBtnStr.isEmpty()){//不显示
        			jumpBtnTV.setVisibility(View.GONE);
        		}else{//显示相应文字
        			//判断是否显示“忽略”按钮
        			String toInternetSrt = Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, mContext);
        			if(tipContentStr.equals(toInternetSrt)){//处于“设备已连接到局域网-->没有网络连接” 
            			ignoreBtnTV.setVisibility(View.VISIBLE);
            		}else{
            			ignoreBtnTV.setVisibility(View.GONE);
            		}
        			
        			jumpBtnTV.setText(jumpBtnStr);
            		jumpBtnTV.setVisibility(View.VISIBLE);
        		}
        	}else{
        		jumpBtnTV.setVisibility(View.GONE);
        	}        	
	    	
	    	if(isShowPb){
	    		loggingPB.setVisibility(View.VISIBLE);
	    	}else{
	    		loggingPB.setVisibility(View.GONE);
	    	}
	    	
	    	// Each child gets these listeners once it is first filled, and clicks on it are
	    	// handled by the same listener.
	    	tipContentTV.setOnClickListener(btn_ClickListener);
	    	ignoreBtnTV.setOnClickListener(btn_ClickListener);
	    	jumpBtnTV.setOnClickListener(btn_ClickListener);
	    	
    		// Switching comes last, so the animation starts with the new view already fully set
    		// up.
    		next();
    	}
	}
	
	/**
	 * Reads the texts from the cached fields rather than from v, so it relies on those fields
	 * holding the view on screen; setClickHandlerListener must have been called before the first
	 * click.
	 */
	private OnClickListener btn_ClickListener = new OnClickListener(){
		public void onClick(View v){
			String curShowContentStr = tipContentTV.getText().toString();
			String curJumpBtnStr = jumpBtnTV.getText().toString();
			
			// The checks compare the shown texts against localized strings fetched at click time,
			// so a code is sent only if setShowContent was given these same strings.
			String deviceNoConnectStr = Strings.getString(R.string.Princeton_Homepage_DeviceDisConnected, mContext);
			String toFixStr = Strings.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip, mContext);
			String toInternetSrt = Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, mContext);
			String toWiFiViewStr = Strings.getString(R.string.SmartHDD_Login_Msg_DeviceNoConnect, mContext);
			String toConnectStr = Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, mContext);
			
			// These two checks run for any of the three clickable views (except the jump button
			// showing the connect label on the disconnected message), before the per-button
			// handling, so a single click can send two events.
			if(curShowContentStr.equals(deviceNoConnectStr)
					&& !(v.getId() == R.id.tv_homeView_toast_jumpbtn && curJumpBtnStr.equals(toConnectStr))){
    			mToastClickHandler.clickHandler(SHOW_STATUS_GOCONNECT);
    		}else if(curShowContentStr.equals(toFixStr)){
    			mToastClickHandler.clickHandler(SHOW_STATUS_GOFIX);
    		}
    		
    		switch(v.getId()){
    		case R.id.tv_homeView_toast_jumpbtn:                 
    			String reTestStr = Strings.getString(R.string.SmartHDD_Login_Label_Retest, mContext);
    			//处理点击“跳转提示文字”事件，先判断按钮上为什么类型的文字
            	if(curShowContentStr.equals(toInternetSrt) && curJumpBtnStr.equals(toConnectStr)){
            		mToastClickHandler.clickHandler(SHOW_STATUS_GOINTERNET);
            	}else if(curShowContentStr.equals(toWiFiViewStr) && curJumpBtnStr.equals(toConnectStr)){
            		mToastClickHandler.clickHandler(SHOW_STATUS_GOCONNECT);
            	}else if(curShowContentStr.equals(deviceNoConnectStr) && curJumpBtnStr.equals(toConnectStr)){
            		mToastClickHandler.clickHandler(SHOW_STATUS_GOSYSTEMWIFIVIEW);
            	}else if(curJumpBtnStr.equals(reTestStr)){//按钮上显示“重试”
            		mToastClickHandler.clickHandler(SHOW_STATUS_RETEST);
            	}
	    		break;
    		case R.id.tv_homeView_top_ignore_btn:
    			// Sends IGNOREINTERNETTIP only while the no-network message and the connect label
    			// are both showing; this matches the no-network case in which setShowContent makes
    			// this button visible.
    			if(curShowContentStr.equals(toInternetSrt) && curJumpBtnStr.equals(toConnectStr)){
            		mToastClickHandler.clickHandler(SHOW_STATUS_IGNOREINTERNETTIP);
            	}
    			break;
    		case R.id.tv_homeView_toast_status_info:
    			// Apart from the shared checks above, tapping the message acts only on the
    			// device-not-connected login message.
    			if(curShowContentStr.equals(toWiFiViewStr)){
            		mToastClickHandler.clickHandler(SHOW_STATUS_GOSYSTEMWIFIVIEW);
            	}
    			break;
    			
    			default:
    				break;
    		}
    		
		}
	};
}
