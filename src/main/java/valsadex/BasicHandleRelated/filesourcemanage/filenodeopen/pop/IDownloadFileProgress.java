package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

/**
 * End of the download that DownloadFileProgressPop shows: the local path of the copy, or failure.
 */
public interface IDownloadFileProgress
{
	void downloadFileSuccess(String localPath);

	void downloadFileFailed();
}
