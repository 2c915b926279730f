/*
 * Sends cloud-storage commands to the registered device through the JNI communication singleton,
 * and turns each reply into a Message for the UI Handler. Every send passes this object as the
 * callback, so the replies come back through recallHandleSuccess and recallHandleError. Those
 * methods dispatch on the type ID of the command that was sent, not on anything in the reply. The
 * device IP and port are read from the registered-user singleton on every send. A typical chain
 * starts with the link query: a linked reply triggers the account query, whose reply fills the
 * shared storage bean and both lists and posts MSG_AUTH_SUCCESS; a successful token set triggers
 * the same account query.
 */
package com.SelvoTro.BaiduCloud.baidu;

import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAllactInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDLProgInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDeveAccountInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDoneListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduLinkState;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPauseInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduStatusInfoList;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduSyncProgInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduTokenInfo;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduAccountInfo;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduDLProg;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduDeveAccountInfo;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduDoneList;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduDownList;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduLinkState;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduPath;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduSyncProg;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduAccessTokenInfo;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduAllact;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduDoneOperation;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduLogout;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduOperation;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduPause;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduSync;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaidupcsMultidown;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Every command this class sends names the instance itself as the callback, so one object both
 * issues the requests and routes all of their outcomes to the same Handler.
 */
public class OptBaiduCommandLogic implements IRecallHandle {

    /**
     * One bean shared by two replies: the link reply writes its sync flag and the account reply
     * writes its account info. Whichever reply arrives first creates it lazily, and it is reused
     * afterwards, so the sync list always holds this same object rather than a fresh copy.
     */
    private BaiduCloudStorageBean wsBaiduCloudStorageBean;
    // 有关联
    private List<BaiduCloudStorageBean> mWsBaiduCloudStorageSyncBeans = new ArrayList<>();
    // 已使用空间
    private List<BaiduAccountInfo> mWsBaiduCloudStorageUsedSpaceBeans = new ArrayList<>();
    /** 处理百度授权界面的handle */
    private Handler handler = null;
    /** 获取linkeddevice信息 */
    public final static int SEND_LINKED_DEVICE_INFO = 17;
    /** 获取开发者信息 */
    public final static int FINISH_SEND_DEVELOPER_ACCOUNT_INFO = 18;
    /** 发送后台的access_token 信息 */
    public final static int SEND_BACKGROUND_ACCESS_TOKEN_INFO = 19;
    /** 注销账户失败 */
    public final static int LOGOUT_DROPBOX_ACCOUNT_FAILED = 28;
    public final static String LOGOUT_DROPBOX_ACCOUNT = "1";
    /** 注销账户的结果 */
    public final static int SEND_LOGOUT_INFO = 20;
    /** 设置同步的结果 */
    public final static int SEND_DROPBOX_SYNC_INFO = 21;
    /** 是否关联 */
    public final static int SEND_DROPBOX_IS_LINKED = 26;
    /** 关联的设备账户信息，用于获取设备是否已经关联上百度云 */
    public final static String LINKED_DEVICE_ACCOUNT = "1";
    public final static int NO_CONNECTED_DEVICE = 29;
    public final static int GET_BAIDU_INFO_ERROR = 25;
    public final static int CLICK_BACK_KEY = 30;
    /** 获取开发者模式错误 **/
    public final static int GET_BAIDU_DEVE_ACCOUNT_INFO_ERROR = 32;
    /** 设置 access Token 错误 **/
    public final static int SET_BAIDU_ACCESS_TOKEN_ERROR = 33;
    /** 退出设备关联的错误 **/
    public final static int SET_BAIDU_LOGOUT_ERROR = 34;
    /** 设置同步错误 **/
    public final static int SET_BAIDU_SYNC_ERROR = 35;
    /** 获取连接关联的错误 **/
    public final static int GET_BAIDU_LINK_INFO_ERROR = 36;
    /** 获取百度tokeninfo **/
    public final static int GET_BAIDU_TOKEN_INFO = 37;
    /** 获取 同步的状态信息 **/
    public final static int GET_BAIDU_DEVICE_DOWNLOAD_STATUS = 38;
    /** 获取下载进度 **/
    public final static int GET_BAIDU_DEVICE_DOWNLOAD_PROGRESS = 39;
    /** 获取设备信息的错误 **/
    public final static int GET_BAIDU_DEVICE_ERROR = 40;
    /** 设置多线程的错误 **/
    public final static int SET_BAIDU_MULIT_ERROR = 41;
    /**
     * Holds the switch value read from ProcessBaiduAuth at the last multi-thread send; the command
     * built from it asks the device for the opposite state.
     */
    private int multidownStatue;//多线程的开关状态


    public final static int SET_BAIDU_MULIT = 48;
    /**
     * Equals the first of the three error codes that the logout, multi-thread, download-list and
     * start/pause-all error branches forward to the Handler.
     */
    public final static long NO_SPACE_DISK = 2015001L;
    /**
     * SharedPreferences 文件名
     */
    public final static String ACCOUNT_PREFS_NAME = "prefs";
    /**
     * SharedPreferences参数secret name.
     */
    public static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
    /**
     * SharedPreferences参数key name.
     */
    public static final String ACCESS_KEY_NAME = "ACCESS_KEY";

    /**
     * Posted when the link reply's link value is not "1", when the account query (2604) fails, and
     * when a 2502 error carries code 20007002.
     */
    public final static int MSG_NO_AUTH = 22;
    public final static int MSG_NET_ERROR = 27;
    // 认证成功
    public final static int MSG_AUTH_SUCCESS = 23;
    public final static int SET_BAIDU_SYNC = 24;

    public final static String BAIDU_TOKEN = "baidu_token";

    /**
     * Leaves handler null. Every reply path posts to the handler, so replies can only be delivered
     * by an instance built with the Handler constructor.
     */
    public OptBaiduCommandLogic() {

    }

    /**
     * @param handler 处理ui线程
     */
    public OptBaiduCommandLogic(Handler handler) {
        this.handler = handler;

    }

    /**
     * Maps the sent command's type ID to a reply handler. Most branches cast the receive data and
     * post it, 2603 instead chains into the account query, and 2617 and 2619 post the status
     * string "0". IDs not listed here produce no message at all.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The ID is taken from the sent task, so each reply is routed by the command that caused
        // it, whatever the reply itself contains.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 524288, "recallHandleSuccess() successTypeID = " + successTypeID);
        if (successTypeID == 2604) {
            // 获取有多个同步Account信息的结果，然后添加到集合去
            getBaiduAccountInfo(taskreceive);
        } else if (successTypeID == 2602) {
            // 得到开发者模式
            getBaiduDeveAccountInfo(taskreceive);
        } else if (successTypeID == 2603) {
            // 在设置token之后发送获取info
            sendGetBaiduCloudStorageInfo(2604);
        } else if (successTypeID == 2605) {
            // 退出Account，直接返回得到的信息结果
            getLogoutAccountInfo(taskreceive);
        } else if (successTypeID == 2606) {
            // 设置同步的信息
            getSetSyncInfo(taskreceive);
        } else if (successTypeID == 2601) {
            // The link reply can chain into the account query, so one 2601 success may end with
            // MSG_AUTH_SUCCESS rather than a link message (see getBaiduIsLinkInfo).
            getBaiduIsLinkInfo(taskreceive);
        } else if (successTypeID == 2609) {
            // 获取accessTokeninfo 信息
            getBaiduTokenInfo(taskreceive);
        } else if (successTypeID == 2608) {
            // 获取同步的状态
            getDownloadBaiduStatus(taskreceive);
        } else if (successTypeID == 2610) {
            // 获取同步的进度
            getDownloadBaiduProgress(taskreceive);
        } else if (successTypeID == 2607) {
            getBaiduFilePath(taskreceive); // 获取正在下载文件的路径

        } else if (successTypeID == 2613) {// 获取百度下载列表
            getBaiduDownloadList(taskreceive);
        } else if (successTypeID == 2614) {// 开始全部或者停止全部下载
            getBaiduPauseOrStartAllFile(taskreceive);
        } else if (successTypeID == 2615) {// 暂停或者开始下载一个文件
            getBaiduPauseOrStartSingleFile(taskreceive);
        } else if (successTypeID == 2616) {// 后台返回已经下载成功的文件列表
            getBaiduDownloadedList(taskreceive);
        } else if (successTypeID == 2612) {//后台返回同步进度(当前上传下载的进度)
            // The progress reply is posted with what 2612, the same number as the command ID, like
            // the other download-list replies.
            getBaiduFileGetSyncProg(taskreceive);
        } else if (successTypeID == 2617) {
            //删除下载任务
            getCommandDeleteDownloadTask("0");
        } else if (successTypeID == 2619) {
            //删除完成的任务
            getCommandDelFinishTask("0");
        } else if (successTypeID == 2621) {
            //设置多线程开关
            getSetMulitInfo(taskreceive);
        }

    }

    /**
     * Runs two independent checks. The first handles 2502 and 2505 by error code. The second
     * if-else chain then runs for every ID, so 2502 and 2505 also fall into its final else and
     * post GET_BAIDU_DEVICE_ERROR. Several IDs therefore post more than one message for a single
     * failure.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 524288, "recallHandleSuccess() errorTypeID = " + errorTypeID + " errCode = " + errCode);
        if (errorTypeID == 2502) {
            // Example: type 2502 with code 20007002 posts MSG_NO_AUTH here, then
            // GET_BAIDU_DEVICE_ERROR from the chain below. Any other code posts only the second
            // message.
            if (errCode == 20007002L) {
                handler.sendEmptyMessage(MSG_NO_AUTH);
            } else if (errCode == 20007000L) {
                handler.sendEmptyMessage(MSG_NET_ERROR);
            }
        } else if (errorTypeID == 2505) {
            // 退出关联发生的错误
            if (errCode == 20007001L) {
                handler.sendEmptyMessage(LOGOUT_DROPBOX_ACCOUNT_FAILED);
            }
        }
        // A separate if rather than an else-if, so this chain runs even when the block above
        // already posted something.
        if (errorTypeID == 2604) {
            handler.sendEmptyMessage(MSG_NO_AUTH);
        } else if (errorTypeID == 2602) {
            handler.sendEmptyMessage(GET_BAIDU_DEVE_ACCOUNT_INFO_ERROR);
        } else if (errorTypeID == 2603) {
            handler.sendEmptyMessage(SET_BAIDU_ACCESS_TOKEN_ERROR);
        } else if (errorTypeID == 2605) {
            // SET_BAIDU_LOGOUT_ERROR is always posted. For the three listed codes, a second
            // message with what 1 follows, carrying the code as a boxed Long in obj.
            handler.sendEmptyMessage(SET_BAIDU_LOGOUT_ERROR);
            if (errCode == 2015001L || errCode == 2015003L || errCode == 2015004L) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = errCode;
                handler.sendMessage(msg);
            }
        } else if (errorTypeID == 2606) {
            handler.sendEmptyMessage(SET_BAIDU_SYNC_ERROR);

        } else if (errorTypeID == 2621) {
            // Unlike logout, a multi-thread failure posts nothing unless the code is one of the
            // three listed. In that case SET_BAIDU_MULIT_ERROR carries the code as a Long.
            if (errCode == 2015001L || errCode == 2015003L || errCode == 2015004L) {
                Message msg = Message.obtain();
                msg.what = SET_BAIDU_MULIT_ERROR;
                msg.obj = errCode;
                handler.sendMessage(msg);
            }
        } else if (errorTypeID == 2608) {
            /**获取百度下载状态错误 **/
            handler.sendEmptyMessage(GET_BAIDU_DEVICE_ERROR);
        } else if (errorTypeID == 2610) {
            /** 获取百度下载进度错误 **/
            handler.sendEmptyMessage(GET_BAIDU_DEVICE_ERROR);
        } else if (errorTypeID == 2607) {
            /** 获取百度下载或者上传文件路径错误 **/
            handler.sendEmptyMessage(GET_BAIDU_DEVICE_ERROR);
        } else if (errorTypeID == 2601) {
            // Always posts the device error first. Code 2015001 additionally posts an empty
            // message whose what is that same number narrowed to int.
            handler.sendEmptyMessage(GET_BAIDU_DEVICE_ERROR);
            if (errCode == 2015001L) {
                handler.sendEmptyMessage(2015001);

            }

        } else if (errorTypeID == 2609) {
            /** 获取百度ToeknInfo错误 **/
            handler.sendEmptyMessage(GET_BAIDU_DEVICE_ERROR);
        } else if (errorTypeID == 2613) {
            /**后台返回下载中文件列表以及进度**/
            getBaiduDownloadList(taskreceive);
            if (errCode == 2015001L || errCode == 2015003L || errCode == 2015004L) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = errCode;
                handler.sendMessage(msg);
            }
        } else if (errorTypeID == 2614) {
            /**全部开始/暂停下载**/
            getBaiduPauseOrStartAllFile(taskreceive);
            if (errCode == 2015001L || errCode == 2015003L || errCode == 2015004L) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = errCode;
                handler.sendMessage(msg);
            }
        } else if (errorTypeID == 2617) {
            /**删除下载任务**/

            getCommandDeleteDownloadTask("" + taskreceive.getErrorinfo().getErrCode());

        } else if (errorTypeID == 2619) {
            /**删除完成的任务**/
            getCommandDelFinishTask("" + taskreceive.getErrorinfo().getErrCode());
        } else {
            // 其余类型的错误
            handler.sendEmptyMessage(GET_BAIDU_DEVICE_ERROR);
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions are reported exactly like errors, so they map to the same message codes and
        // also read the error code from the reply.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
        // Process callbacks are also routed to error handling, so an intermediate callback posts
        // an error message just as a failure would.
        recallHandleError(tasksend, taskreceive);
    }
    /***********************************************************************************************
     * 发送数据模块
     ***********************************************************************************************/
    public void sendGetBaiduCloudStorageInfo(int index) {
        // Handles only the IDs listed in the switch, and only while the registered device status
        // is 1. Otherwise it posts NO_CONNECTED_DEVICE and sends nothing. IDs such as 2608 or 2613
        // fall into default and are dropped with no message; the list, pause and delete commands
        // have their own public send methods.
        LogWD.writeMsg(this, 524288, "sendGetBaiduCloudStorageInfo() index = " + index);
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            switch (index) {
                case 2601:
                    // 是否关联
                    sendGetLinkedInfo();
                    break;
                case 2602:
                    // 得到开发者模式
                    sendGetBaiduDeveInfo();
                    break;
                case 2603:
                    // 发送tokenInfo 来发送 aceesToken 信息
                    sendBaiduAccessTokenInfo();
                    break;
                case 2604:
                    // 获取account for 百度云储存空间大小一个账户
                    sendGetBaiduAccountInfo();
                    break;
                case 2605:
                    sendLogoutInfo();
                    break;
                case 2606:
                    // 设置同步
                    sendSetSyncInfo();
                    break;
                case 2607:
                    // 获取上传下载文件的路径
                    sendGetBaiduFilePath();
                    break;

                case 2621:
                    // 多线程开关
                    sendSetMulitInfo();
                    break;

                case 2610:
                    // 获取同步进度
                    sendGetDownloadBaiduProgress();
                    break;

                // An unlisted ID gets neither a command nor a Handler message.
                default:
                    break;
            }
        } else {
            // Sent instead of any command, whatever the requested ID was.
            handler.sendEmptyMessage(NO_CONNECTED_DEVICE);
        }
    }

    /**
     * 发送获取是否关联的信息
     */
    private void sendGetLinkedInfo() {
        LogWD.writeMsg(this, 524288, "sendGetLinkedInfo() \u53d1\u9001\u83b7\u53d6\u662f\u5426\u5173\u8054\u7684\u4fe1\u606f sendIp = " + getIP() + " sendPort = " + getPort());
        // IP and port are read at call time, so a change of registered device applies to the next
        // send.
        GetBaiduLinkState getLinkp2PInfo = new GetBaiduLinkState(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2601, 1, getLinkp2PInfo);
    }

    /**
     * 获取百度空间大小发送获取account信息
     */
    private void sendGetBaiduAccountInfo() {
        LogWD.writeMsg(this, 524288, "sendGetBaiduAccountInfo() \u53d1\u9001\u83b7\u53d6\u5df2\u7ecf\u5173\u8054\u7684\u8bbe\u5907\u4fe1\u606f");
        GetBaiduAccountInfo getBaiduAccountInfo = new GetBaiduAccountInfo(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2604, 1, getBaiduAccountInfo);
    }

    private void sendGetBaiduDeveInfo() {
        LogWD.writeMsg(this, 524288,"sendGetBaiduDeveInfo() \u53d1\u9001\u83b7\u53d6\u5f00\u53d1\u8005\u4fe1\u606f sendIp = " + getIP() + " sendPort = " + getPort());
        GetBaiduDeveAccountInfo intDropboxLinkP2Pinfo = new GetBaiduDeveAccountInfo(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2602, 1, intDropboxLinkP2Pinfo);
    }

    /**
     * 发送设置AccessToken信息
     */
    private void sendBaiduAccessTokenInfo() {
        LogWD.writeMsg(this, 524288, "sendBaiduAccessTokenInfo() \u53d1\u9001\u8bbe\u7f6eaccessTakon \u4fe1\u606f");
        // When no access token is held, nothing is sent and no callback follows, so the UI
        // receives no message for that case. The request is built with the IP only, and each token
        // field goes through UtilTools.getUTF8Info2 before being set.
        if (ProcessBaiduAuth.access_token != null) {
            SetBaiduAccessTokenInfo setBaiduInfo = new SetBaiduAccessTokenInfo(getIP());
            setBaiduInfo.setAccessToken(UtilTools.getUTF8Info2(ProcessBaiduAuth.access_token));
            setBaiduInfo.setExpiresIn(UtilTools.getUTF8Info2(ProcessBaiduAuth.expires_in));
            setBaiduInfo.setRefreshToken(UtilTools.getUTF8Info2(ProcessBaiduAuth.refresh_token));
            setBaiduInfo.setScope(UtilTools.getUTF8Info2(ProcessBaiduAuth.scope));
            setBaiduInfo.setSessionKey(UtilTools.getUTF8Info2(ProcessBaiduAuth.session_key));
            setBaiduInfo.setSessionSecret(UtilTools.getUTF8Info2(ProcessBaiduAuth.session_secret));
            // A success for 2603 makes recallHandleSuccess request the account info (2604) next.
            DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2603, 1, setBaiduInfo);
        }

    }

    /**
     * 发送退出命令
     */
    private void sendLogoutInfo() {
        LogWD.writeMsg(this, 524288, "sendLogoutInfo() \u53d1\u9001\u6ce8\u9500\u8d26\u6237");
        SetBaiduLogout setLogoutP2PInfo = new SetBaiduLogout(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2605, 1, setLogoutP2PInfo);
    }

    /**
     * * 设置同步账户
     */
    private void sendSetSyncInfo() {
        LogWD.writeMsg(this, 524288, "sendSetSyncInfo() \u540c\u6b65\u8d26\u6237");
        SetBaiduSync setBaiduSync = new SetBaiduSync(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2606, 1, setBaiduSync);
    }

    /**
     * * 多线程
     */
    private void sendSetMulitInfo() {
        LogWD.writeMsg(this, 524288, "sendSetMulitInfo() \u591a\u7ebf\u7a0b\u5f00\u5173");
        SetBaidupcsMultidown setBaidupcsMultidown = new SetBaidupcsMultidown(getIP(), getPort());
        // Reads the current switch value each time rather than reusing the stored field.
        multidownStatue = ProcessBaiduAuth.getInstance().getMulit();
        // Inverts the stored value: getMulit() of 1 sends setOn(0), while 0 or any other value
        // sends setOn(1).
        setBaidupcsMultidown.setOn(multidownStatue == 1 ? 0 : 1);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2621, 1, setBaidupcsMultidown);
    }

    /**
     * * 获取百度进度信息
     */
    private void sendGetDownloadBaiduProgress() {
        LogWD.writeMsg(this, 524288, "sendGetDownloadBaiduProgress() \u83b7\u53d6\u767e\u5ea6\u4e91\u5230\u8bbe\u5907\u7684\u4e0b\u8f7d\u8fdb\u5ea6");
        GetBaiduDLProg getBaiduPorg = new GetBaiduDLProg(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2610, 1, getBaiduPorg);
    }

    /**
     * * 获取百度路径信息
     */
    public void sendGetBaiduFilePath() {
        LogWD.writeMsg(this, 524288, "sendGetBaiduFilePath() \u83b7\u53d6\u767e\u5ea6\u4e91\u6587\u4ef6\u7684\u8def\u5f84");
        GetBaiduPath getBaiduPath = new GetBaiduPath(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2607, 1, getBaiduPath);
    }

    /**
     * 发送命令获取百度下载列表
     */

    public void sendCommandGetBaiduDownloadList() {
        LogWD.writeMsg(this, 524288, "sendCommandGetBaiduDownloadList()");
        GetBaiduDownList getBaiduDownList = new GetBaiduDownList(getIP(), getPort());
        // The count and start position are fixed, so every call requests the same range: 49
        // entries from position 1.
        getBaiduDownList.setCount(49); //数量
        getBaiduDownList.setStartPos(1);//开始位置
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2613, 1, getBaiduDownList);
    }

    /**
     * 全部暂停或者开始下载
     */
    public void sendCommandPauseOrStartAllFile(String action) {
        LogWD.writeMsg(this, 524288, "sendCommandPauseOrStartAllFile() action = " + action);
        SetBaiduAllact setBaiduAllact = new SetBaiduAllact(getIP(), getPort());
        setBaiduAllact.setAct(action);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2614, 1, setBaiduAllact);
    }

    /**
     * 设置暂停或者开始
     *
     * @param action
     * @param fileName
     */
    public void sendCommandPauseOrStartSingleFile(String action, String fileName) {
        LogWD.writeMsg(this, 524288, "sendCommandPauseOrStartSingleFile() action = " + action + " fileName = " + fileName);
        SetBaiduPause setBaiduPause = new SetBaiduPause(getIP(), getPort());
        setBaiduPause.setAct(action);
        setBaiduPause.setFilename(fileName);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2615, 1, setBaiduPause);
    }

    /**
     * 发送获取已经下载完成的文件列表
     */
    public void sendCommandGetFinishFileList() {
        LogWD.writeMsg(this, 524288, "sendCommandGetFinishFileList()");
        GetBaiduDoneList getBaiduDoneList = new GetBaiduDoneList(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2616, 1, getBaiduDoneList);
    }

    /**
     * 发送获取下载 进度
     */
    public void sendCommandGetSyncProg() {
        LogWD.writeMsg(this, 524288, "sendCommandGetSyncProg()");
        GetBaiduSyncProg getBaiduDoneList = new GetBaiduSyncProg(getIP(), getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2612, 1, getBaiduDoneList);
    }

    /**
     * 发送删除下载任务
     *
     * @param deleteTasks 删除的任务列表
     */
    public void sendCommandDeleteDownloadTask(List<String> deleteTasks) {
        // A null list fails at the size call in this log line, before any command is built.
        LogWD.writeMsg(this, 524288, "sendCommandDeleteDownloadTask() deleteTasksSize = " + deleteTasks.size());
        // Reads the IP directly from the singleton instead of through getIP(); it is the same
        // value.
        SetBaiduOperation setBaiduOperation = new SetBaiduOperation("delete",
                (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP()),
                getPort());
        // Names are added in list order. An empty list still sends a delete command with no file
        // names.
        for (String deleteTaskName : deleteTasks) {
            setBaiduOperation.addFilename(deleteTaskName);
        }
        // The result returns as 2617: success posts status "0", and failure posts the error code
        // as text.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2617,
                0, setBaiduOperation);
    }

    /**
     * 发送删除已完成任务
     *
     * @param deleteTasks 删除的任务列表
     * @param isDelOrigalFile 是否同时删除原文件
     */
    public void sendCommandDeleteFinishTask(List<String> deleteTasks, boolean isDelOrigalFile) {
        LogWD.writeMsg(this, 524288, "sendCommandDeleteFinishTask() deleteTasksSize = " + deleteTasks.size()+" isDelOrigalFile = "+isDelOrigalFile);
        SetBaiduDoneOperation setBaiduOperation = new SetBaiduDoneOperation(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                getPort());
        for (String deleteTaskName : deleteTasks) {
            setBaiduOperation.addFilename(deleteTaskName);
        }
        // True sends action 1 and false sends action 0; the flag is the only difference between
        // the two delete modes.
        if (isDelOrigalFile) {
            setBaiduOperation.setAction(1);
        } else {
            setBaiduOperation.setAction(0);
        }
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2619,
                0, setBaiduOperation);
    }

    /***********************************************************************************************
     * 发送获取设备返回信息处理模块
     **********************************************************************************************/
    private void getBaiduDownloadList(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getBaiduDownloadList() \u83b7\u53d6\u8bbe\u5907\u8fd4\u56de\u7684\u4e0b\u8f7d\u5217\u8868");
        BaiduDownListInfo baiduDownListInfo = (BaiduDownListInfo) taskreceive.getReceiveData();
        // Posted with what 2613, the command ID, and the cast receive data in obj.
        Message message = handler.obtainMessage(2613, baiduDownListInfo);
        handler.sendMessage(message);
    }

    private void getBaiduPauseOrStartAllFile(TaskReceive taskReceive) {
        LogWD.writeMsg(this, 524288, "getBaiduPauseOrStartAllFile() \u5168\u90e8\u5f00\u59cb/\u6682\u505c\u4e0b\u8f7d");
        BaiduAllactInfo baiduAllactInfo = (BaiduAllactInfo) taskReceive.getReceiveData();
        Message message = handler.obtainMessage(2614, baiduAllactInfo);
        handler.sendMessage(message);
    }

    private void getBaiduPauseOrStartSingleFile(TaskReceive taskReceive) {
        LogWD.writeMsg(this, 524288, "getBaiduPauseOrStartSingleFile() \u6682\u505c\u6216\u5f00\u59cb\u4e0b\u8f7d\u4e00\u4e2a\u6587\u4ef6");
        BaiduPauseInfo baiduPauseInfo = (BaiduPauseInfo) taskReceive.getReceiveData();
        Message message = handler.obtainMessage(2615, baiduPauseInfo);
        handler.sendMessage(message);

    }

    private void getBaiduDownloadedList(TaskReceive taskReceive) {
        LogWD.writeMsg(this, 524288, "getBaiduDownloadedList() \u540e\u53f0\u8fd4\u56de\u5df2\u7ecf\u4e0b\u8f7d\u6210\u529f\u6587\u4ef6\u5217\u8868");
        BaiduDoneListInfo downloadedListInfo = (BaiduDoneListInfo) taskReceive.getReceiveData();
        Message message = handler.obtainMessage(2616, downloadedListInfo);
        handler.sendMessage(message);
    }

    public void getBaiduFileGetSyncProg(TaskReceive taskReceive) {
        LogWD.writeMsg(this, 524288,
                "getBaiduFileGetSyncProg() \u540e\u53f0\u8fd4\u56de\u540c\u6b65\u8fdb\u5ea6(\u5f53\u524d\u4e0a\u4f20\u4e0b\u8f7d\u7684\u8fdb\u5ea6)");
        BaiduSyncProgInfo bDoneListInfo = (BaiduSyncProgInfo) taskReceive
                .getReceiveData();
        // Uses 2612, the sync-progress command ID, as the message what.
        Message message = handler.obtainMessage(2612,
                bDoneListInfo);
        handler.sendMessage(message);
    }

    /**
     * 获取删除下载任务的信息
     *
     * @param status 状态是否成功
     */

    public void getCommandDeleteDownloadTask(String status) {
        LogWD.writeMsg(this, 524288, "getCommandDeleteDownloadTask() status = " + status);
        // The message what is the command ID; obj is the status string supplied by the caller.
        Message message = handler.obtainMessage(2617);
        message.obj = status;
        handler.sendMessage(message);
    }

    /**
     * 获取删除完成任务的信息
     *
     * @param status 状态是否成功
     */
    public void getCommandDelFinishTask(String status) {
        LogWD.writeMsg(this, 524288, "getCommandDelFinishTask() status = " + status);
        // Same pattern as the download-task delete, under what 2619.
        Message message = handler.obtainMessage(2619);
        message.obj = status;
        handler.sendMessage(message);
    }

    /**
     * 后台返回的设备account信息
     *
     * @param taskreceive
     */
    private void getBaiduAccountInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getBaiduAccountInfo() \u83b7\u53d6\u4fe1\u606f\u5e76\u6dfb\u52a0\u5230\u96c6\u5408\u4e2d");
        // Both lists are cleared before adding, so after each account reply every list holds
        // exactly one entry. This also empties any list installed through the setters.
        BaiduAccountInfo getBaiduAccountinfo = (BaiduAccountInfo) taskreceive.getReceiveData();
        mWsBaiduCloudStorageSyncBeans.clear();
        mWsBaiduCloudStorageUsedSpaceBeans.clear();
        if (wsBaiduCloudStorageBean == null) {
            wsBaiduCloudStorageBean = new BaiduCloudStorageBean();
        }
        // Overwrites the account info on the shared bean, keeping the sync value the link reply
        // stored earlier.
        wsBaiduCloudStorageBean.setBaiduAccountInfo(getBaiduAccountinfo);
        mWsBaiduCloudStorageSyncBeans.add(wsBaiduCloudStorageBean);
        mWsBaiduCloudStorageUsedSpaceBeans.add(getBaiduAccountinfo);
        // Posted only after both lists hold the new reply, so readers see the fresh account info.
        handler.sendEmptyMessage(MSG_AUTH_SUCCESS);
    }

    /**
     * 获取开发者模式的信息
     *
     * @param taskreceive
     */
    private void getBaiduDeveAccountInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getBaiduDeveAccountInfo() \u5f97\u5230\u5f00\u53d1\u8005\u4fe1\u606f");
        BaiduDeveAccountInfo getBaiduAccountinfo = (BaiduDeveAccountInfo) taskreceive.getReceiveData();
        // The developer info object goes in obj under FINISH_SEND_DEVELOPER_ACCOUNT_INFO.
        Message message = handler.obtainMessage(FINISH_SEND_DEVELOPER_ACCOUNT_INFO, getBaiduAccountinfo);
        handler.sendMessage(message);
    }

    /**
     * 注销账户
     */
    private void getLogoutAccountInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getLogoutAccountInfo() \u6ce8\u9500\u8d26\u6237");
        // The logout result posts the reply's recall type, boxed as an Integer in obj, instead of
        // any receive data.
        int rec = taskreceive.getRecallType();
        LogWD.writeMsg(this, 524288, "getLogoutAccountInfo() rec = " + rec);
        Message message = handler.obtainMessage(SEND_LOGOUT_INFO, rec);
        handler.sendMessage(message);
    }

    /**
     * 设置同步
     *
     * @param taskreceive
     */
    private void getSetSyncInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getSetSyncInfo() \u8bbe\u7f6e\u540c\u6b65");
        // Sync follows the logout pattern: the recall type goes out under SEND_DROPBOX_SYNC_INFO.
        int rec = taskreceive.getRecallType();
        LogWD.writeMsg(this, 524288, "getSetSyncInfo() rec = " + rec);
        Message message = handler.obtainMessage(SEND_DROPBOX_SYNC_INFO, rec);
        handler.sendMessage(message);
    }

    /**
     * 多线程
     *
     * @param taskreceive
     */
    private void getSetMulitInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getSetMulitInfo() \u8bbe\u7f6e\u591a\u7ebf\u7a0b");
        // The multi-thread result likewise carries only the recall type, under SET_BAIDU_MULIT.
        int rec = taskreceive.getRecallType();
        LogWD.writeMsg(this, 524288, "getSetMulitInfo() rec = " + rec);
        Message message = handler.obtainMessage(SET_BAIDU_MULIT, rec);
        handler.sendMessage(message);
    }

    /**
     * 获取是否关联
     *
     * @param taskreceive
     */
    private void getBaiduIsLinkInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getBaiduIsLinkInfo() \u83b7\u53d6\u662f\u5426\u5173\u8054");
        BaiduLinkState baiduLinkState = (BaiduLinkState) taskreceive.getReceiveData();
        if (wsBaiduCloudStorageBean == null) {
            wsBaiduCloudStorageBean = new BaiduCloudStorageBean();
        }
        // Sync is stored as a decimal string before the link check, so it is recorded even when
        // the device is not linked.
        wsBaiduCloudStorageBean.setSync(Integer.toString(baiduLinkState.getSync()));
        // Compares the link value as text with "1". A link of 1 requests the account info (2604);
        // 0 or any other value posts MSG_NO_AUTH and stops the chain.
        if (!Integer.toString(baiduLinkState.getLink()).equals(LINKED_DEVICE_ACCOUNT)) {

            handler.sendEmptyMessage(MSG_NO_AUTH);

        } else {
            // Goes through the device-status gate again, so a device that dropped in between gets
            // NO_CONNECTED_DEVICE instead.
            sendGetBaiduCloudStorageInfo(2604);
        }
    }

    /**
     * 获取 百度的tokenInfo
     *
     * @param taskreceive
     */
    public void getBaiduTokenInfo(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getBaiduTokenInfo() \u83b7\u53d6\u767e\u5ea6\u7684TokenInfo");
        BaiduTokenInfo baiduTokenInfo = (BaiduTokenInfo) taskreceive.getReceiveData();
        // The token info goes in obj under GET_BAIDU_TOKEN_INFO.
        Message msg = new Message();
        msg.what = GET_BAIDU_TOKEN_INFO;
        msg.obj = baiduTokenInfo;
        handler.sendMessage(msg);
    }

    /**
     * @param taskreceive
     */
    private void getDownloadBaiduProgress(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getDownloadBaiduProgress() \u83b7\u53d6\u767e\u5ea6\u4e91\u7684\u4e0b\u8f7d\u8fdb\u5ea6");
        BaiduDLProgInfo getBaiduInfo = (BaiduDLProgInfo) taskreceive.getReceiveData();
        Message msg = new Message();
        // The what is the command ID 2610, not a named constant, so handlers must match on that
        // number.
        msg.what = 2610;
        msg.obj = getBaiduInfo;
        handler.sendMessage(msg);
    }

    /**
     * @param taskreceive
     */
    private void getDownloadBaiduStatus(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getDownloadBaiduStatus() \u83b7\u53d6\u767e\u5ea6\u4e91\u7684\u4e0b\u8f7d\u72b6\u6001");
        BaiduStatusInfoList getBaiduInfo = (BaiduStatusInfoList) taskreceive.getReceiveData();
        Message msg = new Message();
        // Replies for 2608 are posted under that same ID.
        msg.what = 2608;
        msg.obj = getBaiduInfo;
        handler.sendMessage(msg);
    }

    /**
     * 获取Baidu 上传下载文件的情况路径
     *
     * @param taskreceive
     */
    private void getBaiduFilePath(TaskReceive taskreceive) {
        LogWD.writeMsg(this, 524288, "getBaiduFilePath() \u83b7\u53d6\u767e\u5ea6\u4e91\u7684\u6b63\u5728\u4e0b\u8f7d\u7684\u6587\u4ef6\u8def\u5f84");
        BaiduPathInfo getBaiduPInfo = (BaiduPathInfo) taskreceive.getReceiveData();
        Message msg = new Message();
        // File path replies use the command ID 2607 as the message what.
        msg.what = 2607;
        msg.obj = getBaiduPInfo;
        handler.sendMessage(msg);
    }

    /**
     * Returns the live list, not a copy. The next account reply clears and refills it in place.
     */
    public List<BaiduCloudStorageBean> getWsBaiduCloudStorageSyncBeans() {
        return mWsBaiduCloudStorageSyncBeans;
    }

    /**
     * Replaces the list reference itself. The next account reply clears whatever list was passed
     * in here.
     */
    public void setWsChooseBeans(List<BaiduCloudStorageBean> mWsBaiduChooseBeans) {
        this.mWsBaiduCloudStorageSyncBeans = mWsBaiduChooseBeans;
    }

    /**
     * Returns the live list, which holds at most the one account info from the latest reply.
     */
    public List<BaiduAccountInfo> getWsBaiduCloudStorageUsedSpaceBeans() {
        return mWsBaiduCloudStorageUsedSpaceBeans;
    }

    public void setWsBaiduCloudStorageUsedSpaceBeans(
            List<BaiduAccountInfo> mWsChooseBeans) {
        this.mWsBaiduCloudStorageUsedSpaceBeans = mWsChooseBeans;
    }


    /**
     * Read on every call with no caching, so each send targets the currently registered device.
     */
    private String getIP() {
        return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
    }

    private int getPort() {
        return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
    }
}
