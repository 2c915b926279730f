/*
 * A dialog that lists the devices currently found by the device search library, lets the user pick
 * one, and on confirm registers the picked device through the main frame handler. Each time the
 * dialog starts, the list is rebuilt from the search results and the selection goes back to
 * position 0. Tapping a row updates selectDevPosition and the rows' selected flags. Confirm builds
 * a RegisterDeviceInfoBean from the entry at that position. Cancel, the back key and touches
 * outside the window all go through cancelHandler. Confirm and cancel both dismiss the dialog and
 * then notify the optional IBtnClickListenerRecall.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.HomePage.adapter.SpaceColorItemDecoration;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.initframe.DevManagerInfoBean;
import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

import java.util.ArrayList;
import java.util.List;

public class MultiOnlineDevDialog extends Dialog {

    protected Context mContext;
    protected IBtnClickListenerRecall viewRecall;

    private TextView titleTV,cancelBtnTV,confirmBtnTV;
    private RecyclerView contentRV;

    private MultiOnlineDevSelectAdapter rvAdapter;
    /**
     * The same list object is handed to the adapter in init and is later cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<DevManagerInfoBean> onlineDevData = new ArrayList<>();

    /**
     * Index into onlineDevData that confirm registers; cancel sets it to -1, and a list rebuild or
     * a confirm puts it back to 0.
     */
    private int selectDevPosition = 0;  //默认都会选中第一个

    private String mShowInfo = "";

    /**
     * Leaves viewRecall null until setBtnClickListener is called, so the confirm and cancel
     * callbacks are skipped until then.
     */
    public MultiOnlineDevDialog(Context context, String showInfo){
        super(context, R.style.wdDialog);
        this.mContext = context;
        this.mShowInfo = showInfo;
        init();
    }

    public MultiOnlineDevDialog(Context context, String showInfo, IBtnClickListenerRecall btnClickListener) {
        super(context, R.style.wdDialog);
        this.mContext = context;
        this.mShowInfo = showInfo;
        this.viewRecall = btnClickListener;
        init();
    }

    /**
     * Rebuilds the list on every start, so reopening the dialog shows fresh search results and
     * resets the selection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogWD.writeMsg(this,2,"onStart()");

        upDateDevList();
    }

    /**
     * Both buttons share btn_onClick, and the adapter is built over onlineDevData before any data
     * is loaded; onStart fills it later.
     */
    private void init(){
        LogWD.writeMsg(this,2,"init()");

        setContentView(R.layout.center_multidev_dialog);

        this.titleTV = (TextView) findViewById(R.id.tv_multiOnlineDev_dialog_title);
        this.cancelBtnTV = (TextView) findViewById(R.id.rv_multiOnlineDev_dialog_cancelBtn);
        this.confirmBtnTV = (TextView) findViewById(R.id.rv_multiOnlineDev_dialog_confirmBtn);
        this.contentRV = (RecyclerView) findViewById(R.id.rv_multiOnlineDev_dialog_content);

        this.titleTV.setText(this.mShowInfo);

        this.cancelBtnTV.setText(Strings.getString(R.string.App_Button_Cancel,mContext));
        this.confirmBtnTV.setText(Strings.getString(R.string.App_Button_OK,mContext));

        this.cancelBtnTV.setOnClickListener(this.btn_onClick);
        this.confirmBtnTV.setOnClickListener(this.btn_onClick);

        this.rvAdapter = new MultiOnlineDevSelectAdapter(mContext,onlineDevData,itemClickListener);

        this.contentRV.setLayoutManager(new LinearLayoutManager(mContext));
        this.contentRV.addItemDecoration(new SpaceColorItemDecoration(mContext, LinearLayoutManager.VERTICAL,R.color.white_light,2));

        this.contentRV.setAdapter(this.rvAdapter);
    }

    /**
     * Copies each found device's name, id (stored as the serial), IP and SSID into a new bean with
     * selected false; for example, three found devices become entries 0 to 2 with position 0
     * chosen.
     */
    private void getShowData(){
        LogWD.writeMsg(this,2,"getShowData()");

        onlineDevData.clear();
        this.selectDevPosition = 0;
        List<DeviceInfo> orgList = DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfo();
        for(int i=0;i<orgList.size();i++){
            DeviceInfo bean = orgList.get(i);

            DevManagerInfoBean addBean = new DevManagerInfoBean();
            addBean.setName(bean.getmName());
            addBean.setDevSn(bean.getmId());
            addBean.setDevIP(bean.getmIp());
            addBean.setDevSSID(bean.getSSID());
            addBean.setSelected(false);

            onlineDevData.add(addBean);
        }
    }

    private void upDateDevList(){
        LogWD.writeMsg(this,2,"upDateDevList()");

        this.getShowData();
        this.rvAdapter.notifyDataSetChanged();
    }

    /**
     * Registration and dismiss run before the listener is told, and the listener is still told
     * when the list is empty and nothing was registered.
     */
    private void okHandler(){
        this.btnOKHandle();
        if(viewRecall != null) {
            viewRecall.okBtnClickListener();
        }
    }

    private void cancelHandler(){
        this.btnCancelHandle();
        if(viewRecall != null) {
            viewRecall.cancelBtnClickListener();
        }
    }

    public void setBtnClickListener(IBtnClickListenerRecall btnClickListener){
        this.viewRecall = btnClickListener;
    }

    private void btnOKHandle(){
        // A position of -1 left by an earlier cancel is reset to the first device; an empty list
        // registers nothing.
        if(this.selectDevPosition == -1){
            this.selectDevPosition = 0;
        }
        if(onlineDevData.isEmpty()){
            return;
        }
        // The position comes from the last row tap; with no tap it is 0, so the first device is
        // registered even though no row shows as selected.
        DevManagerInfoBean deviceInfoBean = onlineDevData.get(this.selectDevPosition);

        RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
        // Fixed user name and empty password; only the device fields come from the chosen entry.
        bean.setUserName("admin");
        bean.setUserPwd("");
        bean.setDevID(deviceInfoBean.getDevSn());
        bean.setDevIP(deviceInfoBean.getDevIP());
        bean.setmDevName(deviceInfoBean.getName());
        bean.setDevSSID(deviceInfoBean.getDevSSID());
        bean.setRemb(false);    //不持久化
        bean.setRegStatus(1);

        MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);

        dialogDismiss();
    }

    /**
     * Besides dismissing, it passes a fixed status code to the home page activity, but only when
     * that activity is the main frame's current context.
     */
    private void btnCancelHandle(){
        this.selectDevPosition = -1;
        if(MainFrameHandleInstance.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity){
            ((HomePageSmartHDDActivity)MainFrameHandleInstance.getInstance().getCurrentContext()).changeShowConnectStatus(33);
        }
        dialogDismiss();
    }

    private void dialogDismiss(){
        this.dismiss();
    }

    /**
     * 触摸事件处理，点击坐标Rect外部时，dismiss() Dialog
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // cancelHandler runs before the default handling, so the listener is notified before the
        // base Dialog processes the touch.
        if (isOutOfBounds(getContext(), event)) {
            cancelHandler();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key counts as cancel; the base handler still runs and its result is returned.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            cancelHandler();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Event coordinates are relative to the window, and the scaled window touch slop widens the
     * bounds; with a 600 px wide decor view and a slop of 16, x = 617 counts as outside but 616
     * does not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Routes clicks by view id, so only the two bound buttons act; any other id is ignored.
     */
    View.OnClickListener btn_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.rv_multiOnlineDev_dialog_cancelBtn:
                    cancelHandler();
                    break;
                case R.id.rv_multiOnlineDev_dialog_confirmBtn:
                    okHandler();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Records the tapped position, flags only that entry as selected, and redraws the whole list.
     */
    private RecyclerAdapter.RecyclerViewItemClickListener itemClickListener = new RecyclerAdapter.RecyclerViewItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

            selectDevPosition = position;

            for(int i=0;i<onlineDevData.size();i++){
                if(i == position){
                    onlineDevData.get(i).setSelected(true);
                }else {
                    onlineDevData.get(i).setSelected(false);
                }
            }
            rvAdapter.notifyDataSetChanged();

        }

    };
}
