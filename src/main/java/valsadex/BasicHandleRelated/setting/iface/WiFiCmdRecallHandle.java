package valsadex.BasicHandleRelated.setting.iface;

/**
 * Result of a device command sent by one of the setting handles; the id is the command's id
 * (for example 606 disk list, 2201 internet mode).
 */
public interface WiFiCmdRecallHandle {
	void successRecall(int commandSendID);

	void errorRecall(int commandSendID);
}
