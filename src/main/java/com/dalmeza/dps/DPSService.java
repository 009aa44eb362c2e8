/*
 * Wraps the network, database and download layers behind one shared instance. Setters copy
 * configuration into DPSData statics. init fetches a token and stores it through SRHelper, and the
 * feed, media, issue and device requests read that stored token, so they depend on init having
 * succeeded first. Each request callback parses the response, saves rows through DBManager or into
 * the in-memory issue map, and notifies the registered listeners. Every callback then calls
 * RequestManager.getInstance().nextTask(). Query and download methods pass straight through to
 * DBManager and DownloadManager.
 */
package com.dalmeza.dps;

import android.content.Context;
import android.view.View;

import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.data.IssueData;
import com.dalmeza.dps.data.MediaData;
import com.dalmeza.dps.data.ScrapData;
import com.dalmeza.dps.db.DBData;
import com.dalmeza.dps.download.DownloadStateListener;
import com.dalmeza.dps.download.ViewerStateListener;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.manager.DownloadManager;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.manager.RequestManager;
import com.dalmeza.dps.net.NetworkData;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.api.APIDeviceRegister;
import com.dalmeza.dps.net.api.APIFeedList;
import com.dalmeza.dps.net.api.APIIssueList;
import com.dalmeza.dps.net.api.APIMediaList;
import com.dalmeza.dps.net.api.APIToken;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.utils.SRHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class DPSService {
	private static final String TAG = "DPSService";

	/**
	 * Shared instance built lazily by getInstance; destory clears it, so the next getInstance call
	 * builds a new one.
	 */
	private static DPSService mInstance = null;
	/**
	 * Static, so every instance shares it. The no-argument getInstance passes this field, so
	 * before any context is supplied it passes null.
	 */
	private static Context context;
	private Listener mListener;
	private NewsStandListener mNewsStandListener;
	private ErrorListener mErrorListener;
	private DownloadStateListener mDownloadStateListener;
	private ViewerStateListener mViewerStateListener;
	/**
	 * Stays null until initIssueList first runs, so getIssueList and putIssueList need that call
	 * first.
	 */
	HashMap<String, Vector<IssueData>> issueLists;
	// Issue ID, Media ID
	private String mCurrentIssueId;
	private String mCurrentMediaId;

	public static DPSService getInstance() {
		return getInstance(context);
	}

	/**
	 * Once an instance exists, the given context is ignored and the existing instance is returned.
	 */
	public static DPSService getInstance(Context context) {
		if (mInstance == null) {
			synchronized (DPSService.class) {
				mInstance = new DPSService(context);
			}
		}
		return mInstance;
	}

	/**
	 * Being public, direct construction also replaces the static context that every existing
	 * instance uses.
	 */
	public DPSService(Context context) {
		DPSService.context = context;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * These setters write static DPSData fields, so the values apply to all instances and to later
	 * requests.
	 */
	public void setCPID(String cpid) {
		DPSData.CP_ID = cpid;
	}

	public void setMediaID(String mediaID) {
		DPSData.MEDIA_ID = mediaID;
	}

	public void setAPPID(String appid) {
		DPSData.APP_ID = appid;
	}

	public void setPGID(String pgid) {
		DPSData.PG_ID = pgid;
	}

	public void setAuthenticationKey(String authenticationKey) {
		DPSData.AUTHENTICATION_KEY = authenticationKey;
	}

	public void setServerType(String serverType) {
		DPSData.SERVER_TYPE = serverType;
	}

	public void setUseDebug(boolean useDebug) {
		DPSData.USE_LOG = useDebug;
	}

	/**
	 * When true, the media-list callback copies the database file to external storage.
	 */
	public void setTestCpoy(boolean useCpoy) {
		DPSData.USE_TEST_COPY = useCpoy;
	}

	public void setListener(DPSService.Listener listener) {
		this.mListener = listener;
	}


	public void setListener(DPSService.NewsStandListener listener) {
		this.mNewsStandListener = listener;
	}

	public void setErrorListener(DPSService.ErrorListener listener) {
		this.mErrorListener = listener;
	}

	public DPSService.ErrorListener getErrorListener() {
		return this.mErrorListener;
	}

	public DownloadStateListener getDownloadStateListener()
	{
		return mDownloadStateListener;
	}

	public void setDownloadStateListener(DownloadStateListener listener)
	{
		this.mDownloadStateListener = listener;
	}

	public ViewerStateListener getViewerStateListener()
	{
		return mViewerStateListener;
	}

	public void setViewerStateListener(ViewerStateListener listener)
	{
		this.mViewerStateListener = listener;
	}

	/**
	 * Requests a token and, on success, stores it and calls gotToken on both listener types; on
	 * failure only the error listener hears of it.
	 */
	public void init() {
		LogManager.e("DPSService", "init()");
		APIToken apiToken = new APIToken();
		apiToken.request(apiToken, new AbsApi.Callback() {
			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {
				if (result.isOK()) {
					LogManager.e("DPSService", result.getResponseString());
					String token = (String) api.response(result
							.getResponseString());
					SRHelper.setConfigToken(context, token);

					if (mListener != null) {
						mListener.gotToken();
					}

					if (mNewsStandListener != null) {
						mNewsStandListener.gotToken();
					}
				} else {
					if (mErrorListener != null) {
						mErrorListener.showErrorMessage(result.getCode(),
								result.getResultMessage());
					}

				}

				// Called after both success and failure, so a failed token request does not block
				// the next RequestManager task.
				RequestManager.getInstance().nextTask();
			}
		}, true);
	}

	public void initFeedList() {
		LogManager.e("DPSService", "initFeedList()");
		// Needs both the stored token and DPSData.MEDIA_ID set beforehand.
		APIFeedList apiFeedList = new APIFeedList(SRHelper.getConfigToken(context),
				DPSData.MEDIA_ID);
		apiFeedList.request(apiFeedList, new AbsApi.Callback() {
			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {
				if (result.isOK()) {
					LogManager.e("DPSService", result.getResponseString());

					// Feed changed: store it and clear the cached feed table
					if (!SRHelper.getFeedData(context).equalsIgnoreCase(
							result.getResponseString())) {
						SRHelper.setFeedData(context, result.getResponseString());
						// The comparison ignores case; an unchanged response leaves the table in
						// place, but the parsed rows are still passed to insertFeedData below.
						DBManager.getInstance(context).deleteDB(
								"DPS_T_FEEDLIST");
					}

					Vector<FeedData> datas = (Vector<FeedData>) api
							.response(result.getResponseString());
					// gotFeedList fires from the DBManager callback, after the insert reports
					// back, not when the response arrives.
					DBManager.getInstance(context).insertFeedData(datas,
							new DBManager.Callback() {

								@Override
								public void requestCallBack() {
									if (mListener != null) {
										mListener.gotFeedList();
									}
								}
							});
				} else {
					if (mErrorListener != null) {
						mErrorListener.showErrorMessage(result.getCode(),
								result.getResultMessage());
					}
				}
				RequestManager.getInstance().nextTask();
			}
		}, true);
	}

	public void initMediaList() {
		LogManager.e("DPSService", "initMediaList()");
		// The media list is always requested with the fixed type "cms".
		APIMediaList apiMediaList = new APIMediaList(SRHelper.getConfigToken(context),
				"cms");
		apiMediaList.request(apiMediaList, new AbsApi.Callback() {
			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {
				if (result.isOK()) {
					Vector<MediaData> datas = (Vector<MediaData>) api
							.response(result.getResponseString());
					DBManager.getInstance(context).insertMediaData(datas,
							new DBManager.Callback() {

								@Override
								public void requestCallBack() {
									if (mNewsStandListener != null) {
										mNewsStandListener.gotMediaList();
									}

									// Test only: copy the database to external storage
									if(DPSData.USE_TEST_COPY)
									{
										String DBPath =  context.getDatabasePath(DBData.DATABASE_NAME).getPath();
										File f = new File(DBPath);
										if(f.canRead())
										{
											// The copy keeps the database file name and goes into
											// the app's external files directory.
											fileCopy(DBPath, context.getExternalFilesDir( null ).getAbsolutePath() + "/" + DBData.DATABASE_NAME);
										}
									}
								}
							});
				} else {
					if (mErrorListener != null) {
						mErrorListener.showErrorMessage(result.getCode(),
								result.getResultMessage());
					}
				}
				RequestManager.getInstance().nextTask();
			}
		}, true);
	}

	public void initIssueList() {
		LogManager.e("DPSService", "initIssueList()");
		// A fresh map replaces any earlier one, dropping issue lists from previous calls.
		issueLists = new HashMap<String, Vector<IssueData>>();
		final Vector<MediaData> datas = getMediaList();
		// The stored media list must hold at least one entry, since the last entry's id is read
		// before any request is sent.
		final String lastMediaId = datas.get(datas.size()-1).getMediaID();

		// One request per media, each with the fixed type "pdf"; responses may arrive in any
		// order.
		for (int i = 0; i < datas.size(); i++) {
			APIIssueList apiIssueList = new APIIssueList(SRHelper.getConfigToken(context),
					datas.get(i).getMediaID(), "pdf");
			apiIssueList.request(apiIssueList, new AbsApi.Callback() {
				@Override
				public void requestCallBack(AbsApi api, RequestResult result) {
					if (result.isOK()) {
						Vector<IssueData> issueDatas = (Vector<IssueData>) api
								.response(result.getResponseString());
						LogManager.e("DPSService",
								"mediaId "
										+ ((APIIssueList) api).getMediaId()
										+ " issueDatas " + issueDatas.size());
						// The media id is read back from the request object rather than the loop
						// index, because the callback runs after the loop has moved on.
						putIssueList(((APIIssueList) api).getMediaId(),
								issueDatas);

						// Notify once the last media's issues have arrived
						if (lastMediaId.equalsIgnoreCase(((APIIssueList) api)
								.getMediaId())) {
							if (mNewsStandListener != null) {
								mNewsStandListener.gotIssueList();
							}
						}

					} else {
						if (mErrorListener != null) {
							mErrorListener.showErrorMessage(result.getCode(),
									result.getResultMessage());
						}
					}
					RequestManager.getInstance().nextTask();
				}
			}, true);
		}
	}

	/**
	 * Returns null for a media id whose issue request has not succeeded.
	 */
	public Vector<IssueData> getIssueList(String mediaId) {
		return issueLists.get(mediaId);
	}

	public void putIssueList(String mediaId, Vector<IssueData> issueDatas) {
		issueLists.put(mediaId, issueDatas);
	}

	/**
	 * The useYN filter is passed unchanged to DBManager.selectFeedList.
	 */
	public Vector<FeedData> getFeedList(String useYN) {
		return DBManager.getInstance(context).selectFeedList(useYN);
	}

	public Vector<MediaData> getMediaList() {
		return DBManager.getInstance(context).selectMediaList();
	}

	public Vector<MediaData> getTypeMediaList(String type) {
		return DBManager.getInstance(context).selectTypeMediaList(type);
	}

	public void deleteFeedList() {
		DBManager.getInstance(context).deleteDB("DPS_T_FEEDLIST");
	}

	/**
	 * Builds the URL by plain concatenation with no encoding; type "1", thumbId "55", size "s"
	 * gives LOAD_GET_IMAGE_URL + "?contentstype=1&seq=55&size=s".
	 */
	public String getThumbPath(String type, String thumbId, String size) {
		return NetworkData.LOAD_GET_IMAGE_URL + "?contentstype=" + type
				+ "&seq=" + thumbId + "&size=" + size;
	}

	/**
	 * With CP_ID "abc" this gives SERVER_URL_MSS + "mmb/abc/Hybrid/newsSearchDetail.html";
	 * getDetailURL differs only in the page name.
	 */
	public String getSearchDetailURL() {
		return NetworkData.SERVER_URL_MSS + "mmb/" + DPSData.CP_ID
				+ "/Hybrid/newsSearchDetail.html";
	}

	public String getDetailURL() {
		return NetworkData.SERVER_URL_MSS + "mmb/" + DPSData.CP_ID
				+ "/Hybrid/newsDetail_new.html";
	}

	public String getToken() {
		return SRHelper.getConfigToken(context);
	}

	/**
	 * Only the singleton reference is cleared; the static context and the DPSData values stay as
	 * they were.
	 */
	public void destory() {
		mInstance = null;
	}

	/**
	 * Registers the device over POST with the fixed type "2"; the callback does not report errors
	 * to ErrorListener.
	 */
	public void initPostDevice(final String deviceId, final int version) {
		LogManager.e("DPSService", "initPostDevice()");
		APIDeviceRegister apiDeviceRegister = new APIDeviceRegister(
				SRHelper.getConfigToken(DPSService.getContext()), deviceId, "2");
		apiDeviceRegister.request(apiDeviceRegister, new AbsApi.Callback() {

			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {
				LogManager.e("DPSService", "result.getResponseString()");
				String resultStr = (String) api
						.response(result.getResponseString());

				// The registered device id and app version are saved only when the parsed
				// response is "0". Otherwise nothing is stored and no listener is told.
				if (resultStr.equalsIgnoreCase("0")) {
					SRHelper.setPushId(DPSService.getContext(), deviceId);
					SRHelper.setAppVersion(DPSService.getContext(), version);
				}

				// Runs whatever the response was, so the task queue continues after a failed
				// registration.
				RequestManager.getInstance().nextTask();
			}
		}, NetworkData.POST, true);
	}

	public Vector<ScrapData> getScrapList(String mediaID) {
		return DBManager.getInstance(context).selectScarpList(mediaID);
	}

	public Vector<ContentData> getContentList(String mediaId, String issueId) {
		return DBManager.getInstance(context).selectContentList(mediaId,
				issueId);
	}

	public Vector<ContentData> getThumbnailList(String mediaId, String issueId) {
		return DBManager.getInstance(context).selectThumbnailList(mediaId,
				issueId);
	}

	public Vector<ContentData> getPDFList(String mediaId, String issueId) {
		return DBManager.getInstance(context).selectPDFList(mediaId, issueId);
	}

	public void startOrder(String mediaId, String issueId, String issueNM,
			View button) {
		DownloadManager.getInstance(context).startOrder(mediaId, issueId,
				issueNM, button);
	}

	public void startOrderContent(int notiId, String mediaId, String issueId) {
		DownloadManager.getInstance(context).startOrderContent(notiId, mediaId,
				issueId);
	}

	public void stopOrder(int notiId, String mediaId, String issueId) {
		// Uses the no-argument DownloadManager accessor, unlike the start methods, which pass the
		// context.
		DownloadManager.getInstance().stopOrder(notiId, mediaId, issueId);
	}

	/**
	 * Looks up the lite flag through DBManager.isLiteData and then selects with it; the overload
	 * below takes the flag from the caller.
	 */
	public Vector<ContentData> getContentAllList(String mediaId, String issueId) {
		return DBManager.getInstance(context).selectContentAllList(mediaId,
				issueId,
				DBManager.getInstance().isLiteData(mediaId, issueId));
	}

	public Vector<ContentData> getContentAllList(String mediaId, String issueId,
			boolean isLite) {
		return DBManager.getInstance(context).selectContentAllList(mediaId,
				issueId, isLite);
	}



   /**
    * Copies one byte per read and write until read returns -1; opening the output stream by name
    * overwrites any existing file.
    */
   public void fileCopy(String inFileName, String outFileName)
   {
    try
    {
     FileInputStream fis = new FileInputStream(inFileName);
     FileOutputStream fos = new FileOutputStream(outFileName);
    
     int data = 0;
     while((data=fis.read())!=-1)
     {
      fos.write(data);
     }
     fis.close();
     fos.close();
    }
    catch (IOException e) {
     // copy failures are ignored
    }
   }

	/**
	 * Uses the no-argument DBManager accessor rather than passing the context.
	 */
	public Vector<IssueData> getIssueDownloadList(String mediaId) {
		return DBManager.getInstance().selectIssueDownloadList(mediaId);
	}

	/**
	 * Notified after a token is stored (init) and after feed rows are inserted (initFeedList).
	 */
	public interface Listener {
		public void gotToken();

		public void gotFeedList();

	}

	/**
	 * Gets token, media-list and issue-list events from this class; gotContentList is not called
	 * anywhere in this class.
	 */
	public interface NewsStandListener {

		public void gotToken();
		public void gotMediaList();
		public void gotIssueList();
		public void gotContentList(String mediaId, String issueId);

	}



	/**
	 * Receives the result code and message of failed token, feed, media and issue requests.
	 */
	public interface ErrorListener {
		public void showErrorMessage(int code, String msg);
	}

}
