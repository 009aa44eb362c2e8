/*
 * Fetches notices for an app id and maps each reply row into a NoticeData. The constructor sets
 * the endpoint and keeps the token and app id. setParams appends them to mValues as two
 * single-entry ContentValues, and response reads the tabledata array.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.data.NoticeData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APINoticeContent extends AbsApi {

    private static final String TAG = "APIFeedNews";

    private final String KEY_TOKEN = "token";
    private final String KEY_APPID = "appid";

    private final String JSON_NOTICE_SEQ = "NOTICE_SEQ";
    private final String JSON_INSERT_DT = "INSERT_DT";
    private final String JSON_TITLE = "TITLE";
    private final String JSON_NOTICE_DESC = "NOTICE_DESC";
    private final String JSON_NOTICE_URL = "NOTICE_URL";
    private final String JSON_UPDATE_DT = "UPDATE_DT";

    private String valueToken;
    private String valueAppid;

    public APINoticeContent(String token, String appid) {
        super();

        mUrl = NetworkData.LOAD_NOTICE_CONTENT_URL;

        valueToken = token;
        valueAppid = appid;
    }

    @Override
    public void setParams() {
        LogManager.e(TAG, "setParams()");
        // The token is replaced by a placeholder in the log, while the app id is logged as is.
        LogManager.e(TAG, "KEY_TOKEN ***");
        LogManager.e(TAG, "KEY_APPID " + valueAppid);

        ContentValues cv = new ContentValues();
        cv.put(KEY_TOKEN, valueToken);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_APPID, valueAppid);
        mValues.add(cv);
    }

    @Override
    public Vector<NoticeData> response(String response) {
        Vector<NoticeData> result = new Vector<NoticeData>();

        try {
            JSONObject jobj = new JSONObject(response);

            JSONArray json = jobj.getJSONArray("tabledata");

            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);

                NoticeData data = new NoticeData();

                data.setNoticeSeq(row.optString(JSON_NOTICE_SEQ));
                data.setInsertDT(row.optString(JSON_INSERT_DT));
                data.setUpdateDT(row.optString(JSON_UPDATE_DT));
                data.setTitle(row.optString(JSON_TITLE));
                data.setNoticeURL(row.optString(JSON_NOTICE_URL));
                // The description is stored as received, without the HTML stripping that
                // APIFeedNews applies to its news descriptions.
                data.setNoticeDesc(row.optString(JSON_NOTICE_DESC));

                result.add(data);
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "response " + e.toString());
        }

        return result;
    }
}
