/*
 * Posts form-encoded requests with Apache HttpClient and passes each response body to an
 * HttpListener. request and requestSync look up the bound Baidu account, add its access token to
 * the caller's map and post to the PCS cloud_dl service. request does this on a new thread, while
 * requestSync blocks the calling thread. requestImageUrl posts the map unchanged to a media list
 * URL on the calling thread. All three go through sendPostRequest and report through
 * listener.OnResponse.
 */
package com.SelvoTro.BaiduCloud.baidu;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class C2BHttpRequest {

	public static int RES_OK = 1;
	public static int RES_ERROR = 2;
	public static int RES_OUT = 3;
	   
	String httpUrl;
	
	private HttpListener listener;
	private HttpResponse httpResponse;
	private HttpPost httpPost;
	private String hostIp="";
	
	private BindBaiduInfo bindBaiduInfo=null;
	
	private HttpClient httpClient;
	private HttpParams httpParams;
	
	public C2BHttpRequest(HttpListener listener){
		httpClient = new DefaultHttpClient();
		httpParams = httpClient.getParams();
		this.listener = listener;
	}
	
	public void request(final Map<String, String> params) {
		Thread thread = new Thread() {
			public void run() {
				super.run();	
				// Account info is cached after the first non-null lookup, so later calls reuse it.
				// While it stays null, every call repeats the lookup.
				if(bindBaiduInfo==null)
				{
					bindBaiduInfo=WDApplication.getInstance().getBindBaiduInfo();
				}
				
				if(bindBaiduInfo==null)
				{
					// With no bound account the listener gets an empty string. A failed post gives
					// null instead, so listeners can tell the two cases apart.
					listener.OnResponse("");
				}
				else
				{
					// The token is written into the caller's map and stays there after the call.
					params.put("access_token", bindBaiduInfo.getAccessToken());
					String json = C2BHttpRequest.this.sendPostRequest("https://pcs.baidu.com/rest/2.0/pcs/services/cloud_dl", params, null, null);
					if( json!=null && !json.equals("")){
						
					} else {
						
					}
					listener.OnResponse(json);
				}
			}
		};
		thread.start();							
	}
	
	/**
	 * Follows the same flow as request but without a thread. It returns right after reporting an
	 * empty string when no account is bound.
	 */
	public void requestSync(final Map<String, String> params) {						
			
			if(bindBaiduInfo==null)
			{
				bindBaiduInfo=WDApplication.getInstance().getBindBaiduInfo();

			}
			if(bindBaiduInfo==null)
			{
				listener.OnResponse("");
				return;
			}
					params.put("access_token", bindBaiduInfo.getAccessToken());
					String json = C2BHttpRequest.this.sendPostRequest("https://pcs.baidu.com/rest/2.0/pcs/services/cloud_dl", params, null, null);
					if( json!=null && !json.equals("")){
						
					} else {
						
					}
					listener.OnResponse(json);
	};
	
	public void requestImageUrl(final Map<String, String> params) {						
		String json = C2BHttpRequest.this.sendPostRequest("http://www.mediahost.example/media/list", params, null, null);
		if( json!=null && !json.equals("")){
			
		} else {
			
		}
		listener.OnResponse(json);
		
	};
	
	/**
	 * Builds a new DefaultHttpClient on each call instead of using the field, turns each map entry
	 * into a form pair and returns the body as text. Null charset arguments fall back to UTF-8.
	 * Any exception is swallowed and leaves the result null, and so does a response without an
	 * entity. The finally block shuts down this client's connection manager on every path.
	 */
	private String sendPostRequest(String reqURL,Map<String, String> params,String encodeCharset,String decodeCharset)
	{
	    String responseContent = null;
	    HttpClient httpClient = new DefaultHttpClient();
	    HttpPost httpPost = new HttpPost(reqURL);
	    List<NameValuePair> formParams = new ArrayList<NameValuePair>(); //创建参数队列       
	    for (Map.Entry<String, String> entry : params.entrySet()) {
	    	formParams.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
	    }
	    try {
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, encodeCharset == null ? "UTF-8" : encodeCharset));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				 if(entity != null)
				 {
				    responseContent = EntityUtils.toString(entity, decodeCharset == null ? "UTF-8" : decodeCharset);
				    entity.consumeContent();
				 }
		} catch (Exception e) {
		}finally{
		    httpClient.getConnectionManager().shutdown();
		}
	    return responseContent;
	}
	
}
