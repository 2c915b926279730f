package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferHandler;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;

/**
 * Base of the handles that move one file of a migration (download, local copy).
 */
public class FileTransferHandle extends TransferHandler {

	/** Which device look-up was sent last: 0 the destination folder, 1 the file itself. */
	protected int currentPath = -1;

	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
}
