package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.iface;

/**
 * Told the name of each file deleted from a migration on the device.
 */
public interface IDeleteNotify {

	void deleteNotify(String fileName);
}
