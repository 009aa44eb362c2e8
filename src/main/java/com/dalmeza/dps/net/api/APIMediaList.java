/*
 * Loads the media list for a token and a type and turns each row of the reply into a MediaData.
 * Unlike the other values, cpid doesn't come from the constructor but from the static
 * DPSData.CP_ID, which is read at the moment setParams runs. response copies fifteen named columns
 * per row as strings and does no conversion of numbers or dates.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.DPSData;
import com.dalmeza.dps.data.MediaData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIMediaList extends AbsApi {

    private static final String TAG = "APIMediaList";

    private final String KEY_TOKEN = "token";
    private final String KEY_CPID = "cpid";
    private final String KEY_TYPE = "type";

    /**
     * Column names for each tabledata row; a row that lacks one of them gets an empty string from
     * optString instead of failing.
     */
    private final String JSON_MEDIA_ID = "MEDIA_ID";
    private final String JSON_ORG_MEDIA_ID = "ORG_MEDIA_ID";
    private final String JSON_MEDIA_NM = "MEDIA_NM";
    private final String JSON_MEDIA_TYPE = "MEDIA_TYPE";
    private final String JSON_CONTENT_TYPE = "CONTENT_TYPE";
    private final String JSON_LAST_ISSUE_NO = "LAST_ISSUE_NO";
    private final String JSON_LAST_ISSUE_YEAR = "LAST_ISSUE_YEAR";
    private final String JSON_LAST_ISSUE_MONTH = "LAST_ISSUE_MONTH";
    private final String JSON_LAST_ISSUE_DAY = "LAST_ISSUE_DAY";
    private final String JSON_MEDIA_IMG_URL = "MEDIA_IMG_URL";
    private final String JSON_USE_YN = "USE_YN";
    private final String JSON_SALES_YN = "SALES_YN";
    private final String JSON_LAST_ISSUE_NM = "LAST_ISSUE_NM";
    private final String JSON_LAST_ISSUE_IMG_URL = "LAST_ISSUE_IMG_URL";
    private final String JSON_LAST_ISSUE_PDF_URL = "LAST_ISSUE_PDF_URL";

    private String valueToken;
    private String valueType;

    /**
     * Stores the endpoint and the two per-call values; cpid is left out here because setParams
     * reads it from DPSData.
     */
    public APIMediaList(String token, String type) {
        super();

        mUrl = NetworkData.LOAD_MEDIA_LIST_URL;

        valueToken = token;
        valueType = type;
    }

    @Override
    public void setParams() {
        LogManager.e(TAG, "setParams()");
        LogManager.e(TAG, "KEY_TOKEN ***");
        LogManager.e(TAG, "KEY_CPID " + DPSData.CP_ID);
        // Both the token and the type are logged only as placeholders, while cpid is logged in
        // full.
        LogManager.e(TAG, "KEY_TYPE ***");

        // Token first, then cpid, then type, each in its own ContentValues.
        ContentValues cv = new ContentValues();
        cv.put(KEY_TOKEN, valueToken);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_CPID, DPSData.CP_ID);
        mValues.add(cv);

        cv = new ContentValues();
        cv.put(KEY_TYPE, valueType);
        mValues.add(cv);
    }

    @Override
    public Vector<MediaData> response(String response) {
        Vector<MediaData> result = new Vector<MediaData>();

        try {
            JSONObject jobj = new JSONObject(response);

            JSONArray json = jobj.getJSONArray("tabledata");

            for (int i = 0; i < json.length(); i++) {
                JSONObject row = json.getJSONObject(i);

                MediaData data = new MediaData();

                // Each setter receives the raw string, so flags such as USE_YN and SALES_YN stay
                // as text; this class does no parsing into booleans.
                data.setMediaID(row.optString(JSON_MEDIA_ID));
                data.setOrgMediaID(row.optString(JSON_ORG_MEDIA_ID));
                data.setMediaNM(row.optString(JSON_MEDIA_NM));
                data.setMediaType(row.optString(JSON_MEDIA_TYPE));
                data.setContentType(row.optString(JSON_CONTENT_TYPE));
                data.setLastIssueNo(row.optString(JSON_LAST_ISSUE_NO));
                data.setLastIssueYear(row.optString(JSON_LAST_ISSUE_YEAR));
                data.setLastIssueMonth(row.optString(JSON_LAST_ISSUE_MONTH));
                data.setLastIssueDay(row.optString(JSON_LAST_ISSUE_DAY));
                data.setMediaImgURL(row.optString(JSON_MEDIA_IMG_URL));
                data.setUseYN(row.optString(JSON_USE_YN));
                data.setSalesYN(row.optString(JSON_SALES_YN));
                data.setLastIssueNM(row.optString(JSON_LAST_ISSUE_NM));
                data.setLastIssueImgURL(row.optString(JSON_LAST_ISSUE_IMG_URL));
                data.setLastIssuePdfURL(row.optString(JSON_LAST_ISSUE_PDF_URL));

                result.add(data);
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "response " + e.toString());
        }

        return result;
    }
}
