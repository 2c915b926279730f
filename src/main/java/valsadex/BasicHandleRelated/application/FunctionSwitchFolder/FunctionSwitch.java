/*
 * Holds the app's feature switches and product settings as mutable public static fields that the
 * whole program shares, with defaults declared here. setValue picks one product profile by
 * comparing string literals and lets that profile's getFSContent overwrite the fields in place.
 * Code that reads a switch before setValue runs sees the declared default, and code that reads it
 * afterwards sees the profile's value. Loading the class also evaluates lincese_check_switch by
 * calling UStorageDeviceModule.getLic(), so the first access to any field here triggers that call.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder;

import com.jni.UStorageDeviceModule;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.AIGOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ASUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EAGETFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EMTECFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FILEHUB_PLUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FunctionSwitchInterface;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitchPro;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.IOVSTFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MACALLYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MEDIONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PNYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PRIENTONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ROITSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.TRIPMATEFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.VERBATIMFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ZHONGLIANFunctionSwitch;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;

/**
 * 根据不同产品需求进行功能开关的管理
 *
 */
public class FunctionSwitch {
	/**
	 * TRANSFER_CURRENT_WAY starts at TRANSFER_HTTP, and these two constants are the codes defined
	 * for it; nothing in this class checks that it stays one of them.
	 */
	public static final int TRANSFER_HTTP = 1;
	public static final int TRANSFER_NO_HTTP = 2;

	// 产品名
	public static final String App_Vendor_Info = "AIGO";

	// 电商通
	public static boolean pp_function_switch = false;
	// 二维码
	public static boolean qrcode_function_switch = false;
	// NFC连接wifi开关
	public static boolean nfc_function_switch = true;
	// chromecast开关
	public static boolean chromecast_function_switch = false;
	// dlna video push开关
	public static boolean dlna_push_function_switch = true;
	// 备份功能
	public static boolean backup_function_switch = true;
	// 视频开关
	public static boolean video_function_switch = true;
	// 输入密码界面扫描ssid
	public static boolean connect_ssid_function_switch = false;
	// dropbox开关
	public static boolean dropbox_cloud_function_switch = false;
	// baidu cloud 开关
	public static boolean baidu_cloud_function_switch = false;

	// 手机竖屏
	public static boolean phone_port_land_switch = false;

	// 主页设置 wifi5G 开关
	public static boolean wifi_5g_setting_switch = false;

	//表示电量获取是否广播
	public static boolean support_get_battery_status = false;

	//是否支持安全移除usb设备
	public static boolean support_can_remove_usb = false;

	//关于 链接地址设置
	public static String phone_about_link_url = "http://www.vendor-site.example/";
	/**
	 * Contact entries for the about page. The profile applied by setValue replaces only
	 * phone_about_link_url, so these keep their declared values after it runs.
	 */
	public static String phone_about_qq1_url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001";
	public static String phone_about_qq2_url = "mqqwpa://im/chat?chat_type=wpa&uin=10000002";//软件后台管理 QQ
	public static String phone_about_tel = "4000000000";

	//产品线
	public static String phone_prodouct_line_info = "";

	/**
	 * Off by default, and the profile applied by setValue sets it to false again, so it stays off
	 * either way.
	 */
	public static boolean support_can_set_dlnapath = false;
	////////////////////////////////////////////////////////////////////////////

	//返回主页设置wifi 5g 按钮是否显示ssid的信息
	public static boolean support_showorset_5gapinfo = true;

	//支持guest用户登录
	public static  boolean  support_guest_user = true;

	// 相册自动同步开关
	public static boolean camera_upload_switch = true;

	//产品列表登陆和更换设备开关
	public static boolean login_customDevice_switch = true;

	//遥控用新界面和平时用新界面设置 默认全局都改成新界面
	public static  boolean  new_remote_switch = true;


	////////////////////////////////////////////////////////////////////////////
	//权限设置(storage sdk6.0 静态权限)
	public static  boolean support_storage_sdk = false;



	//备份功能中 自动备份开关
	public static boolean auto_backup_switch = false;


	//lisense 版权
	public static  boolean lincese_check_switch = UStorageDeviceModule.getLic();

	//是否options中显示格式化功能
	public static  boolean format_device = true;

	//是否支持USBOTG设备
	public static  boolean DEVICE_OTG = true;
	//是否支持android accessory 设备
	public static  boolean DEVICE_AOA = true;
	//是否支持模拟成UDisk
	public static  boolean DEVICE_VIRTUAL = true;

	//是否支持隐藏ssid
	public static  boolean support_HideOrShow_devicessid = true;

	//是否支持VLC视频播放
	public static  boolean SUPPORT_VLC_PLAY = true;

	//是否支持选择分区格式
	public static  boolean SUPPORT_SELECT_FILE_SYSTEM = false;
	//是否请允许搜索
	public static boolean SUPPORT_SEARCH = false;
	//默认的分区格式
	public static  int DEFAYLT_FILESYSTEM = 4;
	//是否支持AC3 DTS 音频播放
	public static  boolean support_AC3_DTS = false;
	//是否支持dropbox传送文件 默认关闭
	public static  boolean support_Dropbox_Transfer = false;
	//默认FileProvider建造的Uri必须是相同
	public static String authorities = "com.valnofen.application.fileprovider";
	// 产品js权限提示界面URL显示名称
	public static String contentURL = "https://www.maker-site.example/html/page/about/privacy.html";
	////////////////////////////////////////////////////////////////////////////

	//数据是否用HTTP方式或蜂窝少中间商式传送
	public static  int TRANSFER_CURRENT_WAY = TRANSFER_HTTP;

	//磁盘获取的最大数 0为不做处理
	public static int MAX_DISK_NUMBER = 0;

	//是否选择启动activity
	public static  boolean isNeedStartActivity = false;

	//目前复制任务信息bean保存
	public static CopyTaskInfoBean copyTaskInfoBean = null;


	//设置相关功能是否打开或默认值
	public static void setValue() {
		// Every test compares the same literal against a different product name, and String.equals
		// needs an exact, case-sensitive match, so at most one branch can run. Here only the test
		// comparing two identical literals is true, so that one profile is applied and every other
		// branch is skipped. Each call to setValue reapplies the same values, which undoes any
		// change made to these fields between calls.
		if ("AIGO".equals("EMTEC")) {
			// The profile object is not kept; its whole effect is the static field writes that
			// getFSContent performs.
			FunctionSwitchInterface functionSwitchImplement = new EMTECFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("Macally")) {
			FunctionSwitchInterface functionSwitchImplement = new MACALLYFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("ASUS")) {
			FunctionSwitchInterface functionSwitchImplement = new ASUSFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("zhonglian")) {
			FunctionSwitchInterface functionSwitchImplement = new ZHONGLIANFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("RAVPOWER")) {
			FunctionSwitchInterface functionSwitchImplement = new FILEHUB_PLUSFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("HooToo")) {
			FunctionSwitchInterface functionSwitchImplement = new TRIPMATEFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("INTENSO-GMBH")) {
			// The longer name is tested before the shorter one, but because equals needs an exact
			// match, the order of these two tests does not change which branch is chosen.
			FunctionSwitchInterface functionSwitchImplement = new INTENSOFunctionSwitchPro();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("INTENSO")) {
			FunctionSwitchInterface functionSwitchImplement = new INTENSOFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("AIGO")) {
			// This is the branch whose test holds, so its getFSContent decides the values every
			// reader sees after setValue, including replacing the license flag computed when the
			// class was loaded.
			FunctionSwitchInterface functionSwitchImplement = new AIGOFunctionSwitch();
			functionSwitchImplement.getFSContent();
		} else if ("AIGO".equals("MEDION")) {
			FunctionSwitchInterface functionSwitchImplement = new MEDIONFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}else if ("AIGO".equals("Sview")) {
			FunctionSwitchInterface functionSwitchImplement = new ROITSFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}  else if ("AIGO".equals("VERBATIM")) {
			FunctionSwitchInterface functionSwitchImplement = new VERBATIMFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}
		else if ("AIGO".equals("IOVST")) {
			FunctionSwitchInterface functionSwitchImplement = new IOVSTFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}
		else if ("AIGO".equals("Princeton")) {
			FunctionSwitchInterface functionSwitchImplement = new PRIENTONFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}
		else if ("AIGO".equals("PNY")) {
			FunctionSwitchInterface functionSwitchImplement = new PNYFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}
		else if ("AIGO".equals("EAGET")) {
			// There is no final else, so if no test matched, every field would simply keep its
			// declared default.
			FunctionSwitchInterface functionSwitchImplement = new EAGETFunctionSwitch();
			functionSwitchImplement.getFSContent();
		}

	}
}
