package valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;

/**
 * Told when one kind of content has been moved, so that the next kind can start.
 */
public interface IBackupContentFinished {

	void backupFinishedHandle(SelectContentType selectContentType);
}
