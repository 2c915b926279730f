/*
 * Picks the push button artwork from two global flags in FunctionSwitch. Both static methods apply
 * the same table. With both dlna_push_function_switch and chromecast_function_switch on, the view
 * gets the selector drawable. With only the first on, it gets the music push drawable, and with
 * only the second on, the icon drawable. The ImageView variant sets the image resource, while the
 * Button variant sets the background.
 */
package com.SelvoTro.playerpush;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

public class PlayerPush {
	
   /**
	* 根据投屏状态设置按钮的图片
	*/
	public static final void setImageResourceForImageButton(ImageView imageButton, Context mContext){
		// With both flags off no branch matches, so the view keeps whatever image it already had.
		if(FunctionSwitch.dlna_push_function_switch&&FunctionSwitch.chromecast_function_switch){
	    	imageButton.setImageResource(R.drawable.bg_media_pushbtn_selector);
	    }else if(FunctionSwitch.dlna_push_function_switch&&!FunctionSwitch.chromecast_function_switch){
	    	if("AIGO".equals("EMTEC")){
	    		imageButton.setImageResource(R.drawable.draw_media_push_button_music_new_emtec);
	    	}else{
	    		imageButton.setImageResource(R.drawable.draw_media_push_button_music_new);
	    	}
	    }else if(!FunctionSwitch.dlna_push_function_switch&&FunctionSwitch.chromecast_function_switch){
	    	imageButton.setImageResource(R.drawable.ic_chromecast_push_icon);
	    }
	}
	/**
	 * Same decision table as above, applied to the background, so a Button with both flags off
	 * also keeps its current background.
	 */
	public static final void setImageResourceForButton(Button button, Context mContext){
		if(FunctionSwitch.dlna_push_function_switch&&FunctionSwitch.chromecast_function_switch){
			button.setBackgroundResource(R.drawable.bg_media_pushbtn_selector);
	    }else if(FunctionSwitch.dlna_push_function_switch&&!FunctionSwitch.chromecast_function_switch){
	    	if("AIGO".equals("EMTEC")){
	    		button.setBackgroundResource(R.drawable.draw_media_push_button_music_new_emtec);
	    	}else{
	    		button.setBackgroundResource(R.drawable.draw_media_push_button_music_new);
	    	}
	    }else if(!FunctionSwitch.dlna_push_function_switch&&FunctionSwitch.chromecast_function_switch){
	    	button.setBackgroundResource(R.drawable.ic_chromecast_push_icon);
	    }
	}
}
