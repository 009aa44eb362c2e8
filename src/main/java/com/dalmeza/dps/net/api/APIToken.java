/*
 * Requests a token using the PG_ID and AUTHENTICATION_KEY from DPSData plus a fixed jsontype of
 * "2". response pulls TOKEN out of the "tabledata" object.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.DPSData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import org.json.JSONException;
import org.json.JSONObject;

public class APIToken extends AbsApi {
	private static final String TAG = "APIToken";

	private final String KEY_PGID = "pgid";
	private final String KEY_AUTHENTICATION_KEY = "key";
    private final String KEY_JSONTYPE = "jsontype";

	public APIToken(){
        mUrl = NetworkData.TOKEN_CHECK_URL;
	}

    @Override
	public void setParams() {
        LogManager.e(TAG, "setParams()");
        LogManager.e(TAG, "KEY_PGID " + DPSData.PG_ID);
        // the authentication key itself is not written to the log
        LogManager.e(TAG, "KEY_AUTHENTICATION_KEY " + (DPSData.AUTHENTICATION_KEY == null ? "null" : "****"));

        ContentValues values = new ContentValues();
        values.put(KEY_PGID, DPSData.PG_ID);
        mValues.add(values);

        values = new ContentValues();
        values.put(KEY_AUTHENTICATION_KEY, DPSData.AUTHENTICATION_KEY);
        mValues.add(values);

        values = new ContentValues();
        values.put(KEY_JSONTYPE, "2");
        mValues.add(values);
	}

    @Override
	public String response(String strJson) {
		JSONObject jo = null;
		
		String strToken = null;
		
		try {
			jo = new JSONObject(strJson);
			// Here "tabledata" is read as an object, not an array. If it is missing, or the JSON
			// is malformed, the method returns null.
			JSONObject tableData = jo.getJSONObject("tabledata");
			// A present "tabledata" with no TOKEN field yields "" rather than null.
			strToken = tableData.optString("TOKEN");
			
		} catch (JSONException e) {
			LogManager.e(TAG, "Exception = " + e.toString());
		}
		return strToken;
	}
}
