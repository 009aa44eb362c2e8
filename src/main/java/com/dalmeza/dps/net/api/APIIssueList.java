/*
 * Fetches the issue list of one media id and maps each row of the reply into an IssueData. The
 * constructor sets the endpoint and keeps the token, media id and image type; setParams sends
 * them. response copies the row fields and stamps every item with the media id the request was
 * built with.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.data.IssueData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIIssueList extends AbsApi {

    private static final String TAG = "APIFeedList";

    private final String KEY_TOKEN = "token";
    private final String KEY_MEDIAID = "mediaid";
    private final String KEY_MAINIMGTYPE = "mainimgtype";

    private final String JSON_ISSUE_NO = "ISSUE_NO";
    private final String JSON_ISSUE_NM = "ISSUE_NM";
    private final String JSON_PUB_YEAR = "PUB_YEAR";
    private final String JSON_PUB_MONTH = "PUB_MONTH";
    private final String JSON_PUB_DAY = "PUB_DAY";
    private final String JSON_MAIN_IMG_ID = "MAIN_IMG_ID";
    private final String JSON_MAIN_IMG_URL = "MAIN_IMG_URL";
    private final String JSON_MAIN_PDF_URL = "MAIN_PDF_URL";
    private final String JSON_MAIN_PDF_ID = "MAIN_PDF_ID";
    private String valueToken;
    private String valueMediaId;
    private String valueImgType;

    /**
     * imgType must not be null, because setParams calls isEmpty on it; pass an empty string to
     * leave the parameter out.
     */
    public APIIssueList(String token, String mediaID, String imgType) {
        super();

        mUrl = NetworkData.LOAD_ISSUE_LIST_URL;

        valueToken = token;
        valueMediaId = mediaID;
        valueImgType = imgType;
    }

    /**
     * Returns the media id given to the constructor, the same value response writes into each
     * IssueData.
     */
    public String getMediaId() {
        return valueMediaId;
    }

    @Override
    public void setParams() {
        LogManager.e(TAG, "setParams()");
        LogManager.e(TAG, "KEY_TOKEN ***");
        LogManager.e(TAG, "KEY_MEDIAID " + valueMediaId);

        ContentValues cv = new ContentValues();
        cv.put(KEY_TOKEN, valueToken);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_MEDIAID, valueMediaId);
        mValues.add(cv);

        // The image type parameter is only sent when one is given
        if (!valueImgType.isEmpty()) {
            cv = new ContentValues();
            cv.put(KEY_MAINIMGTYPE, valueImgType);
            mValues.add(cv);
        }
    }

    @Override
    public Vector<IssueData> response(String response) {
        Vector<IssueData> result = new Vector<IssueData>();

        try {
            JSONObject jobj = new JSONObject(response);

            // optJSONArray returns null when tabledata is missing, so json.length() then throws a
            // NullPointerException; catching Exception rather than only JSONException turns that
            // into an empty result.
            JSONArray json = jobj.optJSONArray("tabledata");

            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);

                IssueData data = new IssueData();
                // The media id comes from the request, not from the row, so every item carries the
                // id this call was made for.
                data.setMediaId(valueMediaId);
                data.setIssueNo(row.optString(JSON_ISSUE_NO));
                data.setIssueNm(row.optString(JSON_ISSUE_NM));
                data.setPubYear(row.optString(JSON_PUB_YEAR));
                data.setPubMonth(row.optString(JSON_PUB_MONTH));
                data.setPubDay(row.optString(JSON_PUB_DAY));
                data.setMainImgId(row.optString(JSON_MAIN_IMG_ID));
                data.setMainImgUrl(row.optString(JSON_MAIN_IMG_URL));
                data.setMainPdfId(row.optString(JSON_MAIN_PDF_ID));
                data.setMainPdfUrl(row.optString(JSON_MAIN_PDF_URL));

                result.add(data);
            }
        } catch (Exception e) {
            LogManager.e(TAG, "response " + e.toString());
        }

        return result;
    }
}
