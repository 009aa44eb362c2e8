/*
 * Downloads one image into a per-date cache directory and reports how it went, either
 * synchronously through the return value (0 or -1) or, when run as a thread, through Handler
 * messages. Bytes go to a "_temp" file first, are decoded as a bitmap to check them, and only then
 * are renamed to the final name taken from the URL's last path segment. A file already at the
 * final path is reused without a network call. The caller may set isStop at any time to abandon a
 * transfer in progress.
 */
package kr.alvalix.touch.kpfpaper.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;

public class BitmapDownloader extends Thread {
	/**
	 * DOWNLOADED messages carry the final result in arg1: 11230 after a decoded image and 11231
	 * after a failure. The three progress codes bracket the transfer, with arg1 holding a
	 * percentage.
	 */
	public static int DOWNLOADED = 39283;
	public static int DOWNLOADPROGRESSSTART = 51280;
	public static int DOWNLOADPROGRESS = 51283;
	public static int DOWNLOADPROGRESSEND = 51285;
	
	
	public String urlString = null;
	public int index = 0;
	public Bitmap bitmap = null;	
	Handler handler = null;
	/**
	 * Stays true unless run() clears it, and while it is true sendMassage sends nothing, so direct
	 * callers of startSyncDownload only learn the result from its return value.
	 */
	boolean isSync = true;
	
	/**
	 * When false, the image is decoded only to check it and the bitmap field stays null.
	 */
	boolean loadBitmap = true;
	public String imageType = null;
	public String date = null;
	public boolean isStop = false;
	
	public BitmapDownloader(String _urlString, int _index, Handler _handler){
		urlString = _urlString;
		index = _index;
		handler = _handler;
	}
	
	
	public BitmapDownloader(String _urlString, int _index, Handler _handler,boolean newLoadBitmap,String newDate,String newImageType){
		urlString = _urlString;
		index = _index;
		handler = _handler;
		loadBitmap = newLoadBitmap;
		imageType = newImageType;
		date = newDate;
	}
	public void sendMassage(int what , int status){
		if( isSync== false && handler!= null){
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = status;
			// Passing this lets the receiver read bitmap and index from the message.
			msg.obj = this;
			handler.sendMessage(msg);				
		}
	}	
	public void sendMassage(int status){
		sendMassage(DOWNLOADED,status);
	}	
	
	/**
	 * Running as a thread is the only path that enables messages; the int result is dropped here.
	 */
	@Override
	public void run(){
		isSync = false;
		startSyncDownload();
	}
	
	public int  startSyncDownload(){
		int i = 0;
		File savefile = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			Uri uri      =   Uri.parse(urlString);
			String fileName = uri.getLastPathSegment();
			
			String directory;
			if(KPFPaperViewController.isMediaMounted())
			{
				directory = KPFPaperViewController.ApplicationContext.getExternalCacheDir().getAbsolutePath();
			}
			else
			{
				directory = KPFPaperViewController.ApplicationContext.getCacheDir().getAbsolutePath();
			}
			// Cache files are grouped by the date given at construction, under external cache if
			// media is mounted, else internal cache.
			directory = directory+KPF.CACHE_DIR+date+"/";
			
			File directoryTest = new File(directory);
			
			if(directoryTest.exists() == false){
				directoryTest.mkdirs();
			}
			
			String filePath = directory+fileName;
			
			// An empty URL returns 0 without sending any message.
			if(urlString.length() >0) {
				URL sourceUrl = new URL(urlString) ;
				
				savefile = new File(filePath);				
				
				// Writing to a temp name keeps a partly read or undecodable file from ever
				// appearing under the final name that later calls treat as a cache hit.
				if(savefile.exists() == false){							
					
					
					String tempPath = filePath+"_temp";
					
					savefile = new File(tempPath);
					
					if(savefile.exists()){
						savefile.delete();
					}
					savefile.createNewFile();
					
					
					URLConnection conn = sourceUrl.openConnection();
					inputStream = conn.getInputStream();
					
					int fileSize = conn.getContentLength();
					long readCount = 0;
					int readNum = 0;
					
					outputStream = new FileOutputStream(savefile);	
					byte[] buffer = new byte[40 * 1024];
					
					sendMassage(DOWNLOADPROGRESSSTART,0);
					
					// isStop is checked once per read of up to 40 KB, so a stop takes effect after
					// the current read. Reading runs to the end of the stream, so a reply without a
					// content length (fileSize -1) is read whole too.
					while(isStop == false && (readNum = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer,0,readNum);
						
						readCount += readNum;					
						// Both values are divided by 100 first, e.g. fileSize 250000 and readCount
						// 125000 give 2500 and 1250, so the percentage is 50.
						float fileSizef = fileSize/100;
						float readCountf = readCount/100;
						int percentPro = (int) ((readCountf/fileSizef)*100.f);
						sendMassage(DOWNLOADPROGRESS,percentPro);
					}	
					// This is sent even when the loop ended because isStop was set.
					sendMassage(DOWNLOADPROGRESSEND,100);
					  
					 outputStream.close(); 			  
					 inputStream.close();
					 
					if(isStop){
						savefile.delete();
						sendMassage(11231);
						return -1;
					}
					 
					 // Decoding is the validity check. A null bitmap deletes the temp file and
					 // reports failure.
					 Bitmap tempBitmap;
					 if(loadBitmap){
						 tempBitmap = BitmapFactory.decodeFile(tempPath);
					 }else{
						 BitmapFactory.Options options = new BitmapFactory.Options() ;
						 // Sampling every tenth pixel keeps the check cheap, because this bitmap
						 // is thrown away.
						 options.inSampleSize = 10;
						 tempBitmap = BitmapFactory.decodeFile(tempPath,options);
					 }
					 
					 if(tempBitmap == null){
						 savefile.delete();
						 sendMassage(11231);
						 return -1;
					 }
					 
					
					
					 // An older final file is removed first so the temp file can take its name.
					 File destfile = new File(filePath);
					 
					 if(destfile.exists()){
						 destfile.delete();
					 }
					 
					 savefile.renameTo(destfile);
					 
					 if(loadBitmap){
						 bitmap = tempBitmap;
					 };
					 
					 sendMassage(11230);					 					 
				}else {
					// On a cache hit without loadBitmap, the method returns 0 with no message.
					if(loadBitmap){
						bitmap = BitmapFactory.decodeFile(filePath);
						
						sendMassage(11230);
					}
				}
			} 
		}catch(Exception e){
			e.printStackTrace();
			try{
				if(outputStream != null) outputStream.close();
				if(inputStream != null) inputStream.close();
			}catch(Exception ce){
			}
			if(savefile != null){
				savefile.delete();
			}
			sendMassage(11231);
			i = -1;
		}
		
		return i;
	}
}
