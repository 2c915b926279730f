package valsadex.ThirdPartyRelated.baiduCloudStorage;

/**
 * The sign-in page could not be loaded (network error of the sign-in dialog).
 */
public class BaiduDialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	private final int mErrorCode;
	private final String mFailingUrl;

	public BaiduDialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}
