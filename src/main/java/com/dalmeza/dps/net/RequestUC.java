/*
 * Turns an API object's parameters into a GET or POST request task and hands it to RequestManager.
 * makeParams encodes the list of ContentValues into one string. The task reports success or
 * failure through two listeners, and each listener wraps the outcome in a RequestResult and passes
 * it, together with the originating api, to the caller's callback. With a null callback, both
 * outcomes are dropped silently.
 */
package com.dalmeza.dps.net;

import android.content.ContentValues;

import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.manager.RequestManager;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.net.task.GetRequestTask;
import com.dalmeza.dps.net.task.PostRequestTask;
import com.dalmeza.dps.net.task.RequestTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class RequestUC {
	private static final String TAG = "RequestUC";

	/**
	 * Convenience overload that passes no header map.
	 */
	public static void getUrlContent(final AbsApi api, String url, ArrayList<ContentValues> attrs, final AbsApi.Callback callbackResponse, boolean isQuere) {
		getUrlContent(api, url, attrs, callbackResponse, null, isQuere);
	}
	
	/**
	 * The api object is handed back unchanged to the callback, so one Callback instance can tell
	 * which request finished.
	 */
	public static void getUrlContent(final AbsApi api, String url, ArrayList<ContentValues> attrs, final AbsApi.Callback callbackResponse, Map<String, String> header, boolean isQuere) {

		LogManager.e(TAG, "getUrlContent " + url);

		String params = makeParams(attrs, NetworkData.GET);
		GetRequestTask task = new GetRequestTask(url, params, new RequestTask.Listener() {
			@Override
			public void onResponse(String response) {
				if (callbackResponse != null) {
					callbackResponse.requestCallBack(api, new RequestResult(response));
				}
			}
		}, new RequestTask.ErrorListener() {
			@Override
			public void onErrorResponse(Exception e) {
				if (callbackResponse != null) {
					callbackResponse.requestCallBack(api, new RequestResult(e));
				}
			}
		});
		
		if(isQuere){
			RequestManager.getInstance().addTask(task);
		}else{
			RequestManager.getInstance().execute(task);
		}
	}

	/**
	 * Convenience overload that passes no header map.
	 */
	public static void postUrlContent(final AbsApi api, String url, ArrayList<ContentValues> attrs, final AbsApi.Callback callbackResponse, boolean isQuere) {
		postUrlContent(api, url, attrs, callbackResponse, null, isQuere);
	}
	
	/**
	 * Follows the same flow as getUrlContent, except that the parameters are encoded without a
	 * leading "?" and the task always goes through addTask, whatever isQuere says.
	 */
	public static void postUrlContent(final AbsApi api, String url, ArrayList<ContentValues> attrs, final AbsApi.Callback callbackResponse, Map<String, String> header, boolean isQuere) {
		
		LogManager.e(TAG, "postUrlContent " + url);

		String params = makeParams(attrs, NetworkData.POST);
		PostRequestTask task = new PostRequestTask(url, params, new RequestTask.Listener() {
			@Override
			public void onResponse(String response) {
				if (callbackResponse != null) {
					callbackResponse.requestCallBack(api, new RequestResult(response));
				}
			}
			}, new RequestTask.ErrorListener() {
			@Override
			public void onErrorResponse(Exception e) {
				if (callbackResponse != null) {
					callbackResponse.requestCallBack(api, new RequestResult(e));
				}
			}
		});
		
		RequestManager.getInstance().addTask(task);
		
	}

	/**
	 * Walks each ContentValues entry in list order and each key inside it, URL-encoding every
	 * value after String.valueOf, so a null value becomes the text "null". Entries after the first
	 * are joined with "&". Example: [{token=a b}, {page=2}] gives "token=a+b&page=2" for POST and
	 * "?token=a+b&page=2" for GET. A null or empty list yields an empty string.
	 */
	private static String makeParams(ArrayList<ContentValues> attrs, int method){
		StringBuilder sb = new StringBuilder();
		if (method == NetworkData.POST) {
			if(attrs != null && attrs.size() > 0){
				{
					int i = 0;
					for(String key : attrs.get(i).keySet()){
						sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(attrs.get(i).get(key))));
					}
				}
				for(int i=1; i < attrs.size(); i++) {
					for(String key : attrs.get(i).keySet()){
						sb.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(attrs.get(i).get(key))));
					}
				}
			}
		} else {
			if(attrs != null && attrs.size() > 0){
				{
					int i = 0;
					for(String key : attrs.get(i).keySet()){
						sb.append("?").append(key).append("=").append(URLEncoder.encode(String.valueOf(attrs.get(i).get(key))));
					}
				}
				for(int i=1; i < attrs.size(); i++) {
					for(String key : attrs.get(i).keySet()){
						sb.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(attrs.get(i).get(key))));
					}
				}
			}
		}
		
		return sb.toString(); 
	}
}
