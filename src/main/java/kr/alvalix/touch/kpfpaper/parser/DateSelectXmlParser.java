/*
 * Collects the fields of each day element into a map, adds each map to a Vector, and stores that
 * Vector under "day" when the company element closes. The text of totalPage and nowPage goes
 * directly into parserMap. The constructor names the cache file and sets isReload, which makes
 * KPFXmlParser fetch the file again whenever the device is online.
 */
package kr.alvalix.touch.kpfpaper.parser;

import android.os.Handler;

import java.util.HashMap;
import java.util.Vector;

public class DateSelectXmlParser extends KPFXmlParser
{
	public HashMap<String,Object> parserMap = null;
	private Vector<Object> dayArray=null;
	private HashMap<String,String> day=null;
	
	public DateSelectXmlParser(String newUrlString, Handler newHandler, String newCompanyCode, String newDate)
	{
		super(newUrlString,newHandler, newCompanyCode, newDate);
		parserMap = new HashMap<String, Object>();
		mFileName = "date.xml";
		isReload = true;
	}
	
	public void parserDidStartElement(String elementName)
	{
		if (elementName.contentEquals("day"))
		{
			// The Vector is created at the first day element; with no day elements, "day" is
			// stored as null.
			if ( dayArray == null) {
				dayArray = new Vector<Object>();
			}
			day = new HashMap<String,String>();
		}
		else if (elementName.contentEquals("id"))
		{
		}
		// Each element starts without text, so an empty one stores "" and not the text before it.
		foundString = "";
		super.parserDidStartElement(elementName);
	}
	
	public void parserDidEndElement(String elementName)
	{
		if (elementName.contentEquals("id") ||
			elementName.contentEquals("date") ||
			elementName.contentEquals("title") ||
			elementName.contentEquals("content") ||
			elementName.contentEquals("thumbnail") ||
			elementName.contentEquals("image_mobile8") ||
			elementName.contentEquals("main_title"))
		{
			// foundString holds the element's trimmed text, or "" when it has none.
			day.put(elementName, foundString);
		}
		else if (elementName.contentEquals("day"))
		{
			dayArray.add(day);
		}
		else if (elementName.contentEquals("company")) {
			// The whole Vector is stored when company closes, so parserMap has no "day" key until
			// that end tag is read.
			parserMap.put("day", dayArray);
		}else if ( elementName.contentEquals("totalPage") || elementName.contentEquals("nowPage") ) {
			parserMap.put(elementName, foundString);
		}
		super.parserDidEndElement(elementName);
	}
}
