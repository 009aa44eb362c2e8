/*
 * Asks the server on a background thread whether an edition exists for a company and date, and
 * reports true or false to a listener. check() starts checkDate(), which posts its result code to
 * a Handler created in the constructor, so the listener is called on the constructing thread's
 * Looper.
 */
package kr.alvalix.touch.kpfpaper.data;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class KPFPaperDateCheck {
	String mPubDate;
	String mCompanyId;
	
	KPFPaperViewController.KPFPaperCheckDateListener mListener;
	
	Handler mHandler;
	
	public KPFPaperDateCheck(String pubDate, String companyId,KPFPaperViewController.KPFPaperCheckDateListener listener) {
		mPubDate = pubDate;
		mCompanyId = companyId;		
		mListener = listener;
		
		mHandler = createHandler();
	}
	
	public void check(){
		Thread d = new Thread(){
			@Override
			public void run() {
				
				checkDate();
				
				super.run();
			}
		};
		
		d.start();
	}
	
	
	/**
	 * The page XML is read line by line. After each line the accumulated text is searched for both
	 * totalPage tags, and reading stops as soon as they are found. For example,
	 * "<totalPage>12</totalPage>" gives "12" and result 0 (available), while "0" gives -1. If the
	 * tags never appear, or the request throws, the result stays -1.
	 */
	void checkDate(){
		try{
			int retValue = -1;
			String urlString = KPF.PAGE_XML_URL+mCompanyId+"&date="+mPubDate;
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			httpclient.getParams().setParameter("http.useragent", "Custom user agent");			
			
		    HttpGet httpget = new HttpGet(urlString);			    
		    
		    HttpResponse response = httpclient.execute(httpget);
		    HttpEntity entity = response.getEntity();
		    StringBuffer sbContent = new StringBuffer();
		    InputStream is = null;
		    if (entity != null) {            
		    	is = entity.getContent();
		    }
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));	        
	        
			String line = null;	
			
			while((line = reader.readLine()) != null){
				sbContent.append(line);
				String subString = "";
				
				int start = sbContent.indexOf("<totalPage>");
				int end = sbContent.indexOf("</totalPage>");
				
				if(start >= 0 && end >= 0){
					subString = sbContent.substring("<totalPage>".length()+start,end);
					if(subString.contentEquals("0")){
						retValue = -1;
					}else{
						retValue = 0;
					}

					break;
				}				
			}
			httpclient.getConnectionManager().shutdown();
			
			
			Message msg = mHandler.obtainMessage();
			msg.arg1 = retValue;
			
			mHandler.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
			Message msg = mHandler.obtainMessage();
			msg.arg1 = -1;
			
			mHandler.sendMessage(msg);
		}
		
		
	}
	
	
	Handler createHandler(){
		Handler tHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				// Any non-negative result counts as available.
				if(msg.arg1 >= 0 ){
					mListener.PaperCheckDate(mPubDate, mCompanyId, true);
				}else{
					mListener.PaperCheckDate(mPubDate, mCompanyId, false);
				}
				
				super.handleMessage(msg);
			}
		};
		return tHandler;
	}
}
