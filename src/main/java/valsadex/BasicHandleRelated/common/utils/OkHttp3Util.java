/*
 * Lazily creates one shared OkHttpClient with a 10-second connect and 30-second read timeout.
 * Requests made through getInstance reuse the same connection pool and dispatcher.
 */
package valsadex.BasicHandleRelated.common.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 程序共用的 OkHttpClient
 */
public class OkHttp3Util {

	private static OkHttp3Util instance = null;

	private final OkHttpClient mClient;

	private OkHttp3Util() {
		mClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS).build();
	}

	public static synchronized OkHttp3Util getInstance() {
		if (null == instance) {
			instance = new OkHttp3Util();
		}
		return instance;
	}

	public OkHttpClient getClient() {
		return mClient;
	}

	/**
	 * 异步执行请求, 结果交给 callback
	 */
	public Call enqueue(Request request, Callback callback) {
		Call call = mClient.newCall(request);
		// The call runs on OkHttp's dispatcher threads and the callback fires there, not on the UI
		// thread. The returned Call lets the caller cancel it.
		call.enqueue(callback);
		return call;
	}
}
