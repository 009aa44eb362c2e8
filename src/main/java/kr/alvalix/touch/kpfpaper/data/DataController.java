/*
 * Coordinates the chain that fetches one edition. With no date given, it first parses the date
 * list and takes the first "day" entry. Then it parses the page list for that date, and finally it
 * hands the parsed map to a NewsPageDownloader thread. Each step reports to a Handler built here,
 * so the next step and every PageDownloaderListener callback run on the thread that built this
 * object, which therefore needs a Looper. Choosing a date also records it in preferences and
 * clears cached files belonging to other dates in the background.
 */
package kr.alvalix.touch.kpfpaper.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;
import kr.alvalix.touch.kpfpaper.parser.DateSelectXmlParser;
import kr.alvalix.touch.kpfpaper.parser.HHXmlParser;
import kr.alvalix.touch.kpfpaper.parser.NewsXmlParser;

public class DataController {
	/**
	 * These are the preference file and the keys for the last opened date and page. The page is
	 * reset to 0 whenever a different date is chosen.
	 */
	static final String KPFPAPER_LIB_X_PREF = "KPFPAPER_LIB_X_PREF";
	static final String KPFPAPER_PREF_LASTDATE = "KPFPAPER_PREF_LASTDATE";
	static final String KPFPAPER_PREF_LASTPAGE = "KPFPAPER_PREF_LASTPAGE";
	
	String mCompanyCode;
	
	NewsPageDownloader mPageDownloader;
	PageDownloaderListener mDownloaderListener;
	
	Context mContext;
	
	HashMap<String, Object> parserMap;
	
	String mPubDate = null;
	
	/**
	 * The constructor starts network work immediately, so the listener must be ready to receive
	 * calls before this object is used.
	 */
	public DataController(Context context, String companyCode, String pubDate,PageDownloaderListener downloaderListener){
		mContext = context;
		mCompanyCode = companyCode;
		mDownloaderListener = downloaderListener;
		if(pubDate == null){
			getNewsDate();
		}else{
			
			getPageData(pubDate);
		}		
	}
	
	void getNewsDate(){
		String urlString = KPF.DATE_XML_URL+mCompanyCode;
		
		DateSelectXmlParser parser = new DateSelectXmlParser(urlString, dateXmlHanderCreate(), mCompanyCode, "none");
		
		parser.start();
	}
	
	void getPageData(String date){
		mPubDate = date;
		SharedPreferences pref = mContext.getSharedPreferences(KPFPAPER_LIB_X_PREF, 0);
		
		// The default "000000" makes the first real date count as a change.
		String lastDate = pref.getString(KPFPAPER_PREF_LASTDATE, "000000");
		
		if(date.contentEquals(lastDate) == false){
			SharedPreferences.Editor edit = pref.edit();
			edit.putString(KPFPAPER_PREF_LASTDATE, date);
			edit.putInt(KPFPAPER_PREF_LASTPAGE,0);
			edit.commit();
		}
		
		
		String urlString = KPF.PAGE_XML_URL+mCompanyCode+"&date="+date;
		NewsXmlParser parser = new NewsXmlParser(urlString, pageXmlHanderCreate(), mCompanyCode,date);
		parser.start();		
		
		// The deletion runs off the calling thread because it walks the whole cache tree.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				delete(mPubDate);
			}
		}).start();
	}
	
	
	void delete(String date){
		
		String directory;
		if(KPFPaperViewController.isMediaMounted())
		{
			directory = KPFPaperViewController.ApplicationContext.getExternalCacheDir().getAbsolutePath();
		}
		else
		{
			directory = KPFPaperViewController.ApplicationContext.getCacheDir().getAbsolutePath();
		}
		directory = directory+KPF.CACHE_DIR;
		
		File deleteDirectory = new File(directory);
		
		// the cache directory does not exist before the first download
		File[] files = deleteDirectory.listFiles();
		if(files == null){
			return;
		}
		for(File file : files){
			deleteRecursive(file,date);
		}
	}
	
	/**
	 * An entry whose name contains "date" or the current date string is kept, together with
	 * everything inside it. Any other directory is emptied by recursion first, because deleting a
	 * directory fails while it still has children.
	 */
	void deleteRecursive(File fileOrDirectory,String date) {
	    if (fileOrDirectory != null ) {
	    	
	    	String name = fileOrDirectory.getName();
	    	
	    	if(fileOrDirectory.isDirectory() && name.contains("date") == false && name.contains(date)== false){
	    		for (File child : fileOrDirectory.listFiles()){
	    			deleteRecursive(child,date);
	    		}
	    	}
	    	if(name.contains("date") == false && name.contains(date)== false){
	    		fileOrDirectory.delete();
	    	}	    	
	    }	    	    
	}
	
	
	private Handler pageXmlHanderCreate(){
		Handler tempHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// 74821 in arg1 marks a finished parse; a failure goes to the listener.
				if(msg.arg1 == HHXmlParser._DID_END_STATUS){
					NewsXmlParser endedParser = (NewsXmlParser) msg.obj;
					parserMap = endedParser.parserMap;
					
					String date = endedParser.mDate;
					
					
					// The company id passed here is null, so NewsPageDownloader only uses the date
					// and the map.
					mPageDownloader = new NewsPageDownloader(null, date, handlerCreate(),mDownloaderListener);
					mPageDownloader.runWithMap(parserMap);
					
					
				}else if(msg.arg1 == HHXmlParser._ERROR_STATUS){
					Log.i("tag","pageXmlandler error");
					mDownloaderListener.downLoadFailed("", "", 0, 0);
				}
			}
		};	
		return tempHandler;
	}
	
	public HashMap<String, Object> getPageData(){
		return parserMap;
	}
	
	/**
	 * The flag is checked before each page image starts, so the image already downloading finishes
	 * first. A cancelled run sends no DownloadEnded.
	 */
	public void cancelDownload(){
		if(mPageDownloader != null){
			mPageDownloader.isBreak = true;
		}		
	}
	
	private Handler dateXmlHanderCreate(){
		Handler tempHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1 == HHXmlParser._DID_END_STATUS){
					DateSelectXmlParser endedParser = (DateSelectXmlParser) msg.obj;
					
					@SuppressWarnings("unchecked")
					String dateString = ((HashMap<String, String>)((Vector<Object>) endedParser.parserMap.get("day")).get(0)).get("date");
					
					
					getPageData(dateString);
					
				}else if(msg.arg1 == HHXmlParser._ERROR_STATUS){
					Log.i("tag","dateXmlHanderCreate error");
					mDownloaderListener.downLoadFailed("", "", 0, 0);
				}
				super.handleMessage(msg);
			}
		};	
		return tempHandler;
	}	
	
	private Handler handlerCreate(){
		Handler tempHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == KPF.NEWSPAGEDOWNLOADERMESSAGE){
					// arg1 is the final result from NewsPageDownloader.run: 0 for success, -1 for
					// failure, 2 for cancelled. Only -1 reaches the listener.
					if(msg.arg1 == -1){
						mDownloaderListener.downLoadFailed("", "", 0, 0);
					}else if( msg.arg1 == KPF.NEWSPAGEXMLPASED){
						
						NewsPageDownloader msgNewsObject = (NewsPageDownloader) msg.obj;
						
						String key = msgNewsObject.mCompany_id + msgNewsObject.mDate;
						
						HashMap<String, Object> parserMap = msgNewsObject.parserMap;
						
					}else{
						NewsPageDownloader obj = (NewsPageDownloader) msg.obj;
					
					}
					
				}else if(msg.what == KPF.DOWNLOADSTATUS){
					// Status messages are translated into listener calls with a null publisher.
					// For DownloadEnded, arg2 holds the overall result rather than a page index.
					NewsPageDownloader.PageDownloadStatus status = (NewsPageDownloader.PageDownloadStatus) msg.obj;
					if(status.what == NewsPageDownloader.PageDownloadStatus.DownloadStart){
						mDownloaderListener.downLoadStart(null, status.date, status.arg1);
					}else if (status.what == NewsPageDownloader.PageDownloadStatus.DownloadPageStart){
						mDownloaderListener.downLoadPageStart(null, status.date, status.arg1, status.arg2);
						
					}else if (status.what == NewsPageDownloader.PageDownloadStatus.DownloadPageEnded){
						mDownloaderListener.downLoadPageEnded(null, status.date, status.arg1, status.arg2);
						
					}else if (status.what == NewsPageDownloader.PageDownloadStatus.DownloadEnded){
						mDownloaderListener.downLoadEnded(null, status.date, status.arg1, status.arg2);
						
					}else {
						int what = status.what;
					}
				}			
			}
		};	
		return tempHandler;
	}	
}
