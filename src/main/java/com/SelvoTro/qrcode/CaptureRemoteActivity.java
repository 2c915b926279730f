/*
 * Scans a QR code with the camera and, when its text is JSON with non-empty "type" and "sid",
 * replies by giving a login handler the sid plus this device's serial number, user name and
 * password as URL-encoded JSON. onResume opens the camera once the preview surface exists, either
 * at once or from surfaceCreated, and opening it creates the decode handler. onPause quits that
 * handler and closes the camera driver. The login handler reports back through the callback
 * methods at the end; progress requests are routed through a Handler, and a successful post
 * finishes the activity.
 */
package com.SelvoTro.qrcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.a_vcard.android.text.TextUtils;
import com.SelvoTro.qrcode.View.ViewfinderView;
import com.valnofen.application.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.ThirdPartyRelated.qrcode.camera.CameraManager;
import valsadex.ThirdPartyRelated.qrcode.decode.InactivityTimer;
import valsadex.ThirdPartyRelated.qrcode.decoderemotelogin.CaptureRemoteActivityHandler;
import valsadex.ThirdPartyRelated.qrcode.decoderemotelogin.CaptureRemoteLoginHandler;
import valsadex.ThirdPartyRelated.qrcode.decoderemotelogin.RemoteLoginHandlerRecall;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRemoteActivity extends Activity implements SurfaceHolder.Callback,RemoteLoginHandlerRecall
{
    /**
     * Decode handler, created in initCamera only after the driver opens and nulled in onPause so
     * the next resume builds a fresh one; getHandler can therefore return null.
     */
    private CaptureRemoteActivityHandler mCaptureRemoteActivityHandler;
    private ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so onResume knows whether to open the
     * camera now or wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Handed to the decode handler; both stay null, since onResume resets them and nothing else
     * assigns them.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * False whenever the ringer is not in normal mode, which suppresses both creating and starting
     * the beep player.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Created in onCreate and quit in onDestroy; handleDecode gives it the sid and encoded
     * credentials.
     */
    private CaptureRemoteLoginHandler loginHandler;

    private ImageView back_btn;
    private TextView qrcode_title;
    
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Message code that mHandler switches on for progress-dialog requests.
     */
    private final int SHOW_OR_HIDE_PROGRESS = 0x01;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppSrceenInfo.getInstance().setOrientation(this);

        setContentView(R.layout.qrcode_rmcamera_activity);
        //初始化 CameraManager
        CameraManager.init(getApplication());

        
        // A new activity instance starts with this field null, so the handler is always built
        // here.
        if(loginHandler == null){
        	loginHandler = new CaptureRemoteLoginHandler(CaptureRemoteActivity.this);
        }
        
        viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
        
        back_btn = (ImageView)findViewById(R.id.iv_qrcode_back);
        qrcode_title = (TextView)findViewById(R.id.tv_qrcode_title);
        
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        
        back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
    
    private void initLanguage() {
		// Called from onResume, so the title is re-read each time the activity returns to the
		// front.
		qrcode_title.setText(Strings.getString(R.string.QRcode_Label_Title, qrcode_title.getContext()));
	}
    @Override
    protected void onResume()
    {
        super.onResume();

        MainFrameHandleInstance.getInstance().setCurrentContext(CaptureRemoteActivity.this);
        // Sets up the shared center progress dialog that mHandler later shows and hides for this
        // activity.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(CaptureRemoteActivity.this);
        
        initLanguage();

        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // On a first resume the surface is not ready yet, so the callback is registered and
        // surfaceCreated opens the camera later.
        if(hasSurface)
        {
            initCamera(surfaceHolder);
        }
        else
        {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off; vibration stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
        {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mCaptureRemoteActivityHandler != null)
        {
            // Stops the decode handler before the driver is closed, so decoding no longer depends
            // on the camera being closed on the next line.
            mCaptureRemoteActivityHandler.quitSynchronously();
            mCaptureRemoteActivityHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy()
    {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // loginHandler is only released here, so it outlives pause and resume cycles.
        loginHandler.quit();
        super.onDestroy();
    }

    /**
     * Beeps and vibrates on every decode, even when the text is later rejected. For text
     * {"type":"t","sid":"abc"} it builds {"sn":…,"username":…,"pwd":…} from the registered device
     * record, URL-encodes it, and calls setLoginInfo("abc", encoded). Text that is not JSON, or
     * lacks either key, throws JSONException, which is only logged, so nothing is sent.
     */
    public void handleDecode(Result result, Bitmap barcode)
    {
    	LogWD.writeMsg(this,Log.VERBOSE, "handleDecode()");
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultStr = result.getText();
        
        LogWD.writeMsg(this,Log.VERBOSE, "handleDecode() resultStr = " + resultStr);

        try {
        	JSONObject jsonObject = new JSONObject(resultStr);
        	String typeStr = jsonObject.getString("type");
        	String sidStr = jsonObject.getString("sid");

        	// Keys present but empty also end the method without sending anything or giving
        	// feedback.
        	if(TextUtils.isEmpty(sidStr) || TextUtils.isEmpty(typeStr)){
        		return;
        	}
        	
        	JSONObject jobj = new JSONObject();
 
        	String snStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        	String userNameStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname();
        	String pwdStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUPassword();
        	jobj.put("sn", snStr);
        	jobj.put("username", userNameStr);
        	jobj.put("pwd", pwdStr);
        	
        	// URL-encoding turns spaces into '+' and escapes braces and quotes, so the JSON can
        	// travel as a form or query value.
        	String contentStr = URLEncoder.encode(jobj.toString());
        	// contentStr carries the password, so only its length is logged
        	LogWD.writeMsg(this,Log.VERBOSE, "handleDecode() contentStr length = " + contentStr.length());
        	
        	loginHandler.setLoginInfo(sidStr, contentStr);
        } catch (JSONException e) {
        	LogWD.writeMsg(e);
       	}
    }

    /**
     * Shows a loading spinner and then finishes at once; the result string is not read.
     */
    private void handleDecodeWifiDisk(String result)
    {
        ProgressDialog progressDialog = new ProgressDialog(CaptureRemoteActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.QRcode_Label_Loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        this.finish();
    }

    /**
     * Parses sn, user and pwd from the text; getString throws at the first missing key, leaving
     * later fields as empty strings. If only "sn" parses, the login activity still opens, with an
     * empty user and password.
     */
    private void handleDecodeP2P(String result) {
        ProgressDialog progressDialog = new ProgressDialog(CaptureRemoteActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.QRcode_Label_Loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        String remote_sn = "";
        String remote_user = "";
        String remote_pwd = "";

        try {
        	JSONObject jsonObject = new JSONObject(result);
        	remote_sn = jsonObject.getString("sn");
        	remote_user = jsonObject.getString("user");
        	remote_pwd = jsonObject.getString("pwd");
        } catch (JSONException e) {
        	LogWD.writeMsg(e);
       	}
        // An empty sn, including after a parse failure, skips the login screen; the activity
        // finishes either way.
        if (!remote_sn.equals(""))
        {
            Bundle bundle = new Bundle();
            bundle.putString("sn", remote_sn);
            bundle.putString("user", remote_user);
            bundle.putString("pwd", remote_pwd);
            bundle.putInt("actiontype", 1);

            MainFrameHandleInstance.getInstance().showLoginActivity(CaptureRemoteActivity.this,bundle);
        }
        
        this.finish();
    }

    /**
     * Both failure types show the same toast and return before the decode handler is created, so
     * no decoding runs until a later resume succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder)
    {
        try
        {
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe)
        {
            LogWD.writeMsg(ioe);
            Toast.makeText(getApplicationContext(), R.string.QRcode_MSG_No_Back_Camera, Toast.LENGTH_LONG).show();
            return;
        }
        catch (RuntimeException e)
        {
        	LogWD.writeMsg(e);
            Toast.makeText(getApplicationContext(), R.string.QRcode_MSG_No_Back_Camera, Toast.LENGTH_LONG).show();
            return;
        }
        // The null check keeps an existing handler when the surface is recreated without an
        // intervening pause.
        if (mCaptureRemoteActivityHandler == null)
        {
            mCaptureRemoteActivityHandler = new CaptureRemoteActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Guards against opening the driver twice if the callback fires again while the surface is
        // already marked present.
        if (!hasSurface)
        {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }

    public Handler getHandler()
    {
        return mCaptureRemoteActivityHandler;
    }

    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();
    }
    
    /**
     * Runs on each resume, but builds a player only when beeping is allowed and none exists yet.
     * On IOException the player is dropped, so later decodes vibrate without sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
        	setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                    file.getLength());
                file.close();
                // Beep volume is 0.10 of full on each channel.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }
    
    private void playBeepSoundAndVibrate() {
    	LogWD.writeMsg(CaptureRemoteActivity.this,Log.VERBOSE, "playBeepSoundAndVibrate()");
    	// A null player is skipped here, whether beeping was disabled or setup failed.
    	if (playBeep && mediaPlayer != null) {
    		mediaPlayer.start();
    	}
    	if (vibrate) {
    		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    		// Vibrates for 200 ms.
    		vibrator.vibrate(VIBRATE_DURATION);
    	}
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
    	public void onCompletion(MediaPlayer mediaPlayer) {
    		mediaPlayer.seekTo(0);
    	}
    };

	//以下实现RemoteLoginHandlerRecall接口
	@Override
	public void showOrHideProgress(boolean isShow) {
		// Posts the request to mHandler rather than touching the dialog directly, so the dialog is
		// handled on the looper that mHandler was created on.
		LogWD.writeMsg(this,Log.VERBOSE, "showOrHideProgress() isShow = " + isShow);
		
		Message msg = new Message();
		msg.what = SHOW_OR_HIDE_PROGRESS;
		// Stored as an autoboxed Boolean and unboxed again by the cast in mHandler.
		msg.obj = isShow;
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler(){
		// Lets the default dispatch run first, then acts on SHOW_OR_HIDE_PROGRESS; other message
		// codes are ignored.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			switch(msg.what){			
				case SHOW_OR_HIDE_PROGRESS:
					boolean isShow = (Boolean)msg.obj;
					if(isShow){
						MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
					}else{
						MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					}
					break;
			}
		}
	};

	@Override
	public void showErrorTip(int errorType) {
		// The error type is only logged; no tip is shown to the user.
		LogWD.writeMsg(this,Log.VERBOSE, "showErrorTip() errorType = " + errorType);
	}

	@Override
	public void getMsgSucRecall() {
		LogWD.writeMsg(this,Log.VERBOSE, "getMsgSucRecall()");
	}

	@Override
	public void postMsgSucRecall() {
		// A successful post of the login info closes the scanner.
		LogWD.writeMsg(this,Log.VERBOSE, "postMsgSucRecall()");
		//遥控登录成功
		finish();
	}
}
