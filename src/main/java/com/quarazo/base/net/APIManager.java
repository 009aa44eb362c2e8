/*
 * Talks to a web service over HTTP: GET requests go through getData, which opens the connection,
 * and requestData, which reads the body as UTF-8 text, while postData sends a form-encoded POST.
 * getToken and getPsuhList parse the GET body as JSON and accept it only when resultcode is "0";
 * otherwise they return an empty string. postRegisterDevice and getPsuhList send a caller-supplied
 * token as a request parameter. Base addresses come from AppDataWebApp.
 */
package com.quarazo.base.net;

import android.util.Log;

import com.dalmeza.android.phone.usmaile.AppDataWebApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class APIManager {


	public String getToken() throws JSONException, IOException{
		String result = "";
		String data = requestData(tokenURL());
		JSONObject json = new JSONObject(data);
		// optString yields "" for a missing key and turns a numeric 0 into "0", so both a number
		// and a string zero pass; any other code leaves the result empty.
		if(json.optString("resultcode").equals("0")){
			result = json.optJSONObject("tabledata").optString("TOKEN");
		}

		return result;
	}

	private String tokenURL(){
		return AppDataWebApp.getTokenURL();
	}

	private String requestData(String url) throws IOException{
		String resultJsonData = "";
		InputStream is = getData(url);
		InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
		BufferedReader br = new BufferedReader(isReader);
		String str = "";
		// readLine drops line breaks, so a body sent as the two lines {"a": and 1} is joined to
		// {"a":1}, which still parses as JSON.
		while((str = br.readLine()) != null){
			resultJsonData += str;
		}
		br.close();
		return resultJsonData;
	}
	
	public InputStream getData(String url) throws IOException{
	    InputStream is = null;
	    URL u_url = null;
	    try {
	        u_url = new URL(url);
	        URLConnection con = u_url.openConnection();
	        // Connect and read each give up after 5000 ms, and the timeout surfaces as the
	        // IOException thrown below.
	        con.setConnectTimeout(5000);
	        con.setReadTimeout(5000);
	        is = con.getInputStream();
	    }catch (Exception e) {
	       // Any failure is logged and thrown on as an IOException.
	       Log.e("", e.toString());
	       throw new IOException(e);
	    }
	    return is;
	}
	
	  public  String postRegisterDevice(String data, String token){
	        return postData(makeDeviceUrl(), data, token);
	    }
	    
	    private String makeDeviceUrl(){
	        // The path is appended directly to the content URL, so the base must already end with
	        // a separator.
	        return AppDataWebApp.getContentURL()+"etc/post_device";
	    }
	
	  /**
	   * Failures are only logged, so an unreachable server and a server that answers with an empty
	   * body both give an empty string, and callers cannot tell them apart.
	   */
	  private  String postData(String postUrl, String data, String token){
	        String res = "";
	        HttpURLConnection httpURLCon;
	        try{
	            String postData= "token="+token;
	            URL url = new URL(postUrl);
	            httpURLCon = (HttpURLConnection)url.openConnection();
	            httpURLCon.setDefaultUseCaches(false);
	            httpURLCon.setDoInput(true);
	            httpURLCon.setDoOutput(true);
	            httpURLCon.setRequestMethod("POST");
	            httpURLCon.setRequestProperty("content-type", "application/x-www-form-urlencoded");
	            PrintWriter pw = new PrintWriter(new OutputStreamWriter(httpURLCon.getOutputStream()));
	            // The body is token, then JSONDATA, then a fixed Jsontype, for example
	            // token=abc&JSONDATA={...}&Jsontype=2. The data is form-encoded.
	            postData +="&JSONDATA="+URLEncoder.encode(data, "UTF-8")+"&Jsontype=2";
	            pw.write(postData);
	            pw.flush();
	            BufferedReader bf = new BufferedReader(new InputStreamReader(httpURLCon.getInputStream()));
	            String line = "";
	            StringBuilder resultData = new StringBuilder();
	            while((line = bf.readLine()) != null){
	                resultData.append(line);
	            }
	            res = resultData.toString();
	            bf.close();
	            httpURLCon.disconnect();
	        }catch(ClientProtocolException e){
	            Log.e("postData",""+e.toString());
	        }catch(IOException e){
	            Log.e("postData",""+e.toString());
	        }
	        return res;
	    }
	
	/**
	 * On resultcode "0" this returns the whole raw JSON text, not a parsed field; a body that is
	 * not JSON throws JSONException.
	 */
	public String getPsuhList(String token) throws JSONException, IOException{
		String result = "";
		String data = "";
		data = requestData(pushListUrl(token));
		Log.e("", ""+data);
		JSONObject json = new JSONObject(data);
		if(json.optString("resultcode").equals("0")){
			result = data;
		}else{
			result = "";
		}
		return  result;
	}
	
	 private String pushListUrl(String token){
	        // The token is placed in the query string as is, without URL encoding.
	        return AppDataWebApp.getContentURL()+"article/list_noticenews"+"?token="+token+"&appid=APP_ID_PLACEHOLDER&type=2";
	    }
	 
	 /**
	  * Performs a plain GET through requestData and returns the body unparsed.
	  */
	 public String getPostData(String url) throws IOException{
		 return requestData(url);
	 }
	 
}
