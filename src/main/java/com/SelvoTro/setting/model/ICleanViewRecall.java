package com.SelvoTro.setting.model;

/**
 * What CleanCacheHandler reports back to the cache page: the cache size, that the cache is
 * cleared, or a failure status.
 */
public interface ICleanViewRecall {
	void getFileSizeSuccess(String fileSizeStr);

	void deleteFileSizeSuccess();

	void handlerStatus(int status);
}
