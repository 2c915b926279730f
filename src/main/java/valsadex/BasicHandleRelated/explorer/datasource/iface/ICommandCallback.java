package valsadex.BasicHandleRelated.explorer.datasource.iface;

/**
 * Result of a file command (create folder, rename, delete, paste...) sent by a
 * FileListWebDavCommandHandle.
 */
public interface ICommandCallback
{
	void callback(int methodResult);
}
