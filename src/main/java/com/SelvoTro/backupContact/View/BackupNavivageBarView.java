/*
 * Builds a top navigation bar with back and home buttons above a container that shows one
 * BackupCenterView at a time, and keeps a stack of those views in arrayList as maps holding an
 * "id" and a "view". addCenterView pushes a view and shows it, and backToDir pops back to the
 * previous one. A home click clears the stack, and isActivityFinished is set when the host should
 * close the screen instead of popping. Button clicks first run this internal handling and then go
 * to the listener given to setOnClickListener. Only the constructor with an AttributeSet inflates
 * the layout and binds the child views.
 */
package com.SelvoTro.backupContact.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功  用：多级导航，顶栏
 */
public class BackupNavivageBarView extends LinearLayout implements View.OnClickListener,View.OnTouchListener{

	private Context  mContext;
	private OnClickListener listener = null;
	private LayoutInflater backupInflater;
	private LinearLayout backup_navigation_topbar_linearlayout;
	
	
	private LinearLayout backup_topbar_linearlayout;//整个返回按钮layout
	private ColorImageView backup_topbar_back_btn;//返回图标
	private LinearLayout backup_topbar_home_btn_linearlayout;//整个按钮layout

	private ColorImageView backup_topbar_home_btn;//按钮icon
	private LinearLayout backup_topbar_left_home_btn_ll;
	private ColorImageView backup_topbar_left_home_btn;//图标
	
	private LinearLayout backup_navigation_centerview;
	
	
	private TextView backup_topbar_center_title_tv;
	private BackupCenterView mBackupCenterView=null;
	/**
	 * Navigation stack, oldest first; each entry's "id" is the stack size when it was pushed, so
	 * ids run 0, 1, 2 from the bottom.
	 */
	private ArrayList<Map<String,Object>> arrayList = new ArrayList<Map<String,Object>>();
	public static final int EXPLORE_TOPLL=200;
	public static final int EXPLORE_TOPLL_LL01=201;
	public static final int EXPLORE_TOPLL_LL02=202;
	public static final int EXPLORE_TOPLL_LL03=203;
	public static final int EXPLORE_TOPLL_LL04=204;
	public static final int EXPLORE_TOPLL_LLTitle=205;	
	public static final int EXPLORE_TOPLL_INV01HOME=206;	
	public static final int EXPLORE_TOPLL_INVBACK=207;	
	/**
	 * Static, so one value is shared by every instance; the shown code only ever sets it to true.
	 */
	private static boolean isClickHome =false;//点击过home按钮时置为true
	/**
	 * Inflates nothing, so every view field stays null; the methods that use the bar's views need
	 * the two-argument constructor.
	 */
	public BackupNavivageBarView(Context context) {
		super(context);
		mContext =context;
		
	}
	public BackupNavivageBarView(Context context ,AttributeSet attributeSet){
		super(context, attributeSet);
		mContext= context;
		
		backupInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 备份联系人： backup_navigation_ll.xml
		backupInflater.inflate(R.layout.backup_navigation_ll, this);
		backup_navigation_topbar_linearlayout = (LinearLayout)findViewById(R.id.backup_navigation_topbar_linearlayout);
		backup_navigation_centerview = (LinearLayout)findViewById(R.id.backup_navigation_centerview);
		backup_topbar_linearlayout=(LinearLayout)findViewById(R.id.backup_topbar_linearlayout);
		backup_topbar_home_btn_linearlayout=(LinearLayout)findViewById(R.id.backup_topbar_home_btn_linearlayout);
		backup_topbar_left_home_btn_ll=(LinearLayout)findViewById(R.id.backup_topbar_left_home_btn_ll);
		backup_topbar_back_btn=(ColorImageView)findViewById(R.id.backup_topbar_back_btn);
		backup_topbar_home_btn=(ColorImageView)findViewById(R.id.backup_topbar_home_btn);
		backup_topbar_left_home_btn=(ColorImageView)findViewById(R.id.backup_topbar_left_home_btn);
		backup_topbar_center_title_tv=(TextView)findViewById(R.id.backup_topbar_center_title_tv);
		// Each of these children sends its click to onClick below, which handles it and then
		// forwards it to the outside listener.
		backup_topbar_home_btn .setOnClickListener(this);
		backup_topbar_home_btn_linearlayout.setOnClickListener(this);
		backup_topbar_back_btn .setOnClickListener(this);
		backup_topbar_left_home_btn.setOnClickListener(this);
		backup_topbar_left_home_btn_ll.setOnClickListener(this);
	}
	/**
	 * When true, the bottom entries form a base the back button cannot leave: the button shows
	 * only from three entries up, and going back at three entries finishes instead of popping.
	 */
	private boolean viewIsOneInvBack =false;
	/**
	 * Set when the host should close: going back with one entry or fewer, going back at the base
	 * described above, or a home click.
	 */
	private boolean isActivityFinished=false;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			viewOnTouch(v, true);
			break;

		case MotionEvent.ACTION_CANCEL:
			viewOnTouch(v, false);
			break;

		case MotionEvent.ACTION_UP:
			viewOnTouch(v, false);
			break;
		}

		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Runs for every click, whichever button it came from.
		hideKeyboard(mContext,v);
	       		switch (v.getId()) {
		case R.id.backup_topbar_linearlayout:
		case R.id.backup_topbar_back_btn:
			backToDir();
			break;
		case R.id.backup_topbar_home_btn_linearlayout:
			case R.id.backup_topbar_home_btn:
		case R.id.backup_topbar_left_home_btn_ll:
		case R.id.backup_topbar_left_home_btn:
			// Home empties the whole stack, so the next getCVID returns 0, and leaves closing the
			// screen to the host through isActivityFinished.
			isActivityFinished=true;
			arrayList.clear();
			isClickHome =true;
			break;
		default:
			break;
		}
		// Forwarding comes after the internal change, so the outside listener already sees the
		// popped stack or the finished flag.
		click(v);
	}
	 
	
	/**
	 * Only the left home icon has a pressed look; touches on any other view change nothing.
	 */
	private void viewOnTouch(View v, boolean flag) {

		switch (v.getId()) {
		case R.id.backup_topbar_left_home_btn:
			backup_topbar_left_home_btn_ll.setSelected(flag);
			break;
		}
	}
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(Context context,View view){ 
		 InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		  if (imm != null) {  
		        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		  }  
		     
	 }
	
	public void click(View v){
		if(listener!=null){
			listener.onClick(v);
		}
	}
	/**
	 * Also undoes a title hidden by setWidgetGone.
	 */
	public void setTitle(String  s){
		backup_topbar_center_title_tv.setVisibility(View.VISIBLE);
		backup_topbar_center_title_tv.setText(s);
	}
   /**
    * 根据ID参数隐藏对应的view
    * 
    * @param  id
    */
   public void setWidgetGone(int id){
	   // INVISIBLE keeps the widget's space in the row while GONE removes it; EXPLORE_TOPLL_LL02
	   // has no case and EXPLORE_TOPLL_LL03 changes nothing.
	   switch(id){
	   case EXPLORE_TOPLL:
		   backup_navigation_topbar_linearlayout.setVisibility(View.INVISIBLE);
		   break;
	   case EXPLORE_TOPLL_LL01:
		   backup_topbar_linearlayout.setVisibility(View.INVISIBLE);
		   break;
	   case EXPLORE_TOPLL_LL03:
		   break;
	   case EXPLORE_TOPLL_LL04:
		   backup_topbar_left_home_btn_ll.setVisibility(View.INVISIBLE);
		   break;
	   case EXPLORE_TOPLL_LLTitle:
		   backup_topbar_center_title_tv.setVisibility(View.INVISIBLE);
		   break;
	   case EXPLORE_TOPLL_INV01HOME:
		   backup_topbar_home_btn_linearlayout.setVisibility(View.GONE);
		   break;
	   case EXPLORE_TOPLL_INVBACK:
		   backup_topbar_back_btn.setVisibility(View.GONE);
		   break;
		   
	   }
   }
    
   
   /**
    * Adds the entry only if no entry has this id, then sets the back button by threshold. With
    * viewIsOneInvBack false, the first push already shows it (1 >= 1). With it true, the button
    * stays hidden at sizes 1 and 2 and appears at 3.
    */
   public void addLayout(View view,int id){
	   if(!isExist(view,id)){  
		    Map<String,Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("view", view);
			arrayList.add(map);
			int i=1;
			if(viewIsOneInvBack){
				i=3;
			}else{
				i=1;
			}
				
			if(arrayList.size()>=i){
				backup_topbar_back_btn.setVisibility(View.VISIBLE);
			}else{
				backup_topbar_back_btn.setVisibility(View.GONE);
			}
			
	   }
   }
  
   /**
    * Compares ids only, through their string form; the view argument is not read.
    */
   private boolean isExist(View view,int id){
	   boolean found =false;
	   for(int i=0;i<arrayList.size();i++){
			if(id==Integer.parseInt(arrayList.get(i).get("id").toString())){
				found=true;
				break;
			}
		}
	   return found;
   }
 
   /**
    * Called only from backToDir with at least two entries, so the pop happens and getLastView then
    * finds the previous view. The popped view releases itself through deleteObject, and the one
    * below is refreshed, titled and put back into the emptied container.
    */
   private void removeView(){		
		backup_navigation_centerview.removeAllViews();
		BackupCenterView cv =getLastView();	
		int numOfCV =arrayList.size()-1;
		if(numOfCV>0){
		    arrayList.remove(arrayList.size()-1);
		}
		cv.deleteObject();
		mBackupCenterView=getLastView();
		this.setTitle(mBackupCenterView.getCvTitle());
		mBackupCenterView.reflushData();
		backup_navigation_centerview.addView(mBackupCenterView);
	}
   
   /**
    * With viewIsOneInvBack set, reaching three entries hides back and finishes rather than
    * popping. Example: going back at size 4 pops to 3, and the next back only finishes.
    */
   public void backToDir(){   
	   // With one view or none it marks the screen as finished; otherwise it pops the top view.
	   if(arrayList.size()<=1){
			this.isActivityFinished=true;
	   }else if(viewIsOneInvBack&&(arrayList.size()==3)){
		   backup_topbar_back_btn.setVisibility(View.GONE);
		   isActivityFinished=true;
	   }else{
		   removeView();
	   }
   }
   
   /**
    * The size is read once before the loop, and each backToDir call pops one view until one is
    * left.
    */
   public void removeAllView( ){
		// Once the stack stops shrinking, the remaining iterations only set isActivityFinished
		// again; with viewIsOneInvBack it stops at three entries instead of one.
		int size = arrayList.size();
		for(int i=0;i<size;i++){
			backToDir();
		}
	}
  
   /**
    * Gives cv a reference to the bar through setNavivageView before the normal push.
    */
   public void addCenterView(BackupCenterView cv,BackupNavivageBarView cv_navivage){
	   cv.setNavivageView(cv_navivage);
	   addCenterView(cv);
   }
   /**
    * Takes the current stack size as the new id, for example 0 for an empty stack. The container
    * is emptied and shows cv whether or not the push happened.
    */
   public void addCenterView(BackupCenterView cv ){
	   mBackupCenterView =cv;
	   mBackupCenterView.setNavivageViewNav(this);
	   addLayout(mBackupCenterView, this.getCVID());
	   backup_navigation_centerview.removeAllViews();
	   backup_navigation_centerview.addView(mBackupCenterView);
   }
   /**
    * Drops the stack and view references for teardown. Afterwards arrayList is null, so this must
    * be the last call on the bar: adding or going back would then throw NullPointerException.
    */
   public void clearProperMemory(){
		if(arrayList!=null){
			arrayList.clear();
			arrayList=null;
		}
		if(mBackupCenterView!=null){
			mBackupCenterView.clearProperMemory();
			mBackupCenterView=null;
		}
		if(backup_navigation_topbar_linearlayout!=null){
			backup_navigation_topbar_linearlayout.setBackgroundDrawable(null);
			backup_navigation_topbar_linearlayout=null;
		}
		if(backup_topbar_back_btn!=null){
			backup_topbar_back_btn.setBackgroundDrawable(null);
			backup_topbar_back_btn =null;
		}
		if(backup_topbar_home_btn_linearlayout!=null){
			backup_topbar_home_btn_linearlayout.setBackgroundDrawable(null);
			backup_topbar_home_btn_linearlayout=null;
		}  
		if(backup_topbar_home_btn!=null){
			backup_topbar_home_btn.setBackgroundDrawable(null);
			backup_topbar_home_btn=null;
		}
		if(backup_topbar_left_home_btn_ll!=null){
			backup_topbar_left_home_btn_ll.setBackgroundDrawable(null);
			backup_topbar_left_home_btn_ll=null;
		}
		if(backup_topbar_left_home_btn!=null){
			backup_topbar_left_home_btn.setBackgroundDrawable(null);
			backup_topbar_left_home_btn=null;
		}
		mContext=null;
	}
   public LinearLayout getBackupNavigationCenterView() {
		return backup_navigation_centerview;
	}

	public BackupCenterView getBackupCenterView() {
		return mBackupCenterView;
	}

	public void setCv_listorgrid(BackupCenterView cv_listorgrid) {
		this.mBackupCenterView = cv_listorgrid;
	}

	public ColorImageView getBackupTopbarBackbtn() {
		return backup_topbar_back_btn;
	}

	public void setBackupTopbarBackbtn(ColorImageView explore_topbar_backbtn) {
		this.backup_topbar_back_btn = explore_topbar_backbtn;
	}

	public LinearLayout getBackupNavigationTopbarLinearlayout() {
		return backup_navigation_topbar_linearlayout;
	}

	public void setExplore_topll(LinearLayout explore_topll) {
		this.backup_navigation_topbar_linearlayout = explore_topll;
	}

	/**
	 * Stores the listener instead of passing it to the superclass, so it receives the child
	 * buttons' clicks through click rather than taps on the bar itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}
	public boolean isActivityFinished() {
		return isActivityFinished;
	}

	public void setActivityFinished(boolean isActivityFinished) {
		this.isActivityFinished = isActivityFinished;
	}
	
	/**
	 * Top of the stack; throws IndexOutOfBoundsException when the stack is empty.
	 */
	private BackupCenterView getLastView(){
		Map<String,Object> map =arrayList.get(arrayList.size()-1);
		return (BackupCenterView) map.get("view");
	}
	
	/**
	 * The id the next pushed view will get.
	 */
	public int getCVID() {
		return arrayList.size();
	}
	
	/**
	 * Returns the live list, so the caller's changes alter the navigation stack.
	 */
	public ArrayList<Map<String, Object>> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<Map<String, Object>> arrayList) {
		this.arrayList = arrayList;
	}
	
	public boolean isViewIsOneInvBack() {
		return viewIsOneInvBack;
	}
	public void setViewIsOneInvBack(boolean viewIsOneInvBack) {
		this.viewIsOneInvBack = viewIsOneInvBack;
	}
	/**
	 * Goes through onClick like a real tap, so it pops or finishes and then notifies the outside
	 * listener.
	 */
	public void clickBack(){
		backup_topbar_back_btn.performClick();
	}
	
	public boolean isClickHomeBtn(){
		return isClickHome;
	}
}
