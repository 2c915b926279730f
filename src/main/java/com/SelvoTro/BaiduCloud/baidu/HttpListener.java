/*
 * Receives a raw POST response body, which may be null, empty or JSON text.
 */
package com.SelvoTro.BaiduCloud.baidu;

public interface HttpListener {
	public void OnResponse(String json);
}
