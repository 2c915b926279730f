/*
 * A centered message dialog whose layout, text view and button bar are built in every constructor,
 * before the dialog is shown. The OK and Cancel clicks go through one listener. It matches the
 * view id against the ids the button bar reports and calls the overridable btnOkHandle or
 * btnCancelHandle, then the optional IBtnClickListenerRecall. The message is held in mShowInfo and
 * copied to the view when init runs and again on dialogShow().
 */
package com.SelvoTro.dialog.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class CenterDialog extends Dialog {
    protected Context mContext;
    private BaseButtonDialog centerBaseDialog;
    private String mShowInfo = "";
    protected Handler mHandler;
    private TextView center_tvinfo;
    protected IBtnClickListenerRecall viewRecall;

    /**
     * The hook runs before the callback. A subclass that overrides btnCancelHandle without calling
     * super keeps the dialog open on Cancel.
     */
    View.OnClickListener btn_onClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (v.getId() == centerBaseDialog.getBaseDialogCancelbtn()) {
                btnCancelHandle();
                if (viewRecall != null) {
                    viewRecall.cancelBtnClickListener();
                }
            } else if (v.getId() == centerBaseDialog.getBaseDialogOKbtn()) {
                btnOkHandle();
                if (viewRecall != null) {
                    viewRecall.okBtnClickListener();
                }
            }
        }
        
    };
    
    public CenterDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
        init();
    }
    
    public CenterDialog(Context context,int theme){
        super(context,theme);
        mContext=context;
        init();
    }
    
    /**
     * Only this constructor sets mHandler; the others leave it null.
     */
    public CenterDialog(Context context,String showInfo,Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mShowInfo = showInfo;
        mHandler = handler;
        init();
    }
    
    public CenterDialog(Context context,String showInfo) {
        super(context, R.style.wdDialog);
        mContext = context;
        mShowInfo = showInfo;
        init();
    }
    
    public CenterDialog(Context context, int theme ,String showInfo) {
        super(context, theme);
        mContext = context;
        mShowInfo = showInfo;
        init();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    
    /**
     * Called from every constructor, so the views exist as soon as the object does and setMsg or
     * the button getters can be used before show.
     */
    private void init(){
        setContentView(R.layout.center_dialog);
        center_tvinfo = (TextView) findViewById(R.id.center_dialog_center_tvinfo);
        centerBaseDialog = (BaseButtonDialog) findViewById(R.id.center_dialog_center_basedialog);
        centerBaseDialog.setBtnOnClickListener(btn_onClick);
        center_tvinfo.setText(mShowInfo);
    }
    
    public void goneOKbutton(){
        centerBaseDialog.getOkButton().setVisibility(View.GONE);
    }
    
    public void goneCancelbutton(){
        centerBaseDialog.getCancelBtn().setVisibility(View.GONE);
    }
    
    public Button geOKButton(){
        return centerBaseDialog.getOkButton();
    }
    
    public Button getCancelBtn(){
        return centerBaseDialog.getCancelBtn();
    }
    
    public void setBtnClickListener(IBtnClickListenerRecall btnClickListener){
        this.viewRecall = btnClickListener;
    }

    /**
     * Does nothing here; the callback or a subclass supplies OK behaviour.
     */
    public void btnOkHandle(){
    	
    }
    public void btnCancelHandle(){
        dialogDismiss();
    }
    public void dialogDismiss(){
        this.dismiss();
    }
    
    /**
     * Reapplies mShowInfo and asks the button bar to refresh its own text before showing.
     */
    protected void dialogShow(){
        setViewText();
        this.show();
    }
    /**
     * Sets the view directly without storing the text in mShowInfo, so a later dialogShow() brings
     * back the stored text.
     */
    public void dialogShow(String mShowInfo){
    	center_tvinfo.setText(mShowInfo);
        this.show();
    }
    
    private void setViewText(){
        if (center_tvinfo != null) {
        	center_tvinfo.setText(mShowInfo);
        }
        if (centerBaseDialog != null) {
            centerBaseDialog.setViewText();
        }
    }
    
    /**
     * Only stores the resolved string; the view changes on the next dialogShow().
     */
    public void setShowInfo(int stringId){
    	mShowInfo =  Strings.getString(stringId, mContext);
    }
    
    public void setShowInfo(String mShowInfo){
        this.mShowInfo = mShowInfo;
    }
    
    /**
     * Returns "" instead of null, so callers can use the result without a null check.
     */
    public String getShowInfo(){
    	if(mShowInfo == null || mShowInfo == ""){
    		return "";
    	}else{
    		return mShowInfo;
    	}
    }
    
    /**
     * Like setMsg(String), this changes only the view and leaves mShowInfo as it was.
     */
    public void setMsg(int textid) {
    	center_tvinfo.setText(textid);
	}
    
    public void setMsg(String text) {
    	center_tvinfo.setText(text);
	}
    
    /**
     * Resolves the string id, then shows with it through dialogShow().
     */
    public void dialogshow(int stringId){
    	setShowInfo(stringId);
    	dialogShow();
    }
}
