package soldelia.ad.AdBroker;

/**
 * AdError: The <code>AdError</code> object encapsulates details of an ad error.
 */
public class AdError {
	/**
	 * Received invalid response from AdBroker's ad server.
	 */
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;

	/**
	 * Invalid request: indicates a problem with request(AdBroker's URL) such as an invalid
	 * AdBroker URL.
	 */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	/**
	 * Network errors such as timeouts.
	 */
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	/**
	 * The ad request was successful, but no ad was returned due to lack of ad inventory.
	 */
	public static final int ERROR_CODE_NO_FILL = 3;

	/** The error code */
	private int errorCode;

	/** An error message */
	private String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	/**
	 * Returns a <code>AdError</code> object of something happened internally; for instance, an
	 * invalid response was received from the AdBroker server.
	 */
	public static AdError errorInternalError() {
		return new AdError(ERROR_CODE_INTERNAL_ERROR,
				"AdBroker :: Something happened internally; for instance, an invalid response was received from the ad server.");
	}

	/**
	 * Returns a <code>AdError</code> object of the ad request was invalid; for instance, the
	 * AdBroker's URL format was incorrect.
	 */
	public static AdError errorInvalidRequest() {
		return new AdError(ERROR_CODE_INVALID_REQUEST,
				"AdBroker :: The ad request was invalid; for instance, the AdBroker's URL was incorrect.");
	}

	/**
	 * Returns a <code>AdError</code> object of the ad request was unsuccessful due to network
	 * connectivity.
	 */
	public static AdError errorNetworkError() {
		return new AdError(ERROR_CODE_NETWORK_ERROR,
				"AdBroker :: The ad request was unsuccessful due to network connectivity.");
	}

	/**
	 * Returns a <code>AdError</code> object of the ad request was successful, but no ad was
	 * returned due to lack of ad inventory.
	 */
	public static AdError errorNoFill() {
		return new AdError(
				ERROR_CODE_NO_FILL,
				"AdBroker :: The ad request was successful, but no ad was returned due to lack of ad inventory.");
	}

	/**
	 * Returns an error code for this error.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns a human-readable description of the error.
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
