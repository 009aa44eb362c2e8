/*
 * Fetches a list of quick news items and maps each reply entry to a FeedNewsData. When
 * AbsApi.request runs setParams, the token, app id, limit and tag go into mValues, one
 * ContentValues entry each. response parses the "tabledata" array field by field and returns a new
 * vector on every call, keeping no state between calls.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIQuickNews extends AbsApi {
	private static final String TAG = "APIFeedNews";
	
	private final String KEY_TOKEN = "token";
	private final String KEY_APPID = "appid";
    private final String KEY_LIMIT = "limit";
    private final String KEY_TAG = "tag";
    
    private final String JSON_NEWS_ID = "NEWS_ID";
    private final String JSON_INSERT_DT = "INSERT_DT";
    private final String JSON_INSERT_TIME = "INSERT_TIME";
    private final String JSON_TITLE = "TITLE";
    private final String JSON_SUBTITLE = "SUBTITLE";
    private final String JSON_NEWS_URL = "NEWS_URL";
    private final String JSON_WRITER_NM = "WRITER_NM";
    private final String JSON_WRITER_EMAIL = "WRITER_EMAIL";
    private final String JSON_NEWS_LEVEL = "NEWS_LEVEL";
    private final String JSON_SALES_YN = "SALES_YN";
    private final String JSON_NEWS_DESC = "NEWS_DESC";
    private final String JSON_NEWS_LEVEL_CD = "NEWS_LEVEL_CD";
    /**
     * The thumbnail path is read from the "IMG_ID" field of each entry.
     */
    private final String JSON_THUMB_PATH = "IMG_ID";

    private String valueToken;
    private String valueAppid;
    /**
     * Limit and tag are kept as strings and sent as given, with no range check.
     */
    private String valueLimit;
    private String valueTag;
    
    public APIQuickNews(String token,  String appid, String limit, String tag){
		mUrl = NetworkData.LOAD_QUICK_NEWS_URL;
		valueToken = token;
		valueAppid = appid;
		valueLimit = limit;
		valueTag = tag;
	}

    @Override
	public void setParams() {
    	LogManager.e(TAG, "setParams()");
		// the token itself is not written to the log
		LogManager.e(TAG, "KEY_TOKEN " + (valueToken == null ? "null" : "****"));
		LogManager.e(TAG, "KEY_APPID " + valueAppid);
		LogManager.e(TAG, "KEY_LIMIT " + valueLimit);
		LogManager.e(TAG, "KEY_PAGE " + valueTag);
		
        // Parameters are added in the order token, appid, limit, tag.
        ContentValues values = new ContentValues();
        values.put(KEY_TOKEN, valueToken);
        mValues.add(values);
        
        values = new ContentValues();
        values.put(KEY_APPID, valueAppid);
        mValues.add(values);
        
        values = new ContentValues();
        values.put(KEY_LIMIT, valueLimit);
        mValues.add(values);
        
        values = new ContentValues();
        values.put(KEY_TAG, valueTag);
        mValues.add(values);
	}

    @Override
	public Vector<FeedNewsData> response(String strJson) {
    	// A fresh vector is made per call. On a JSONException it still returns, empty if
    	// "tabledata" is missing or not an array, or holding the entries parsed before the error.
    	Vector<FeedNewsData> datas = new Vector<FeedNewsData>();
		try {
			JSONObject jo = new JSONObject(strJson);
			JSONArray ja = jo.getJSONArray("tabledata");
            for(int i=0 ; i<ja.length() ; i++) {
            	JSONObject ObjectInfo = ja.getJSONObject(i);

            	FeedNewsData feednews = new FeedNewsData();
            	// optString returns "" for an absent field, so a missing field never fails the
            	// parse.
            	feednews.setNewsID(ObjectInfo.optString(JSON_NEWS_ID));
            	feednews.setInsertDT(ObjectInfo.optString(JSON_INSERT_DT));
            	feednews.setInsertTime(ObjectInfo.optString(JSON_INSERT_TIME));
            	feednews.setTitle(ObjectInfo.optString(JSON_TITLE));
            	feednews.setSubTitle(ObjectInfo.optString(JSON_SUBTITLE));
            	feednews.setNewsUrl(ObjectInfo.optString(JSON_NEWS_URL));
            	feednews.setWriterNm(ObjectInfo.optString(JSON_WRITER_NM));
            	feednews.setWriterEmail(ObjectInfo.optString(JSON_WRITER_EMAIL));
            	feednews.setNewsLevel(ObjectInfo.optString(JSON_NEWS_LEVEL));
            	feednews.setSalesYN(ObjectInfo.optString(JSON_SALES_YN));
            	feednews.setNewsDesc(ObjectInfo.optString(JSON_NEWS_DESC));
            	feednews.setNewsLevelCd(ObjectInfo.optString(JSON_NEWS_LEVEL_CD));
            	feednews.setThumbPath(ObjectInfo.optString(JSON_THUMB_PATH));

            	datas.add(feednews);
            }
		} catch (JSONException e) {
    		LogManager.e(TAG, "response " + e.toString());
		}
		return datas;
	}
}
