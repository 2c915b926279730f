package valsadex.ThirdPartyRelated.baiduCloudStorage;

/**
 * An error answer of the cloud's sign-in (its error code and description).
 */
public class BaiduException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String mErrorCode;

	public BaiduException(String errorCode, String description) {
		super(description);
		mErrorCode = errorCode;
	}

	public String getErrorCode() {
		return mErrorCode;
	}
}
