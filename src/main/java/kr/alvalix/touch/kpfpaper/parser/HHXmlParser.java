/*
 * Runs on its own thread: it opens a URL stream, pull-parses the XML, and passes each start tag,
 * text and end tag to hook methods that subclasses override. Status goes to the handler as a
 * Message with arg1 set to one of the status codes and obj set to this parser. run reports an
 * error or an end, depending on what parserStart returns.
 */
package kr.alvalix.touch.kpfpaper.parser;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HHXmlParser extends Thread 
{
	/**
	 * Sent in msg.arg1; receivers tell events apart by these values, since what is always 0.
	 */
	public static final int _DID_START_STATUS = 74820;
	public static final int _DID_END_STATUS = 74821;
	public static final int _ERROR_STATUS = 74822;
	public static final int _UNDEFINED_STATUS = 74823;
	
	String urlString = null;
	String foundString = null;
	
	public Handler handler=null;
	
	public HHXmlParser(String newUrlString, Handler newHandler)
	{
		urlString = newUrlString;
		handler = newHandler;
	}
	
	public void sendMassage (int mStatus)
	{
		
		// With no handler, status reports are dropped.
		if ( handler != null ) {
			Message msg = handler.obtainMessage(0); 
			msg.arg1 = mStatus; 
			msg.obj = this;

	        handler.sendMessage(msg);
		}
	}
	
	public InputStream getInputStream(String para_url)
	{
		URL url;
		InputStream inputStream = null;
		try
		{
			url =  new URL(para_url);
			URLConnection con =  url.openConnection();
			inputStream = con.getInputStream();
		}
		catch(Exception e)
		{
		    // On any failure the error is logged and null is returned, which parserStart treats as
		    // a failed parse.
		    Log.d("tag", e.getMessage());
		}
		return inputStream;
	}
	
	@Override
	public void run() 
	{
		int code = startSyncParser();
		// -1 covers both an unopened stream and an exception during parsing.
		if ( code == -1 ) {
			sendMassage(_ERROR_STATUS);
		}else {
			sendMassage(_DID_END_STATUS);
		}
	}
	
	public int startSyncParser()
	{
		int code = parserStart();
		return code;
	}
	
	public int parserStart()
	{
		// Stays -1 unless the stream opened and the loop reached END_DOCUMENT; only then does it
		// become 0.
		int code = -1;
		InputStream stream = null;
		
		XmlPullParserFactory factory;
		try
		{
			factory = XmlPullParserFactory.newInstance();
			
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
	    	
			stream = getInputStream(urlString);
	    	if ( stream != null )
	    	{
	    		xpp.setInput(stream, "UTF-8");
	    	
		    	int eventType = xpp.getEventType();
		    	
		    	while (eventType != XmlPullParser.END_DOCUMENT)
		    	{
		    		switch(eventType)
		    		{
		    		case XmlPullParser.START_DOCUMENT:
		    			parserDidStartDocument();
		    			break;
		    		case XmlPullParser.START_TAG:
		    			parserDidStartElement(xpp.getName());
		    			break;
		    		case XmlPullParser.TEXT:
		    			parserFoundString(xpp.getText());
		    			break;
		    		case XmlPullParser.END_TAG:
		    			parserDidEndElement(xpp.getName());
		    			break;
		    		case XmlPullParser.END_DOCUMENT:
		    			parserDidEndDocument();
		    			break;
		    		}
		    		eventType = xpp.next();
		    	}
		    	
		    	code = 0;
	    	}
		}
		
		catch (Exception e)
		{
	        e.printStackTrace();
	    }
		finally
		{
			try
			{
				if ( stream != null ) stream.close();
			}
			catch (Exception e)
			{
			}
		}

		return code;
	}
	
	public void parserDidStartDocument()
	{
		sendMassage(_DID_START_STATUS);
	}
	
	public void parserDidEndDocument()
	{
	}
	
	public void parserDidStartElement(String elementName)
	{
	}
	
	public void parserDidEndElement(String elementName)
	{


	}
	
	public void parserFoundString(String string)
	{ 	
		// Keeps only the latest trimmed text event. Whitespace between tags also lands here, so
		// subclasses must read foundString at the matching end tag.
		foundString = new String(string.trim());
	}
}
