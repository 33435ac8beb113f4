/*
 * Runs one HTTP request to the market server per execute call: a subclass adds form fields in
 * doPostValue through addValuePair and turns the stored response into a NetResult in doResult.
 * execute lazily creates a single reused client, sends a GET to urlGetStr or a form POST to
 * NetConstant.MARKET_URL, records the HTTP outcome in the static NetConstant.isNetNormal and
 * netState, then calls doResult. response, nvps and resultCode are per-instance state that the
 * hooks read and fill during execute.
 */
package com.lorvavik.tvlauncher.net;

import android.util.Log;

import com.lorvavik.tvlauncher.constants.NetConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public abstract class NetService {
	protected HttpPost httpPost;
	protected HttpResponse response;
	protected boolean isGet;
	// 1 = success, 3 = network failure
	private int resultCode;
	protected String action;
	private HttpClient httpClient = null;
	private List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	protected String urlGetStr;
	
	protected void addValuePair(BasicNameValuePair valuePair){
		nvps.add(valuePair);
	}
	
	/**
	 * Builds the client on the first call only: 10 s connect timeout, 60 s read timeout, no
	 * expect-continue handshake before POST bodies, and HTTP/1.1.
	 */
	protected void init(){
		if(httpClient == null){
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
	        HttpConnectionParams.setSoTimeout(httpParams, 60000);
	        httpParams.setParameter("http.protocol.expect-continue", Boolean.FALSE);
	        httpClient = new DefaultHttpClient(httpParams);
	        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		}
	}
	
	public abstract void doPostValue();
	public abstract NetResult doResult();
	
	
	public HttpResponse getResponse() {
		return response;
	}
	
	//this function has not considered mutex and synchronization ,should only be invoked by worker thread
	public NetResult execute(boolean isGet){
		// Returns doResult's value, or null if anything throws, which sets resultCode to 3; a
		// non-200 status still reaches doResult and only marks isNetNormal false with the reason
		// phrase.
		init();
		NetResult resultBean = null;
		this.isGet = isGet;
		if(isGet){
			try{
				HttpGet httpGet = new HttpGet(urlGetStr);
				response = httpClient.execute(httpGet);
				if(response != null){
					int netCode = response.getStatusLine().getStatusCode();
					if(netCode==HttpStatus.SC_OK){
						NetConstant.isNetNormal = true;
					}else{
						Log.e("", "not ok");
						NetConstant.isNetNormal = false;
						NetConstant.netState = response.getStatusLine().getReasonPhrase();
						Log.e("", "netState: " + NetConstant.netState);
					}
				}else{
					NetConstant.isNetNormal = false;
					NetConstant.netState = "can not connect to internet";
				}
				// Called after response is stored, so doResult can read the body from it.
				resultBean = doResult();
				resultCode = 1;
			}catch(Exception e){
				resultCode = 3;
				
				Log.e("", "resultCode == FAIL_NETWORK: " + (resultCode == 3));
				Log.e("", "e.toString: " + e.toString());
				
			} 
		}else{
			try{
				httpPost = new HttpPost(NetConstant.MARKET_URL);
				// Clearing first stops fields from an earlier execute on this instance from being
				// sent again.
				nvps.clear();
				doPostValue();
				if(nvps != null && !nvps.isEmpty()){
					// The UTF-8 form body is attached only when doPostValue added pairs; otherwise
					// the POST goes out with no body.
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					for(int i = 0; i < nvps.size(); i++){
						Log.e("", nvps.get(i).toString());
					}
				}
				response =  httpClient.execute(httpPost);
				if(response != null){
					int netCode = response.getStatusLine().getStatusCode();
					if(netCode==HttpStatus.SC_OK){
						NetConstant.isNetNormal = true;
					}else{
						Log.e("", "not ok");
						NetConstant.isNetNormal = false;
						NetConstant.netState = response.getStatusLine().getReasonPhrase();
						Log.e("", "netState: " + NetConstant.netState);
					}
				}else{
					NetConstant.isNetNormal = false;
					NetConstant.netState = "can not connect to internet";
				}
				resultBean = doResult();
				resultCode = 1;
			}catch(Exception e){
				resultCode = 3;
			}
		}
		return resultBean;
	}
	
	/**
	 * Joins lines with no separator, so line breaks are lost; the stream is always closed, and on
	 * a read error the text read so far is returned.
	 */
	public String stream2String(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
}
