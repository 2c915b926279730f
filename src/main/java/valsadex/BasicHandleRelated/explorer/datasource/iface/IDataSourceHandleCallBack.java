package valsadex.BasicHandleRelated.explorer.datasource.iface;

/**
 * Told by a data source when a list request has ended (0 success, 1 failure, 10 cloud status,
 * 12 cloud status wanted...).
 */
public interface IDataSourceHandleCallBack
{
	void finishAcceptDataHandle(int dataType);
}
