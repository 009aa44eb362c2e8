/*
 * Describes one page-code request for a single media and issue, and turns the reply into two
 * parallel per-page lists. When AbsApi.request runs setParams, the token, media id and issue id go
 * into mValues. response then walks the "tabledata" array. For each page it builds one
 * ContentData, carrying download state and local thumbnail and PDF paths, and one ContentInfoData,
 * carrying dot-joined article, coordinate and resolution lists. Both vectors are created once in
 * the constructor and never cleared, so each successful response call appends to the results of
 * earlier calls.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;
import android.content.Context;

import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.data.ContentInfoData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;
import com.dalmeza.dps.utils.DataUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIPDFPageCode extends AbsApi {
	private static final String TAG = "APIPDFPageCode";
	
	private final String KEY_TOKEN = "token";
	private final String KEY_MEDIAID = "mediaid";
    private final String KEY_ISSUEID = "issueid";
    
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
    private int valueNotiId;
    private String valueMediaId;
    private String valueIssueId;
    /**
     * Package-private and filled only by response. The getters hand out these same Vector objects,
     * so a caller's changes show up here.
     */
    Vector<ContentData> contentDatas;
    Vector<ContentInfoData> contentInfoDatas;
    
    /**
     * notiId is never sent to the server. It is only kept so the caller can read it back through
     * getNotiId.
     */
    public APIPDFPageCode(String token, int notiId, String mediaId, String issueId){
        mUrl = NetworkData.LOAD_PDF_PAGE_CODE_URL;
        valueToken = token;
        valueNotiId = notiId;
        valueMediaId = mediaId;
        valueIssueId = issueId;
        contentDatas = new Vector<ContentData>();
        contentInfoDatas = new Vector<ContentInfoData>();
	}
    
    public String getMediaId(){
    	return valueMediaId;
    }
    
    public String getIssueId(){
    	return valueIssueId;
    }
    
    public int getNotiId(){
    	return valueNotiId;
    }
	

    @Override
	public void setParams() {
    	LogManager.e(TAG, "setParams()");
    	// the token itself is not written to the log
    	LogManager.e(TAG, "KEY_TOKEN " + (valueToken == null ? "null" : "****"));
		LogManager.e(TAG, "KEY_MEDIAID " + valueMediaId);
		LogManager.e(TAG, "KEY_ISSUEID " + valueIssueId);
        
        // Each parameter goes into its own ContentValues entry. mValues ends up holding three
        // entries in the order token, mediaid, issueid.
        ContentValues values = new ContentValues();
        values.put(KEY_TOKEN, valueToken);
        mValues.add(values);
        
        values = new ContentValues();
        values.put(KEY_MEDIAID, valueMediaId);
        mValues.add(values);
        
        values = new ContentValues();
        values.put(KEY_ISSUEID, valueIssueId);
        mValues.add(values);
	}

    @Override
	public Boolean response(String strJson) {
    	try {
    		JSONObject jo = new JSONObject(strJson);
    		// optJSONArray gives null when "tabledata" is absent or not an array. The length call
    		// then throws a NullPointerException, which the catch below turns into a false result.
    		JSONArray ja = jo.optJSONArray("tabledata");
    		LogManager.e(TAG, "tableDatas " + ja.length());
    		
            for(int i=0 ; i<ja.length() ; i++) {
            	JSONObject ObjectInfo = ja.getJSONObject(i);
            	ContentData contentData = new ContentData();
            	contentData.setMediaId(valueMediaId);
            	contentData.setIssueId(valueIssueId);
            	// The total comes from the top-level "datacount" object, not from the page entry,
            	// so every page of one reply gets the same total. A missing "datacount" also ends
            	// in the catch.
            	contentData.setTotalPageNum(jo.optJSONObject("datacount").optString("total"));
            	contentData.setDownloadPageNum(ObjectInfo.optString("PAGE_NUM"));
            	// Each page starts out as not downloaded, with its resume page at "0".
            	contentData.setDownloadedFlag("N");
            	contentData.setResumePageNum("0");
            	contentData.setPageDese(ObjectInfo.optString("PAGE_DESC"));
            	contentData.setOrderNum(ObjectInfo.optString("ORDER_NUM"));
            	contentData.setSeqPage(ObjectInfo.optString("SEQ_PAGE"));
            	// The path helpers read the seqPage set just above, so setSeqPage must run first.
            	// For example, mediaId "M1", issueId "I9" and SEQ_PAGE "5" give DataUtils'
            	// thumbnail folder for "M1/I9" plus "/5.jpg".
            	contentData.setThumbnailPath(getThumnailFilePath(DPSService.getContext(), contentData));
            	contentData.setPdffilePath(getPDFFilePath(DPSService.getContext(),contentData));
            	contentDatas.add(contentData);
            	
            	ContentInfoData contentInfoData = new ContentInfoData();
            	contentInfoData.setMediaId(valueMediaId);
            	contentInfoData.setIssueId(valueIssueId);
            	contentInfoData.setSeqPage(ObjectInfo.optString("SEQ_PAGE"));
            	contentInfoData.setPageNum(ObjectInfo.optString("PAGE_NUM"));
            	String strSeq = "";
            	// Joins the array's items with "." between them. The single-item branch and the
            	// last-item branch both append without a dot. For ["3","7","12"] this gives
            	// "3.7.12", and an empty array gives "". A missing array throws a
            	// NullPointerException and ends in the catch.
            	for(int j=0; j<ObjectInfo.optJSONArray("SEQ_ARTICLE").length(); j++){
            		if(ObjectInfo.optJSONArray("SEQ_ARTICLE").length() == 1)
            			strSeq += ObjectInfo.optJSONArray("SEQ_ARTICLE").optString(j);
            		else if(j != ObjectInfo.optJSONArray("SEQ_ARTICLE").length()-1)
            			strSeq += ObjectInfo.optJSONArray("SEQ_ARTICLE").optString(j)+".";
            		else
            			strSeq += ObjectInfo.optJSONArray("SEQ_ARTICLE").optString(j);
            	}
            	contentInfoData.setSeqArticle(strSeq);
            	
            	strSeq = "";
            	// The same dot-join, applied to the coordinate list.
            	for(int j=0; j<ObjectInfo.optJSONArray("STD_COORDINATES").length(); j++){
            		if(ObjectInfo.optJSONArray("STD_COORDINATES").length() == 1)
            			strSeq += ObjectInfo.optJSONArray("STD_COORDINATES").optString(j);
            		else if(j != ObjectInfo.optJSONArray("STD_COORDINATES").length()-1)
            			strSeq += ObjectInfo.optJSONArray("STD_COORDINATES").optString(j)+".";
            		else
            			strSeq += ObjectInfo.optJSONArray("STD_COORDINATES").optString(j);
            	}
            	contentInfoData.setCoordinates(strSeq);
            	
            	strSeq = "";
            	for(int j=0; j<ObjectInfo.optJSONArray("COORDINATES_RECT").length(); j++){
            		if(ObjectInfo.optJSONArray("COORDINATES_RECT").length() == 1)
            			strSeq += ObjectInfo.optJSONArray("COORDINATES_RECT").optString(j);
            		else if(j != ObjectInfo.optJSONArray("COORDINATES_RECT").length()-1)
            			strSeq += ObjectInfo.optJSONArray("COORDINATES_RECT").optString(j)+".";
            		else
            			strSeq += ObjectInfo.optJSONArray("COORDINATES_RECT").optString(j);
            	}
            	contentInfoData.setCoordinatesRect(strSeq);
            	
            	strSeq = "";
            	for(int j=0; j<ObjectInfo.optJSONArray("RESOLUTION").length(); j++){
            		if(ObjectInfo.optJSONArray("RESOLUTION").length() == 1)
            			strSeq += ObjectInfo.optJSONArray("RESOLUTION").optString(j);
            		else if(j != ObjectInfo.optJSONArray("RESOLUTION").length()-1)
            			strSeq += ObjectInfo.optJSONArray("RESOLUTION").optString(j)+".";
            		else
            			strSeq += ObjectInfo.optJSONArray("RESOLUTION").optString(j);
            	}
            	contentInfoData.setResolution(strSeq);
            	
            	contentInfoDatas.add(contentInfoData);
            }
		} catch (Exception e) {
    		// Any failure returns false, but pages parsed before it stay in both vectors.
    		LogManager.e(TAG, "response " + e.toString());
			return false;
		}
		return true;
	}
    
    /**
     * Holds data only after response has returned true. Before that it is empty, or it holds
     * whatever was parsed before a failure.
     */
    public Vector<ContentData> getContentDatas(){
    	return contentDatas;
    }
    
    public Vector<ContentInfoData> getContentInfoDatas(){
    	return contentInfoDatas;
    }
    
    private String getThumnailFilePath(Context context, ContentData content){
		return DataUtils.getThumbnailFilePath(context, content.getMediaId()+"/"+content.getIssueId())
				+"/"+content.getSeqPage()+".jpg";
		}
    
    /**
     * Built the same way as the thumbnail path, but with DataUtils' PDF folder and a ".pdf"
     * suffix.
     */
    private String getPDFFilePath(Context context, ContentData content){
    	return DataUtils.getPDFFilePath(context, content.getMediaId()+"/"+content.getIssueId())
    			+"/"+content.getSeqPage()+".pdf";
    	}
}
