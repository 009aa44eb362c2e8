/*
 * Fetches a token and a push list from server URLs built on AppDataWebApp, and posts device
 * registration data as a form body. GET requests pass through getData, which opens the connection
 * with 5000 ms timeouts, and then through requestData, which joins the response lines into one
 * string. JSON replies count as successful only when "resultcode" is "0". postRegisterDevice and
 * getPsuhList take a token as a parameter, such as the one getToken returns.
 */
package com.quarazo.base.dps.net;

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

	/**
	 * Returns the TOKEN field of the "tabledata" object, or the empty string when resultcode is
	 * anything but "0". A body that is not JSON throws JSONException.
	 */
	public String getToken() throws JSONException, IOException {
		String token = "";
		String data = requestData(tokenURL());

		Log.e("", "getToken");
		JSONObject json = new JSONObject(data);
		if(json.optString("resultcode").equals("0")){
			token = json.optJSONObject("tabledata").optString("TOKEN");
		}
		return token;
	}



	private String tokenURL() {
		return AppDataWebApp.getTokenURL();
	}

	/**
	 * Decodes the body as UTF-8 and joins its lines with the line breaks dropped, so a body of "{"
	 * then "}" on two lines becomes "{}". A connection failure arrives here as the IOException
	 * from getData.
	 */
	private String requestData(String url) throws IOException {
		InputStream is = null;
		String str;
		String resultJsonData = "";

		is = getData(url);
		InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
		BufferedReader br = new BufferedReader(isReader);

		while ((str = br.readLine()) != null) {
			resultJsonData += str;
		}
		br.close();

		return resultJsonData;

	}

	/**
	 * Connect and read each wait at most 5000 ms; any failure is logged and thrown on as an
	 * IOException.
	 */
	public InputStream getData(String url) throws IOException {

		InputStream is = null;
		try {
			URL Url = new URL(url);
			URLConnection conn = Url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			is = conn.getInputStream();
		} catch (Exception e) {
			Log.e("", e.toString());
			throw new IOException(e);
		}
		return is;
	}

	public String postRegisterDevice(String strBody, String token) {

		return postData(makeDeviceUrl(), strBody, token);
	}

	private String makeDeviceUrl() {
		return AppDataWebApp.getContentURL()+"etc/post_device";
	}

	private String postData(String postUrl, String strBody, String token) {
		try {
			// The body is token=<token>&JSONDATA=<URL-encoded strBody>&Jsontype=2. Only strBody is
			// URL-encoded; the token is sent as given.
			token = "token="+token;
			URL url = new URL(postUrl);
			HttpURLConnection httpURLCon = (HttpURLConnection) url.openConnection();
			httpURLCon.setDefaultUseCaches(false);
			httpURLCon.setDoInput(true);
			httpURLCon.setDoOutput(true);
			httpURLCon.setRequestMethod("POST");
			httpURLCon.setRequestProperty("content-type", "application/x-www-form-urlencoded");

			// The body has to be written and the writer closed before getInputStream, which sends
			// the request and waits for the response.
			PrintWriter ost = new PrintWriter(new OutputStreamWriter(httpURLCon.getOutputStream()));
			ost.write(token + "&JSONDATA=" + URLEncoder.encode(strBody, "UTF-8") + "&Jsontype=2");
			ost.flush();
			ost.close();

			BufferedReader bf = new BufferedReader(new InputStreamReader(httpURLCon.getInputStream()));
			StringBuilder resultData = new StringBuilder();
			while (true) {
				String line = bf.readLine();
				if (line == null)
					break;

				resultData.append(line);

			}
			bf.close();
			httpURLCon.disconnect();
			return resultData.toString();

		} catch (ClientProtocolException e) {
			Log.e("postData", "" + e.toString());
		} catch (IOException e) {
			// On an I/O failure the method logs it and returns the empty string instead of
			// throwing.
			Log.e("postData", "" + e.toString());
		}
		return "";
	}


	/**
	 * Returns the raw JSON text unchanged when resultcode is "0", and the empty string otherwise.
	 */
	public String getPsuhList(String token) throws JSONException, IOException {

		String data = requestData(pushListUrl(token));

		Log.e("", ""+data);
		JSONObject json = new JSONObject(data);
		if(json.optString("resultcode").equals("0")){
			
		}else{
			data="";
		}
		
		return data;
	}

	private String pushListUrl(String token) {
		// The token is appended to the query string without URL encoding.
		return AppDataWebApp.getContentURL()+"article/list_noticenews?token="+token+"&appid=YOUR_APP_ID&type=2";
	}

	/**
	 * Fetches any caller-given URL over the same GET path and returns the body text.
	 */
	public String getPostData(String postTokenUrl) throws IOException {
		return requestData(postTokenUrl);
	}
	
}
