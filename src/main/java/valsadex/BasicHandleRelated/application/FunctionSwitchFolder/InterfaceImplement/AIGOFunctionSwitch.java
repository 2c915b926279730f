/*
 * Supplies one product profile for FunctionSwitch: getFSContent assigns fixed values to most of
 * its static switches, replacing the declared defaults when setValue selects this class. Fields it
 * does not assign, such as the transfer way, the disk limit and the secondary about-page contacts,
 * keep their declared values.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

/**
 * AIGO 产品的功能开关
 *
 */
public class AIGOFunctionSwitch implements FunctionSwitchInterface {

	/**
	 * 功能具体实现
	 */
	@Override
	public void getFSContent() {
		// Several values differ from the declared defaults: NFC and backup go from true to false,
		// and chromecast and the SSID scan go from false to true.
		FunctionSwitch.pp_function_switch = false;
		FunctionSwitch.qrcode_function_switch = false;
		FunctionSwitch.nfc_function_switch = false;
		FunctionSwitch.chromecast_function_switch = true;
		FunctionSwitch.dlna_push_function_switch = true;
		FunctionSwitch.backup_function_switch = false;
		FunctionSwitch.video_function_switch = true;
		FunctionSwitch.connect_ssid_function_switch = true;
		FunctionSwitch.phone_port_land_switch = false;
		FunctionSwitch.dropbox_cloud_function_switch = false;
		FunctionSwitch.baidu_cloud_function_switch = false;
		FunctionSwitch.wifi_5g_setting_switch = false;
		FunctionSwitch.support_get_battery_status = false;
		FunctionSwitch.support_can_remove_usb = false;
		FunctionSwitch.support_can_set_dlnapath = false;

		FunctionSwitch.support_showorset_5gapinfo = true;
		FunctionSwitch.support_guest_user = true;
		// These three switches default to true and are turned off for this profile.
		FunctionSwitch.camera_upload_switch = false;
		FunctionSwitch.login_customDevice_switch = false;
		FunctionSwitch.new_remote_switch = false;

		FunctionSwitch.support_storage_sdk = false;

		FunctionSwitch.auto_backup_switch = false;

		// This overwrites the result of UStorageDeviceModule.getLic() taken at class load, so once
		// this runs that result no longer affects the flag.
		FunctionSwitch.lincese_check_switch = false;

		FunctionSwitch.SUPPORT_SEARCH = false;
		// The format option and virtual-disk support default to true and are turned off here,
		// while OTG and accessory devices stay on.
		FunctionSwitch.format_device = false;
		FunctionSwitch.DEVICE_OTG = true;
		FunctionSwitch.DEVICE_AOA = true;
		FunctionSwitch.DEVICE_VIRTUAL = false;

		// Hiding the device SSID defaults to true and is disabled here.
		FunctionSwitch.support_HideOrShow_devicessid = false;

		FunctionSwitch.SUPPORT_VLC_PLAY = true;
		FunctionSwitch.SUPPORT_SELECT_FILE_SYSTEM = false;
		FunctionSwitch.DEFAYLT_FILESYSTEM = 4;

		// AC3/DTS audio defaults to false and is enabled for this profile.
		FunctionSwitch.support_AC3_DTS = true;

		FunctionSwitch.support_Dropbox_Transfer = false;
		// The same value as the declared default, so the FileProvider authority does not change
		// under this profile.
		FunctionSwitch.authorities = "com.valnofen.application.fileprovider";

		// Only the main about-page link is replaced; the other contact fields keep their defaults.
		FunctionSwitch.phone_about_link_url = "http://www.product-site.example";
	}

}
