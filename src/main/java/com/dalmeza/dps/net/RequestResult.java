/*
 * Wraps the outcome of one HTTP request as a result code, a message and the raw response text. One
 * constructor maps a thrown exception to an error code. The other parses a server reply and reads
 * its "resultcode" and "resultmessage" fields. isOK treats code 0 as success.
 */
package com.dalmeza.dps.net;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestResult {

	private final static String TAG = "ResponseResult";
	/**
	 * Transport errors use codes in the 1000 range, an unclassified exception gets 2000, and
	 * request or response faults get 3001 and 3002. A parsed server reply may carry any other
	 * code.
	 */
	public static final int ERROR_NONE								= 0;
	public static final int ERROR_CONNECTION_EXCEPTION				= 1000; //connection exception
	public static final int ERROR_UNKNOWNHOST_EXCEPTION				= 1001;
	public static final int ERROR_SOCKETTIMEOUT_EXCEPTION			= 1002;
	public static final int ERROR_SSLPEERUNVERIFIED_EXCEPTION		= 1003;
	public static final int ERROR_SSL_EXCEPTION						= 1004;
	public static final int ERROR_UNKNOWN_EXCEPTION					= 2000;
	public static final int ERROR_REQUEST							= 3001; //request exception
	public static final int ERROR_RESPONSE				            = 3002; //response exception

	private int resultCode = ERROR_NONE;
	private String resultMessage = "";
	
	private String responseString = "";

	/**
	 * The order of the tests matters. SSLPeerUnverifiedException extends SSLException, and the
	 * network, SSL, encoding and protocol exceptions all extend IOException, so each must be
	 * checked before its parent or it would get the broader code. JSONException is not an
	 * IOException and maps to ERROR_RESPONSE. The message is null when the exception carries none.
	 */
	public RequestResult(Exception e) {
		if(e instanceof ConnectException){
			resultCode = ERROR_CONNECTION_EXCEPTION;
		}else if(e instanceof UnknownHostException){
			resultCode = ERROR_UNKNOWNHOST_EXCEPTION;
		}else if(e instanceof SocketTimeoutException){
			resultCode = ERROR_SOCKETTIMEOUT_EXCEPTION;
		}else if(e instanceof SSLPeerUnverifiedException){
			resultCode = ERROR_SSLPEERUNVERIFIED_EXCEPTION;
		}else if(e instanceof SSLException){
			resultCode = ERROR_SSL_EXCEPTION;
		}else if(e instanceof UnsupportedEncodingException){ 				//client request
			resultCode = ERROR_REQUEST;				
		}else if(e instanceof ClientProtocolException){
			resultCode = ERROR_REQUEST;
		}else if(e instanceof JSONException){                               //server response
			resultCode = ERROR_RESPONSE;
		}else if(e instanceof IOException){
			resultCode = ERROR_REQUEST;
		}else{
			resultCode = ERROR_UNKNOWN_EXCEPTION;
		}
		resultMessage = e.getMessage();
	}

	/**
	 * optInt yields 0 when "resultcode" is missing, so a JSON reply without that field counts as
	 * OK. Text that cannot be parsed as a JSON object sets -1. For example, a reply with
	 * resultcode 3 gives isOK false and getCode 3. The raw text is kept in every case.
	 */
	public RequestResult(String response) {
		responseString = response;
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			resultCode = jsonObject.optInt("resultcode");
			resultMessage = jsonObject.optString("resultmessage");
		} catch (Exception e) {
			resultCode = -1;
		}
	}

	public boolean isOK(){
		return resultCode == ERROR_NONE;
	}
	
	public String getResponseString() {
		return responseString;
	}
	
	public void showToast(Context context){
		
	}
	
	public void showDialog(Context context){
		
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public int getCode() {
		return resultCode;
	}
	
}
