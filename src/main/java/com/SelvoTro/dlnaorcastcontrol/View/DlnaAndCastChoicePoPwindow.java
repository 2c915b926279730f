/*
 * Shows a small popup list that lets the user choose DLNA or Chromecast pushing, then reports the
 * choice to a caller-supplied Handler. A caller builds it with a DlnaPushMark (optionally with a
 * FileNode), then calls initGoogleTvStickPoPwindow. That method inflates the list, fills it
 * according to the two FunctionSwitch flags, and shows it at a position chosen by the mark. A tap
 * sends DLNA_PUSH or GOOGLE_TV_STICK_PUSH to the Handler and dismisses the window. The Handler and
 * PopupWindow are assigned only in initGoogleTvStickPoPwindow, so clicks and getmPopupWindow
 * depend on it having run first.
 */
package com.SelvoTro.dlnaorcastcontrol.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * dlna推送和google电视棒推送选择类
 */
@SuppressLint("NewApi")
public class DlnaAndCastChoicePoPwindow implements OnItemClickListener {
    /**
     * Message.what codes sent to the Handler when an item is picked; the receiver tells the two
     * choices apart by these values.
     */
    public static final int DLNA_PUSH = 17;
    public static final int GOOGLE_TV_STICK_PUSH = 18;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private DlnaPushMark dlnaPushMark;
    private Handler mHandler;
    /**
     * title and imageids are parallel arrays: index 0 is the DLNA entry and index 1 the Chromecast
     * entry, and getListData reads both with the same index, so they must keep equal length and
     * order.
     */
    private String[] title = new String[]{"DLNA", "Chromecast"};
    private int[] imageids = {
            R.drawable.ic_dlnaview_pushbtn_emtec_normal, R.drawable.ic_chromecast_push_icon}; //emtec 推送弹框打开icon
    private FileNode mFileNode;

    private void setImageIds() {
        if ("AIGO".equals("EMTEC")) {
            imageids[0] = R.drawable.ic_dlnaview_dlnapushbtn_emtec_normal;
        }
    }

    /**
     * Leaves dlnaPushMark null, so showPopWin uses the default background, and none of its
     * placement branches runs.
     */
    public DlnaAndCastChoicePoPwindow(Context context) {
        mContext = context;
    }

    public DlnaAndCastChoicePoPwindow(Context context, DlnaPushMark dlnaPushMark) {
        mContext = context;
        this.dlnaPushMark = dlnaPushMark;
        setImageIds();
    }

    /**
     * The FileNode is kept only to be attached as Message.obj when the mark is DlnaPush_Up or
     * DlnaPush_Down.
     */
    public DlnaAndCastChoicePoPwindow(Context context, DlnaPushMark dlnaPushMark, FileNode fileNode) {
        mContext = context;
        this.dlnaPushMark = dlnaPushMark;
        mFileNode = fileNode;
        setImageIds();
    }

    @SuppressLint("InflateParams")
    public void initGoogleTvStickPoPwindow(View view, Handler mainHandler) {
        // Stores the Handler here because both the key listener and the click handlers post to it
        // later.
        mHandler = mainHandler;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.google_dlna_selector_view,
                null);
        ListView listview = (ListView) layout.findViewById(R.id.google_dlna_list);
        listview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // Only the MusicPush mark intercepts keys. Volume down and volume up are consumed
                // on both key-down and key-up, but a message goes out only on ACTION_DOWN, so each
                // press produces one message. Every other key returns false and keeps its normal
                // handling.
                boolean consume = false;
                if (dlnaPushMark == DlnaPushMark.MusicPush) {
                    if (arg2.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                            mHandler.sendEmptyMessage(16);
                        }
                        consume = true;
                    } else if (arg2.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                        if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
                            mHandler.sendEmptyMessage(15);
                        }
                        consume = true;
                    }
                }
                return consume;
            }
        });

        SimpleAdapter mAdapter;
        // DLNA only shows the single DLNA row, and Chromecast only shows the single Chromecast
        // row. Both flags on, or both off, shows both rows. onItemClick repeats the same test to
        // map the tap back to a choice.
        if (FunctionSwitch.dlna_push_function_switch && !FunctionSwitch.chromecast_function_switch) {
            mAdapter = new SimpleAdapter(mContext, getListData_Dlna(), R.layout.google_dlna_push_select,
                    new String[]{"img", "title"}, new int[]{R.id.gd_selector_icon, R.id.gd_selector_tv});
        } else if (!FunctionSwitch.dlna_push_function_switch && FunctionSwitch.chromecast_function_switch) {
            mAdapter = new SimpleAdapter(mContext, getListData_ChromeCast(), R.layout.google_dlna_push_select,
                    new String[]{"img", "title"}, new int[]{R.id.gd_selector_icon, R.id.gd_selector_tv});
        } else {
            mAdapter = new SimpleAdapter(mContext, getListData(), R.layout.google_dlna_push_select,
                    new String[]{"img", "title"}, new int[]{R.id.gd_selector_icon, R.id.gd_selector_tv});
        }

        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        showPopWin(view, layout);
    }

    @SuppressLint({"NewApi", "RtlHardcoded"})
    private void showPopWin(View view, View layout) {
        // The window wraps its content, and its background image is flipped for the MusicPush and
        // DlnaPush_Down marks.
        mPopupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (dlnaPushMark == DlnaPushMark.MusicPush || dlnaPushMark == DlnaPushMark.DlnaPush_Down) {
            mPopupWindow.setBackgroundDrawable(mContext
                    .getResources().getDrawable(
                            R.drawable.ic_chromecast_push_pop_reversal_2));
        } else {
            mPopupWindow.setBackgroundDrawable(mContext
                    .getResources().getDrawable(
                            R.drawable.ic_chromecast_push_pop_reversal));
        }

        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Focusable plus outside-touchable lets a tap outside the list dismiss the window and lets
        // the list receive key events for the volume listener.
        mPopupWindow.setFocusable(true);
        //设置外面可点击
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.update();

        // The placement depends on the mark. Example for PicturePush with an anchor 120 px wide:
        // the x offset is 120/2 = 60. For VideoPush, integer math gives 120*10/6 = 200. For
        // DlnaPush_Up with a 50 px wide anchor, the y offset is -50*4+40 = -160, which lifts the
        // window above the anchor.
        if (dlnaPushMark == DlnaPushMark.MusicPush) {
            mPopupWindow.showAsDropDown(view, 0, 0);
        } else if (dlnaPushMark == DlnaPushMark.PicturePush) {
            mPopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM,
                    view.getWidth() / 2, view.getBottom());
        } else if (dlnaPushMark == DlnaPushMark.VideoPush) {
            mPopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM,
                    view.getWidth() * 10 / 6, view.getBottom() + 10);
        } else if (dlnaPushMark == DlnaPushMark.DlnaPush_Down) {
            mPopupWindow.showAsDropDown(view, 0, -15);
        } else if (dlnaPushMark == DlnaPushMark.DlnaPush_Up) {
            mPopupWindow.showAsDropDown(view, 0, -view.getWidth() * 4 + 40);
        }
    }

    public boolean isShowing() {
        // Returns false before initGoogleTvStickPoPwindow has created the window, so
        // closePopWindows does nothing in that case.
        return (mPopupWindow != null) ? mPopupWindow.isShowing() : false;
    }

    public void closePopWindows() {
        if (this.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds one row per title, keyed "img" and "title" to match the from-keys given to
     * SimpleAdapter.
     */
    private List<Map<String, Object>> getListData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", imageids[i]);
            map.put("title", title[i]);

            list.add(map);
        }
        return list;
    }

    private List<Map<String, Object>> getListData_Dlna() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Single-row variant for the DLNA-only configuration, always using index 0.
        for (int i = 0; i < 1; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", imageids[0]);
            map.put("title", title[0]);
            list.add(map);
        }
        return list;
    }

    private List<Map<String, Object>> getListData_ChromeCast() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Single-row variant for the Chromecast-only configuration, always using index 1.
        for (int i = 0; i < 1; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("img", imageids[1]);
            map.put("title", title[1]);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // When only one row is listed, its position is ignored and the enabled service is chosen.
        // In the two-row list, SimpleAdapter's item id equals the position, so 0 means DLNA and 1
        // means Chromecast.
        if (FunctionSwitch.dlna_push_function_switch && !FunctionSwitch.chromecast_function_switch) {
            dlnaClickHandler();
        } else if (!FunctionSwitch.dlna_push_function_switch && FunctionSwitch.chromecast_function_switch) {
            castClickHandler();
        } else {
            if (id == 0)
                dlnaClickHandler();
            else if (id == 1) {
                castClickHandler();
            }
        }

        // Dismisses after every tap, whichever branch ran.
        mPopupWindow.dismiss();
    }

    private void castClickHandler() {
        // For DlnaPush_Up and DlnaPush_Down, the stored FileNode goes along as msg.obj. The other
        // marks send an empty message with only the what code.
        if (dlnaPushMark == DlnaPushMark.DlnaPush_Down || dlnaPushMark == DlnaPushMark.DlnaPush_Up) {
            Message msg = new Message();
            msg.what = GOOGLE_TV_STICK_PUSH;
            msg.obj = mFileNode;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(GOOGLE_TV_STICK_PUSH);
        }
    }

    private void dlnaClickHandler() {
        // Same split as castClickHandler, but with the DLNA_PUSH code.
        if (dlnaPushMark == DlnaPushMark.DlnaPush_Down || dlnaPushMark == DlnaPushMark.DlnaPush_Up) {
            Message msg = new Message();
            msg.what = DLNA_PUSH;
            msg.obj = mFileNode;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(DLNA_PUSH);
        }
    }

    public PopupWindow getmPopupWindow() {
        // Null until initGoogleTvStickPoPwindow has been called.
        return mPopupWindow;
    }

    /**
     * Selects the background image, the placement, the volume-key handling, and whether a FileNode
     * is attached to the outgoing message.
     */
    public enum DlnaPushMark {
        MusicPush, PicturePush, VideoPush, DlnaPush_Up, DlnaPush_Down
    }
}
