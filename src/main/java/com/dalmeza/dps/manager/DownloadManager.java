package com.dalmeza.dps.manager;

import android.content.Context;
import android.view.View;

import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.data.ContentInfoData;
import com.dalmeza.dps.data.OrderData;
import com.dalmeza.dps.download.DownloadListener;
import com.dalmeza.dps.download.DownloadStateListener;
import com.dalmeza.dps.download.ViewerStateListener;
import com.dalmeza.dps.download.task.DownloadTask;
import com.dalmeza.dps.download.task.PDFDownloadTask;
import com.dalmeza.dps.download.task.ThumbnailDownloadTask;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.api.APIPDFPageCode;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.utils.SRHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * Drives one issue download: a metadata request, then thumbnail and PDF tasks queued on
 * DownloadTaskManager. Orders are keyed by notification id.
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";

	private String mCurrentIssueId = "";
	private String mCurrentMediaId = "";
	
	private DownloadStateListener mDownloadStateListener;
	private ViewerStateListener mViewerStateListener;

	//Download Notification Manager 
	DownloadNotiManager mDownloadNotiManager;

	private static Context context;

	private static DownloadManager mInstance;

	/**
	 * Reuses the static context stored by an earlier getInstance(Context) or constructor call.
	 */
	public static DownloadManager getInstance(){
		return getInstance(context);
	}

	/**
	 * Builds the instance only while none exists; later calls ignore the passed context.
	 */
	public static DownloadManager getInstance(Context mContext) {
		if (mInstance == null) {
			synchronized (DownloadManager.class) {
				mInstance = new DownloadManager(mContext);
			}
		}
		return mInstance;

	}
	
	public static Context getContext(){
		return context;
	}

	/**
	 * The context goes into a static field, so getContext and the no-argument getInstance share
	 * it.
	 */
	public DownloadManager(Context mContext) {
		context = mContext;
	}
	
	private int mIcon;
	
	public void setDownloadIcon(int icon){
		mIcon = icon;
	}
	
	
	

	//Download key hashmap 
	private HashMap<Integer,OrderData> mOrders = new HashMap<Integer,OrderData>();
	/**
	 * Download content Full 
	 * @param mediaId
	 * @param issueId ( ex Issue 1 Issue 2 )
	 */

	public void startOrder(final String mediaId,final String issueId,final String issueNM,View v){

		
		if(mDownloadNotiManager == null){
			mDownloadNotiManager = new DownloadNotiManager(context);
		}

		// when download not exist case
		if(mCurrentMediaId.equalsIgnoreCase("") && mCurrentIssueId.equalsIgnoreCase("")){   

			// Reached only when both current ids are empty. Setting them makes later startOrder
			// calls do nothing until stopOrder clears them.
			mCurrentMediaId = mediaId;
			mCurrentIssueId = issueId;

			// get random notiId
			int notificationId = (int) (Math.random()*10000);

			// The notification id is in 0..9999 and is also the mOrders key, so a repeated id
			// replaces the earlier order.
			mOrders.put(notificationId, new OrderData(notificationId,mediaId,issueId,v));
			
			if(mDownloadNotiManager != null)
				mDownloadNotiManager.makeDownloadStartNoti(notificationId,mediaId, issueId,issueNM,mIcon);
			initContentList(notificationId,mediaId, issueId);
		}


	}


	/**
	 * Download content Full 
	 * @param mediaId
	 * @param issueId ( ex Issue1 Issue2 )
	 */
	public void startOrderContent(int notiId,String mediaId, String issueId){
		// Skips the metadata request. An order for notiId with a non-empty data list must already
		// exist, because getThumbnailFiles reads item 0.
		getThumbnailFiles(notiId,mediaId,issueId,DBManager.getInstance().isLiteData(mediaId, issueId));
	}

	/**
	 * get Content Info First
	 * @param mediaId
	 * @param issueId ( ex Issue 1 Issue 2 )
	 * ContentMetaDownload
	 */
	public void initContentList(final int notiId,String mediaId, String issueId){

		// Marks the issue as downloading, then requests page codes. On success it stores the
		// content rows, fills the order's data list, reports progress 1 and queues the file
		// downloads.
		LogManager.e(TAG,"initContentList()");

		// get ContentAll List Request 

		DBManager.getInstance(context).updateIssueData(mOrders.get(notiId).getMediaId(), mOrders.get(notiId).getIssueId(), "DOWNLOAD_YN", "Y");
		APIPDFPageCode apiPDFPageCode = new APIPDFPageCode(SRHelper.getConfigToken(context), notiId,mediaId, issueId);

		apiPDFPageCode.request(apiPDFPageCode, new AbsApi.Callback() {
			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {

				if(result.isOK()){

					boolean bResult =  ((APIPDFPageCode)api).response(result.getResponseString());

					if(bResult){

						Vector<ContentData> contentDatas =  ((APIPDFPageCode)api).getContentDatas();
						Vector<ContentInfoData> contentInfoDatas =  ((APIPDFPageCode)api).getContentInfoDatas();


						// Each insert's callback advances the DataManager queue once. The pages are read
						// back and their files queued once the content insert has stored them.
						DBManager.getInstance(context).insertContentData(contentDatas,new DBManager.Callback(){

							@Override
							public void requestCallBack() {

								DataManager.getInstance().nextTask();

								// This list becomes the order's data list, which drives progress and PDF
								// scheduling.
								Vector<ContentData> datas = DPSService.getInstance().getContentAllList(((APIPDFPageCode)api).getMediaId(), ((APIPDFPageCode)api).getIssueId(), DBManager.getInstance().isLiteData(((APIPDFPageCode)api).getMediaId(), ((APIPDFPageCode)api).getIssueId()));

								mOrders.get(((APIPDFPageCode)api).getNotiId()).setDatas(datas);

								// Metadata download Success
								if(DPSService.getInstance().getDownloadStateListener() != null){
									DPSService.getInstance().getDownloadStateListener().onProgress(null,((APIPDFPageCode)api).getNotiId(),1);
									DPSService.getInstance().getDownloadStateListener().onMetaDataDownloadSuccess(null,((APIPDFPageCode)api).getNotiId(),((APIPDFPageCode)api).getMediaId(),((APIPDFPageCode)api).getIssueId());
								}


								getThumbnailFiles(((APIPDFPageCode)api).getNotiId(),((APIPDFPageCode)api).getMediaId(), ((APIPDFPageCode)api).getIssueId(),DBManager.getInstance().isLiteData(((APIPDFPageCode)api).getMediaId(), ((APIPDFPageCode)api).getIssueId()));
							}

						});

						DBManager.getInstance(context).insertContentInfoData(contentInfoDatas,new DBManager.Callback(){

							@Override
							public void requestCallBack() {
								DataManager.getInstance().nextTask();

							}

						});
					}
				}else{
					DPSService.getInstance().getErrorListener().showErrorMessage(result.getCode(), result.getResultMessage());
				}

				// Runs on success and on failure, so the RequestManager queue moves past this
				// request. A false parse result stops before any file task is queued.
				RequestManager.getInstance().nextTask();

			}

		},true);

	}

	/**
	 * Spacing for early PDFs: item i goes to queue position (i+1)*6, so items 0, 1 and 2 land at
	 * 6, 12 and 18, between thumbnail tasks.
	 */
	private static final int THUMBNAIL_DOWNLOAD_INTERVAL = 6;


	/**
	 * Alls thumbnail file mandatory download  
	 * @param mediaId
	 * @param issueId ( ex Issue 1 Issue 2 )
	 * ContentFile Download
	 */
	private void getThumbnailFiles(final int notiId,final String mediaId,final String issueId,boolean lite){

		LogManager.e(TAG,"getThumbnailFiles()");
		Vector<ContentData> thumbNailDatas = DPSService.getInstance().getThumbnailList(mediaId, issueId);

		// With a viewer listener, a first page already stored is passed for display. Otherwise the
		// download listener is told the viewer may start. The data list must not be empty.
		if(DPSService.getInstance().getViewerStateListener() != null){
			if(checkPDFFile(mOrders.get(notiId).getDatas().get(0))){
				DPSService.getInstance().getViewerStateListener().onForceOrderDownloadSuccess(null,notiId,mOrders.get(notiId).getDatas().get(0));
			}
		}else{
			if(checkPDFFile(mOrders.get(notiId).getDatas().get(0))){
				DPSService.getInstance().getDownloadStateListener().onStartViewer(null,notiId, mOrders.get(notiId).getMediaId(), mOrders.get(notiId).getIssueId());
			}
		}

		// Add ThumbNail Task
		for(int i=0;i<thumbNailDatas.size();i++){
			ThumbnailDownloadTask task = new ThumbnailDownloadTask(notiId, thumbNailDatas.get(i),thumbNailDatas.size(),i,new DownloadListener(){ 

				@Override
				public void onSuccess(DownloadTask task,int notiId,ContentData data) {
					if(DPSService.getInstance().getViewerStateListener() != null){
						// Each item has a thumbnail task and a PDF task, so the total is size*2
						// and the remaining work is the queue length. With 10 items and 5 tasks
						// queued: (20-5)*100/20 = 75.
						int progress = mOrders.get(notiId).getDatas().size()*2;
						DPSService.getInstance().getViewerStateListener().onProgress(task,notiId, (progress - DownloadTaskManager.getInstance().getSize())*100/ (mOrders.get(notiId).getDatas().size()*2));

						DPSService.getInstance().getViewerStateListener().onThumbnailDownloadSuccess(task,notiId,data);
					}
					updateNoti(notiId);

					// Starts the next task and removes this one; it must run exactly once per
					// finished task.
					DownloadTaskManager.getInstance().nextTask();

				}

				@Override
				public void onError(DownloadTask task,int notiId, Exception e) {
					// The page stays flagged for a later order; the queue moves on.
					DownloadTaskManager.getInstance().nextTask();
				}

				@Override
				public void onProgress(DownloadTask task,int notiId, int per) {

				}

				@Override
				public void onCancel(DownloadTask task,int notiId, ContentData data) {
					// stopOrder flagged this task; the next order's first task, if any, starts.
					DownloadTaskManager.getInstance().nextTask();
				}
			});
			DownloadTaskManager.getInstance().addTask(task);
		}


		// In lite mode every item gets a spaced position. Otherwise only the first size/6 items do
		// and the rest are appended. With 20 items, items 0..2 go to 6, 12 and 18, and items 3..19
		// are appended.
		if(lite){
			for(int i=0;i<mOrders.get(notiId).getDatas().size();i++){
				getPDFFile(notiId,mediaId,issueId,mOrders.get(notiId).getDatas().get(i),(i+1)*THUMBNAIL_DOWNLOAD_INTERVAL);
			}
		}else{
			for(int i=0;i<mOrders.get(notiId).getDatas().size()/THUMBNAIL_DOWNLOAD_INTERVAL;i++){
				getPDFFile(notiId,mediaId,issueId,mOrders.get(notiId).getDatas().get(i),(i+1)*THUMBNAIL_DOWNLOAD_INTERVAL);
			}

			for(int i=mOrders.get(notiId).getDatas().size()/THUMBNAIL_DOWNLOAD_INTERVAL;i<mOrders.get(notiId).getDatas().size();i++){
				getPDFFile(notiId,mediaId,issueId,mOrders.get(notiId).getDatas().get(i),-1);
			}
		}



	}

	private void getPDFFile(final int notiId,String mediaId,String issueId,final ContentData data,final int id){

		// check pdf file  
		if(!checkPDFFile(data)){
			// A PDF already stored gets no task.
			PDFDownloadTask task = new PDFDownloadTask(notiId,data, 0,-1,new DownloadListener(){ 

				@Override
				public void onSuccess(DownloadTask task,int notiId,ContentData data) {

					// pdf task + thumbnail task  => download content size 

					if(DPSService.getInstance().getViewerStateListener() != null){
						int progress = mOrders.get(notiId).getDatas().size()*2;

						DPSService.getInstance().getViewerStateListener().onProgress(task,notiId, (progress - DownloadTaskManager.getInstance().getSize())*100/ (mOrders.get(notiId).getDatas().size()*2));


						if(checkPDFFile(mOrders.get(notiId).getDatas().get(0))){
							DPSService.getInstance().getViewerStateListener().onForceOrderDownloadSuccess(null,notiId,mOrders.get(notiId).getDatas().get(0));
						}

						// The finished task is still the head here, so this fires when at most
						// three tasks remain, counting this one.
						if(DownloadTaskManager.getInstance().getSize() -1 <= 2){
							DPSService.getInstance().getViewerStateListener().onFileAllDownloadSuccess(task,notiId,mOrders.get(notiId).getMediaId(),mOrders.get(notiId).getIssueId());
						}



					}else {
						// The fifth item's PDF, or the last one's in a shorter issue.
						if(checkPDFFile(mOrders.get(notiId).getDatas().get(Math.min(4, mOrders.get(notiId).getDatas().size()-1)))){
							DPSService.getInstance().getDownloadStateListener().onStartViewer(null,notiId, mOrders.get(notiId).getMediaId(), mOrders.get(notiId).getIssueId());
						}
					}
					updateNoti(notiId);

					DownloadTaskManager.getInstance().nextTask();

				}

				@Override
				public void onError(DownloadTask task,int notiId, Exception e) {
					// e is null for a reply other than 200.
					LogManager.e(TAG,""+e);
					DownloadTaskManager.getInstance().nextTask();
				}

				@Override
				public void onProgress(DownloadTask task,int notiId, int per) {

				}

				@Override
				public void onCancel(DownloadTask task,int notiId, ContentData data) {
					// stopOrder flagged this task; the next order's first task, if any, starts.
					DownloadTaskManager.getInstance().nextTask();
				}
			});

			// -1 appends. A position is used only when the queue is already longer than it;
			// otherwise the task is appended.
			if(id == -1){
				DownloadTaskManager.getInstance().addTask(task);
			}else{
				if(DownloadTaskManager.getInstance().getSize() > id){
					DownloadTaskManager.getInstance().addTask(task,id);
				}else{
					DownloadTaskManager.getInstance().addTask(task);
				}
			}

		}

	}



	/**
	 * A file of the order is in: its notification shows the progress the viewer listener is given,
	 * and says the download is complete when the finished task, still the head, is the last.
	 */
	private void updateNoti(int notiId){
		int progress = mOrders.get(notiId).getDatas().size()*2;
		mDownloadNotiManager.updateProgressNoti(notiId, (progress - DownloadTaskManager.getInstance().getSize())*100/progress);
		if(DownloadTaskManager.getInstance().getSize() <= 1){
			mDownloadNotiManager.makeDownloadFinishNoti(notiId, mOrders.get(notiId).getMediaId(), mOrders.get(notiId).getIssueId(), null);
		}
	}

	private boolean checkPDFFile(ContentData data){
		return DBManager.getInstance().selectPDFFile(data);
	}


	/**
	 * Load the specified range PDF files only 
	 * When the file is available you need a viewer request checks the specified range 
	 * @param notiId
	 * @param mediaId
	 * @param issueId
	 */
	private void getPDFFiles(int notiId,String mediaId,String issueId){

		// Queues every PDF of the issue in list order, each with its index and the total count.
		Vector<ContentData> pdfDatas = DPSService.getInstance().getPDFList(mediaId, issueId);

		if(pdfDatas.size() != 0){

			for(int i=0;i<pdfDatas.size();i++){

				PDFDownloadTask task = new PDFDownloadTask(notiId,pdfDatas.get(i), pdfDatas.size(),i,new DownloadListener(){ 

					@Override
					public void onSuccess(DownloadTask task,int notiId,ContentData data) {
						if(DPSService.getInstance().getViewerStateListener() != null){
							int progress = mOrders.get(notiId).getDatas().size()*2;
							DPSService.getInstance().getViewerStateListener().onProgress(task,notiId,(progress - DownloadTaskManager.getInstance().getSize())*100 / (mOrders.get(notiId).getDatas().size()*2));

							if(((PDFDownloadTask)task).getSize()-1 <= 1){
								DPSService.getInstance().getViewerStateListener().onFileAllDownloadSuccess(task,notiId,mOrders.get(notiId).getMediaId(),mOrders.get(notiId).getIssueId());
							}
						}
						DownloadTaskManager.getInstance().nextTask();

					}

					@Override
					public void onError(DownloadTask task,int notiId, Exception e) {
						LogManager.e(TAG,""+e);
						DownloadTaskManager.getInstance().nextTask();
					}

					@Override
					public void onProgress(DownloadTask task,int notiId, int per) {

					}

					@Override
					public void onCancel(DownloadTask task,int notiId, ContentData data) {

					}

				});
				DownloadTaskManager.getInstance().addTask(task);
			}
		}

	}	
	/**
	 * Download process Order stop and delete 
	 * @param mediaId
	 * @param issueId ( ex Issue 1 Issue 2 )
	 */
	public void stopOrder(int notiId,String mediaId,String issueId){


		// Drops the order and its notification. Queued download tasks that are not running are
		// removed, and running ones are flagged to stop.
		mOrders.remove(notiId);
		if(mDownloadNotiManager != null)
			mDownloadNotiManager.makeDownaldCancelNoti(notiId, mediaId, issueId, null);

		// Remove stop download.
		if(DownloadTaskManager.getInstance().getSize() > 0)
			DownloadTaskManager.getInstance().removeAll();


		// startOrder accepts a new order only when both of these are empty.
		mCurrentMediaId = "";
		mCurrentIssueId = "";


	}
}
