/*
 * Serves XML from a local cache file when a date is set, and straight from the URL otherwise.
 * saveFileUrl picks external or internal cache storage. It returns an existing cached file unless
 * isReload is set and the device is online. Otherwise it downloads to a temporary file and renames
 * that file into place.
 */
package kr.alvalix.touch.kpfpaper.parser;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;

public class KPFXmlParser extends HHXmlParser
{
	String mCompanyCode = null;
	String mFileName = null;
	public String mDate = null;
	boolean isReload = false;
	public KPFXmlParser (String newUrlString, Handler newHandler, String newCompanyCode, String newDate) 
	{
		super(newUrlString, newHandler);
		urlString = newUrlString;
		handler = newHandler;
		mCompanyCode = newCompanyCode;
		mDate = newDate;
	}
	
	public InputStream getInputStream(String para_url)
	{
		InputStream inputStream = null;
		// With a date, the stream comes from the cached file; if that file cannot be opened, the
		// stream stays null and parsing reports an error.
		if ( mDate != null ) {
			String filePath = saveFileUrl(para_url);
			if ( filePath != null ) {
				File file = new File(filePath);
				try {
					inputStream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else {
			URL url;
			try
			{
				url =  new URL(para_url);
				URLConnection con =  url.openConnection();
				inputStream = con.getInputStream();
			}
			catch(Exception e)
			{
			    Log.d("tag", e.getMessage());
			}
		}
		return inputStream;
	}
	
	protected String saveFileUrl (String para_url) {
		String filePath = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			String directory = null;
			// External cache storage is used when media is mounted; otherwise the app's internal
			// cache directory is used.
			if ( KPFPaperViewController.isMediaMounted() ) {
				directory = KPFPaperViewController.ApplicationContext.getExternalCacheDir().getAbsolutePath();
			}else {
				directory = KPFPaperViewController.ApplicationContext.getCacheDir().getAbsolutePath();
			}
			directory += KPF.CACHE_DIR;
			File directoryTest = new File(directory);
			if ( !directoryTest.exists() ) {
				directoryTest.mkdirs();
			}
			
			filePath = directory + "/" + mFileName;
			// An existing file is reused unless a reload is requested and the device is online.
			// With isReload false, a file from an earlier run is always served.
			if ( !isReload || !KPFPaperViewController.isOnline() ) {
				
				File savefile = new File(filePath);
				if ( savefile != null && savefile.exists() ) {
					return filePath;
				}
			}
			if ( para_url.length() > 0 ) {
				URL sourceUrl = new URL(para_url);
				
				// Downloading to a "_temp" file means a failed transfer never reaches the rename,
				// so an earlier cached copy stays in place.
				String tempPath = filePath + "_temp";
				
				File savefile = new File(tempPath);
				if ( savefile.exists() ) {
					savefile.delete();
				}
				savefile.createNewFile();
				
				inputStream = sourceUrl.openConnection().getInputStream();
				
				long readCount = 0;
				int readNum = 0;
				outputStream = new FileOutputStream(savefile);
				byte[] buffer = new byte[1024 * 8];
				while( (readNum = inputStream.read(buffer)) > 0 ) {
					outputStream.write(buffer, 0, readNum);
					readCount += readNum;
				}
				outputStream.close();
				inputStream.close();
				filePath = renameFile (filePath, savefile);
			}
		} catch (Exception e) {
			try {
				if ( outputStream != null ) outputStream.close();
				if ( inputStream != null ) inputStream.close();
			} catch (Exception ce) {
			}
		}
		return filePath;
	}
	
	String renameFile (String filePath, File savefile) {
		File destfile = new File(filePath);
		// Removes the old copy before renaming the temp file into its place; the path is returned
		// either way.
		if ( destfile.exists() ) {
			destfile.delete();
		}
		savefile.renameTo(destfile);
		
		return filePath;
	}
	
}
