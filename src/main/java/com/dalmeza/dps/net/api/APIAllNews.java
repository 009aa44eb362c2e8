/*
 * Requests the full article list for a media id with a keyword, a limit and a page, and turns the
 * reply into FeedNewsData objects. The constructor stores the request values and the target URL.
 * setParams adds the values to mValues as separate one-key entries in a fixed order. response
 * parses the "tabledata" array of the returned JSON.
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

public class APIAllNews extends AbsApi {
    private static final String TAG = "APIAllNews";

    /* Key */
    private final String KEY_TOKEN = "token";
    private final String KEY_MEDIAID = "mediaid";
    private final String KEY_KEYWORD = "keyword";
    private final String KEY_LIMIT = "limit";
    private final String KEY_PAGE = "page";
    private final String KEY_OPTION = "option";

    /* JSON Key */
    private final String JSON_NEWS_ID = "DQ_ID";
    /**
     * Upper-case field names the server uses inside each "tabledata" element.
     */
    private final String JSON_INSERT_DT = "INSERT_DT";
    private final String JSON_INSERT_TIME = "INSERT_TIME";
    private final String JSON_TITLE = "TITLE";
    private final String JSON_SUBTITLE = "SUBTITLE";
    private final String JSON_NEWS_URL = "NEWS_URL";
    private final String JSON_WRITER_NM = "WRITER_NM";
    private final String JSON_WRITER_EMAIL = "WRITER_EMAIL";
    private final String JSON_NEWS_LEVEL = "NEWS_LEVEL";
    private final String JSON_NEWS_DESC = "NEWS_DESC";
    private final String JSON_NEWS_LEVEL_CD = "NEWS_LEVEL_CD";
    private final String JSON_NEWS_CONTENT = "NEWS_CONTENT";
    private final String JSON_PUB_DATE = "PUB_DATE";
    private final String JSON_EMBARGO_DT = "EMBARGO_DT";
    private final String JSON_UPDATE_DT = "UPDATE_DT";
    private final String JSON_IMG_ID = "IMG_ID";
    private final String JSON_IMG_CAPTION = "IMG_CAPTION";
    private final String JSON_TAG = "TAG";
    private final String JSON_THUMB_PATH = "THUMB_PATH";

    /**
     * Stored as given, even when null. setParams still adds a null value, and RequestUC.makeParams
     * turns it into the text "null".
     */
    private String valueToken = null;
    private String valueMediaId = null;
    private String valueKeyword = null;
    private String valueLimit = null;
    private String valuePage = null;

    public APIAllNews (String token, String mediaID, String keyword, String limit, String page) {
        mUrl = NetworkData.LOAD_ALL_NEWS_URL;

        valueToken = token;
        valueMediaId = mediaID;
        valueKeyword = keyword;
        valueLimit = limit;
        valuePage = page;
    }

    @Override
    public void setParams() {
        LogManager.e(TAG, "setParams()");
        LogManager.e(TAG, "KEY_MEDIAID " + valueMediaId);
        LogManager.e(TAG, "KEY_KEYWORD " + valueKeyword);
        LogManager.e(TAG, "KEY_LIMIT " + valueLimit);
        LogManager.e(TAG, "KEY_PAGE " + valuePage);
        // Each key goes into its own ContentValues, so the list order fixes the parameter order in
        // the encoded string: token, mediaid, keyword, limit, page, option.
        ContentValues addToken = new ContentValues();
        addToken.put(KEY_TOKEN, valueToken);
        mValues.add(addToken);

        ContentValues addMediaID = new ContentValues();
        addMediaID.put(KEY_MEDIAID, valueMediaId);
        mValues.add(addMediaID);

        ContentValues addKeyword = new ContentValues();
        addKeyword.put(KEY_KEYWORD, valueKeyword);
        mValues.add(addKeyword);

        ContentValues addLimit = new ContentValues();
        addLimit.put(KEY_LIMIT, valueLimit);
        mValues.add(addLimit);

        ContentValues addPage = new ContentValues();
        addPage.put(KEY_PAGE, valuePage);
        mValues.add(addPage);

        // The option is always sent as "2", whatever the constructor received.
        ContentValues addOption = new ContentValues();
        addOption.put(KEY_OPTION, "2");
        mValues.add(addOption);
    }

    @Override
    public Vector<FeedNewsData> response(String responseString) {
        Vector<FeedNewsData> objResponse = new Vector<FeedNewsData>();

        try {
            JSONArray ja = new JSONObject(responseString).getJSONArray("tabledata");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject json = ja.getJSONObject(i);
                FeedNewsData responseObj = new FeedNewsData();

                responseObj.setNewsID(json.optString(JSON_NEWS_ID));
                responseObj.setInsertDT(json.optString(JSON_INSERT_DT));
                responseObj.setInsertTime(json.optString(JSON_INSERT_TIME));
                responseObj.setTitle(json.optString(JSON_TITLE));
                responseObj.setSubTitle(json.optString(JSON_SUBTITLE));
                responseObj.setWriterNm(json.optString(JSON_WRITER_NM));
                responseObj.setWriterEmail(json.optString(JSON_WRITER_EMAIL));
                responseObj.setNewsLevel(json.optString(JSON_NEWS_LEVEL));
                // Html.fromHtml turns markup into styled text, so real tags become formatting. The
                // following replace removes only a literal "<br>" that survives as text, for
                // example one written with escaped brackets. A description that is exactly "..."
                // is then cleared to an empty string, while "abc..." is kept as is.
                SpannedString newsDesc = new SpannedString(Html.fromHtml(json.optString(JSON_NEWS_DESC)));
                String strParsing = newsDesc.toString().replace("<br>", "");
                if (strParsing.equalsIgnoreCase("...")) {
                    strParsing = strParsing.replace("...", "");
                }
                responseObj.setNewsDesc(strParsing);
                responseObj.setNewsUrl(json.optString(JSON_NEWS_URL));
                responseObj.setNewsLevelCd(json.optString(JSON_NEWS_LEVEL_CD));
                responseObj.setNewsContent(json.optString(JSON_NEWS_CONTENT));
                responseObj.setPubDT(json.optString(JSON_PUB_DATE));
                responseObj.setEmbargoDT(json.optString(JSON_EMBARGO_DT));
                responseObj.setUpdateDT(json.optString(JSON_UPDATE_DT));
                responseObj.setThumbPath(json.optString(JSON_THUMB_PATH));
                responseObj.setImgID(json.optString(JSON_IMG_ID));
                responseObj.setImgCaption(json.optString(JSON_IMG_CAPTION));
                responseObj.setNewsTag(json.optString(JSON_TAG));

                objResponse.add(responseObj);
            }
        } catch (JSONException e) {
            LogManager.e(TAG, "response " + e.toString());
        }

        return objResponse;
    }

}
