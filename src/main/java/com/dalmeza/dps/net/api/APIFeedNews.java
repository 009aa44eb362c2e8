/*
 * Requests one page of news items for a feed and turns the JSON reply into FeedNewsData objects.
 * The constructor sets the endpoint in the inherited mUrl and keeps the five request values.
 * setParams later appends those values to the inherited mValues, one ContentValues per key, and
 * response parses the body that comes back. Only the description is transformed on the way in;
 * every other field is copied as text.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;
import android.text.Html;
import android.text.SpannedString;

import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIFeedNews extends AbsApi {

    private static final String TAG = "APIFeedNews";

    private final String KEY_TOKEN = "token";
    private final String KEY_MEDIAID = "mediaid";
    private final String KEY_FEEDID = "feedid";
    private final String KEY_LIMIT = "limit";
    private final String KEY_PAGE = "page";

    /**
     * Column names read from each row of the reply's tabledata array; a row that lacks one of them
     * gets an empty string from optString rather than an error.
     */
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
    private final String JSON_THUMB_PATH = "THUMB_PATH";

    private String valueToken;
    private String valueMediaId;
    private String valueFeedId;
    private String valueLimit;
    private String valuePage;

    /**
     * All five arguments are kept as given, with limit and page as strings, and are only read when
     * setParams runs.
     */
    public APIFeedNews(String token, String mediaID, String feedID, String limit, String page) {
        super();

        mUrl = NetworkData.LOAD_FEED_NEWS_URL;

        valueToken = token;
        valueMediaId = mediaID;
        valueFeedId = feedID;
        valueLimit = limit;
        valuePage = page;
    }

    @Override
    public void setParams() {
        LogManager.e(TAG, "setParams()");
        // Only a placeholder is logged for the token, while the other values are logged as they
        // are.
        LogManager.e(TAG, "KEY_TOKEN ***");
        LogManager.e(TAG, "KEY_MEDIAID " + valueMediaId);
        LogManager.e(TAG, "KEY_FEEDID " + valueFeedId);
        LogManager.e(TAG, "KEY_LIMIT " + valueLimit);
        LogManager.e(TAG, "KEY_PAGE " + valuePage);

        // Each key gets a fresh ContentValues, so mValues receives five single-entry objects in
        // the order token, mediaid, feedid, limit, page; nothing here clears mValues, so each call
        // appends another five.
        ContentValues cv = new ContentValues();
        cv.put(KEY_TOKEN, valueToken);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_MEDIAID, valueMediaId);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_FEEDID, valueFeedId);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_LIMIT, valueLimit);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_PAGE, valuePage);
        mValues.add(cv);
    }

    @Override
    public Vector<FeedNewsData> response(String response) {
        Vector<FeedNewsData> result = new Vector<FeedNewsData>();

        try {
            JSONObject jobj = new JSONObject(response);

            JSONArray json = jobj.getJSONArray("tabledata");

            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);

                FeedNewsData data = new FeedNewsData();

                data.setNewsID(row.optString(JSON_NEWS_ID));
                data.setInsertDT(row.optString(JSON_INSERT_DT));
                data.setInsertTime(row.optString(JSON_INSERT_TIME));
                data.setTitle(row.optString(JSON_TITLE));
                data.setSubTitle(row.optString(JSON_SUBTITLE));
                data.setNewsUrl(row.optString(JSON_NEWS_URL));
                data.setWriterNm(row.optString(JSON_WRITER_NM));
                data.setWriterEmail(row.optString(JSON_WRITER_EMAIL));
                data.setNewsLevel(row.optString(JSON_NEWS_LEVEL));
                data.setSalesYN(row.optString(JSON_SALES_YN));

                // Strip HTML markup from the description; a bare "..." becomes empty
                SpannedString ss = new SpannedString(Html.fromHtml(row.optString(JSON_NEWS_DESC)));
                // Html.fromHtml decodes entities, so escaped text such as A&lt;br&gt;B comes out
                // as A<br>B, and this replace turns it into AB.
                String rs = ss.toString().replace("<br>", "");
                // Only a description that is exactly three dots is cleared; text such as Read
                // more... keeps its dots.
                if (rs.equalsIgnoreCase("...")) {
                    rs = rs.replace("...", "");
                }
                data.setNewsDesc(rs);

                data.setNewsLevelCd(row.optString(JSON_NEWS_LEVEL_CD));
                data.setThumbPath(row.optString(JSON_THUMB_PATH));

                result.add(data);
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "response " + e.toString());
        }

        return result;
    }
}
