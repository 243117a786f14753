/*
 * Mutable holder for an HTTP request's name-value parameters, endpoint and timeout.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private List <BasicNameValuePair> params = new ArrayList <BasicNameValuePair>();
	// 存放请求参数的NameValuePair对象集合

	private String endpoint; // 请求地址
	private int timeout;
	
	public void addParam(BasicNameValuePair param) {
		params.add(param);
	}

	public List <BasicNameValuePair> getParams() {
		// Returns the live list, so changes made through it show up here.
		return params;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public int getTimeout() {
		
		return timeout;
	}
	
	public void setParams(List <BasicNameValuePair> paramList) {
		if(this.params!=null && this.params.size()>0)
		{
			this.params.removeAll(paramList);
		}
		// The passed list itself becomes the parameter list, so a later addParam appends to the
		// caller's list.
		this.params = paramList;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	
}
