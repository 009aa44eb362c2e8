/*
 * Downloads and caches the thumbnail of every page in a parsed edition map on its own thread, and
 * reports progress to the owner's Handler. runWithMap stores the map and starts the thread. run()
 * announces the start, walks the "page" entries in order, then sends the overall result code. Each
 * thumbnail is fetched synchronously through BitmapDownloader without a handler, so the work and
 * its result both stay on this thread. The owner cancels by setting isBreak, which is seen before
 * each image starts.
 */
package kr.alvalix.touch.kpfpaper.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Vector;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.parser.HHXmlParser;

public class NewsPageDownloader extends Thread {
	
	
	public NewsPageDownloader mObj = null;
	
	Handler sHandler = null;
	Handler mHandler = null;
	PageDownloaderListener callBackObject = null;
	String mCompany_id = null;
	String mDate = null;
	
	/**
	 * This stays -1 until the "page" list is read.
	 */
	int totalPageCount = -1;
	
	public boolean isBreak = false;
	
	public HashMap<String, Object> parserMap = null;

	
	public NewsPageDownloader(String newCompanyid, String newDate, Handler newHandler,PageDownloaderListener newCallBackObject){
		mObj = this;
		mCompany_id = newCompanyid;
		mDate = newDate;
		sHandler = newHandler;
		mHandler = handerCreate();
		this.callBackObject = newCallBackObject;
	};
	
	/**
	 * Sends a NEWSPAGEDOWNLOADERMESSAGE with this object, so the receiver can read parserMap and
	 * mDate.
	 */
	public void sendMassage(int mStatus){
		Message msg = sHandler.obtainMessage(KPF.NEWSPAGEDOWNLOADERMESSAGE);
		msg.obj = this;
		msg.arg1 = mStatus;
		
		sHandler.sendMessage(msg);	
	};	
	
	public void runWithMap(HashMap<String, Object> _parserMap){
		parserMap = _parserMap;		
		start();
	}	
	
	@Override
	public void run(){
		sendMassage(KPF.NEWSPAGEXMLPASED);
		int isSucc = startDownload(parserMap);
				
		sendMassage(isSucc);
	}
	
	
	
	
	public void sendMassageDownload(int what,String date,int arg1,int arg2){
		Message msg = sHandler.obtainMessage(KPF.DOWNLOADSTATUS);
		
		PageDownloadStatus status = new PageDownloadStatus();		
		status.what = what;
		status.date = date;
		status.arg1 = arg1;
		status.arg2 = arg2;
		
		msg.obj = status;
		
		sHandler.sendMessage(msg);	
	};	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int startDownload(HashMap<String, Object> _parserMap){
		int isSucc = 0;
		
		Vector<Object> pageArray = (Vector<Object>) _parserMap.get("page");
		if(pageArray != null){
			totalPageCount = pageArray.size();
			sendMassageDownload(PageDownloadStatus.DownloadStart,mDate,totalPageCount,0);
			
			for(int i =0; i<totalPageCount; i++){
				sendMassageDownload(PageDownloadStatus.DownloadPageStart,mDate,totalPageCount,i);
				
				HashMap<String, Object> page = (HashMap<String, Object>) pageArray.get(i);
				
				
				
				int result = startPageDownload(page,i);
				
				// one retry on failure; 2 means the download was cancelled
				if(result == -1){
					int reResult = startPageDownload(page,i);
					
					if(reResult == -1){
						isSucc = -1;
						Log.e("tag","download error");						
					}else if(reResult == 2){
						return 2;
					}
				}else if(result == 2){
					return 2;
				}
				
				sendMassageDownload(PageDownloadStatus.DownloadPageEnded,mDate,totalPageCount,i);
			}
			
			sendMassageDownload(PageDownloadStatus.DownloadEnded,mDate,totalPageCount,isSucc);
		}else{
			isSucc = -1;
		}		
		
		return isSucc;
	}
	
	/**
	 * Only the page's "thumbnail" URL is fetched. Any exception leaves the result at -1, which
	 * triggers the caller's single retry.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	private int startPageDownload(HashMap<String, Object> _parserMap,int pageNumber){
		
		int result = -1;
		String image = "";
		
		try{			
			image = (String) _parserMap.get("thumbnail");
			String date = mDate;		
					
			result = startPageImageDownLoad(image,date,null);
			
			
			
						
			if(result == 0){
				result = 0;
			}						
		}catch(Exception e){
			
		}		
		
		
		return result;
	}
	
	/**
	 * URLs shorter than 5 characters are skipped and count as success. BitmapDownloader runs with
	 * loadBitmap false, so it only verifies and caches the file under the date directory.
	 */
	private int startPageImageDownLoad(String urlString,String date,String type){
		int returnInt = 0;
		
		if(isBreak){
			returnInt = 2;
		}else{
			try{
				if(urlString.length() >= 5){
					BitmapDownloader downloader = new BitmapDownloader(urlString,0, null,false,date,type);
					returnInt = downloader.startSyncDownload();
					
					if(returnInt != 0){
						Log.e("tag","download error url = "+urlString);
					}
				}
			}catch(Exception e){
				Log.e("tag","download error2 url = "+urlString);
				returnInt = -1;
			}
		}		
		return returnInt;
	}
	
	/**
	 * arg1 carries the total page count, and arg2 carries the page index, or the final result for
	 * DownloadEnded.
	 */
	public class PageDownloadStatus{
		static public final int DownloadStart = 0;
		static public final int DownloadPageStart = 1;
		static public final int DownloadPageEnded = 2;
		static public final int DownloadEnded = 3;
		
		
		public int what = 0;
		public String date = "";
		public int arg1 = 0;
		public int arg2 = 0;		
	}
	
	private Handler handerCreate(){
		Handler tempHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HHXmlParser._DID_END_STATUS){
					sendMassage(0);
				}else if(msg.what == HHXmlParser._ERROR_STATUS){
					sendMassage(1);
				}
				super.handleMessage(msg);
			}
		};	
		return tempHandler;
	}	
}
