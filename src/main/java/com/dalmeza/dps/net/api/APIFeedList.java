/*
 * Fetches the feed list for a media id and maps each element of the reply's "tabledata" array to a
 * FeedData. The constructor stores the token and media id along with the feed-list URL. setParams
 * adds those two values plus a fixed order value, and response parses the reply.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIFeedList extends AbsApi {
    private static final String TAG = "APIFeedList";

    /* Key */
    private final String KEY_TOKEN = "token";
    private final String KEY_CPID = "cpid";
    private final String KEY_MEDIAID = "mediaid";
    private final String KEY_ORDER = "order";

    /* JSON Key */
    private final String JSON_FEED_ID = "FEED_ID";
    private final String JSON_FEED_NM = "FEED_NM";
    private final String JSON_MAIN_NEWS_ID = "MAIN_NEWS_ID";
    private final String JSON_FEED_IMG_URL = "FEED_IMG_URL";
    private final String JSON_USE_YN = "USE_YN";

    private String valueToken = null;
    private String valueMediaId = null;

    public APIFeedList (String token, String mediaID) {
        mUrl = NetworkData.LOAD_FEED_LIST_URL;

        valueToken = token;
        valueMediaId = mediaID;
    }

    @Override
    public void setParams() {
        LogManager.e(TAG, "setParams()");
        LogManager.e(TAG, "KEY_MEDIAID " + valueMediaId);
        ContentValues addToken = new ContentValues();
        addToken.put(KEY_TOKEN, valueToken);
        mValues.add(addToken);

        ContentValues addMediaID = new ContentValues();
        addMediaID.put(KEY_MEDIAID, valueMediaId);
        mValues.add(addMediaID);

        // The order is always "1"; only the token and media id come from the caller.
        ContentValues addOrder = new ContentValues();
        addOrder.put(KEY_ORDER, "1");
        mValues.add(addOrder);
    }

    @Override
    public Vector<FeedData> response(String responseString) {
        Vector<FeedData> objResponse = new Vector<FeedData>();

        try {
            JSONArray ja = new JSONObject(responseString).getJSONArray("tabledata");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject json = ja.getJSONObject(i);
                FeedData responseObj = new FeedData();

                responseObj.setFeedID(json.optString(JSON_FEED_ID));
                responseObj.setFeedNm(json.optString(JSON_FEED_NM));
                responseObj.setMainNewsID(json.optString(JSON_MAIN_NEWS_ID));
                responseObj.setFeedImgURL(json.optString(JSON_FEED_IMG_URL));
                responseObj.setUseYN(json.optString(JSON_USE_YN));

                objResponse.add(responseObj);
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "response " + e.toString());
        }

        return objResponse;
    }
}
