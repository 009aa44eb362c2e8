/*
 * Fetches data from the DPS server through APIManager. initToken obtains a token, and
 * initPostDevice and getPushList each call it before making their own request, then parse the JSON
 * reply. getInstance hands out one shared object that keeps no state, and every method builds a
 * new APIManager.
 */
package com.quarazo.base.dps;

import android.content.Context;
import android.util.Log;

import com.quarazo.base.adapter.ItemNewsAll;
import com.quarazo.base.dps.net.APIManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DPS 서버로 부터 API 데이터를 받아오기 위한 클래스
 * */
public class DPSService {
	
	private static DPSService instance ;
	
	/**
	 * The instance is created lazily on the first call; later calls return the same object.
	 */
	public static DPSService getInstance() {
        if (instance == null) {
            instance = new DPSService();
        }
        return instance;
    }
	
	//GCS 토큰 추출
	public String initToken() throws IOException, JSONException {
		APIManager manager = new APIManager();
		return manager.getToken();
	}
	
	//APP 정보만 전송
	public String initPostDevice(Context context, String strBody) throws IOException, JSONException {
		APIManager manager = new APIManager();	        	
		// The token is fetched anew for this request rather than cached.
		String strJSON = manager.postRegisterDevice(strBody, initToken());
        Log.e("initPostDevice",strJSON);
        
        JSONObject jsonObject = new JSONObject(strJSON);
		// optString returns an empty string when resultcode is absent, so callers see an empty
		// string rather than null.
		return jsonObject.optString("resultcode");
	}
	
	//API 해드라인뉴스 정보 리스트 전송
		public ArrayList<ItemNewsAll> getPushList() throws IOException, JSONException {
			
			ArrayList<ItemNewsAll> reValue = new ArrayList<ItemNewsAll>();
			
			APIManager manager = new APIManager();
			String strJSON = manager.getPsuhList(initToken());
			
			JSONObject jsonObject = new JSONObject(strJSON);
			
			String resultCode = jsonObject.optString("resultcode");
			
			// Only resultcode "0" leads to parsing; any other code, or no code at all, yields an
			// empty list.
			if (resultCode.equals("0")){
				
				JSONArray aryTabledata = jsonObject.optJSONArray("tabledata");
				
				// Each element of tabledata becomes one ItemNewsAll, kept in server order.
				for (int i = 0; i < aryTabledata.length(); i++) {
					
					JSONObject objTabledata = aryTabledata.getJSONObject(i);

					ItemNewsAll item = new ItemNewsAll();
					
					// Missing keys become empty strings through optString, and the gps fields of
					// ItemNewsAll are not set here.
					item.setArticleID(objTabledata.optString("ARTICLES_ID"));
					item.setNewsID(objTabledata.optString("NEWS_ID"));
					item.setTitle(objTabledata.optString("TITLE"));
					item.setSubTitle(objTabledata.optString("SUBTITLE"));
					item.setNewsDesc(objTabledata.optString("NEWS_DESC"));
					item.setNewsContent(objTabledata.optString("NEWS_CONTENT"));
					item.setWriterNM(objTabledata.optString("WRITER_NM"));
					item.setWriterEmail(objTabledata.optString("WRITER_EMAIL"));
					item.setPubDT(objTabledata.optString("PUB_DATE"));
					item.setInsertDT(objTabledata.optString("INSERT_DT"));
					item.setUpdateDT(objTabledata.optString("UPDATE_DT"));
					item.setEmbargoDT(objTabledata.optString("EMBARGO_DT"));
					item.setNewsLevelCD(objTabledata.optString("NEWS_LEVEL_CD"));
					item.setNewsURL(objTabledata.optString("NEWS_URL"));
					item.setImgID(objTabledata.optString("IMG_ID"));
					item.setImgCaption(objTabledata.optString("IMG_CAPTION"));
					item.setNewsTag(objTabledata.optString("TAG"));
													
					reValue.add(item);
					
				}
			}
			
			return reValue;
		}
		
	//URL 데이터 요청
	public String getPostURL(String url) throws IOException {	        	
		APIManager manager = new APIManager();
		// Returns APIManager's response unchanged; unlike the other calls, this one fetches no
		// token first.
		return manager.getPostData(url);
	}

}
