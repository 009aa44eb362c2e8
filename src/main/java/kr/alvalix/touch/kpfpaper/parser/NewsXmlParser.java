/*
 * Builds a nested map of a newspaper's pages and articles from start and end element callbacks,
 * then passes each call on to KPFXmlParser. Start tags create the page, article and image list
 * containers and set flags. End tags put foundString into whichever container the flags show is
 * open. Root date and company_id are copied into each page as it opens, so they must come before
 * the pages in the XML. Closing paper publishes the page list, the page count and the section set
 * in parserMap.
 */
package kr.alvalix.touch.kpfpaper.parser;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

public class NewsXmlParser extends KPFXmlParser{

	private String rootCompanyIdString;
	private String rootDateString;
	public HashMap<String, Object> parserMap = null;
	private Vector<Object> pageArray = null;
	private HashMap<String, Object> page = null;
	private Vector<Object> articleArray = null;
	private HashMap<String, Object> article = null;
	private ArrayList<String> imageInsideArray = null;
	private LinkedHashSet<Object> sectionSet = null;
	private boolean isPage = false;
	private boolean isArticle = false;
	private boolean isImageInside = false;
	private int pageCount = 0;
	
	public NewsXmlParser(String newUrlString, Handler newHandler, String newCompanyCode, String newDate){
		// The third superclass argument joins company code and date with a slash: code "abc" and
		// date "x" give "abc/x", and the file name below becomes "x.xml".
		super(newUrlString, newHandler, newCompanyCode+"/"+newDate, newDate);
		
		parserMap = new HashMap<String, Object>();
		mFileName = newDate + ".xml";
		isReload = true;
		mDate = newDate;
	}
	
	@Override
	public void parserDidStartElement(String aName) {
		// Each article gets a fresh map, but the list is created only once and collects every
		// article until its page ends and resets it.
		if (aName.contentEquals("article")) {
			isArticle = true;
			if (articleArray == null)
				articleArray = new Vector<Object>();
			article = new HashMap<String, Object>();
		}else if (aName.contentEquals("image_inside")) {
			isImageInside = true;
			if (imageInsideArray==null){
				imageInsideArray = new ArrayList<String>(); 
			}
		}else if(aName.contentEquals("page")){
			isPage = true;
			if (pageArray == null)
				pageArray = new Vector<Object>();
			page = new HashMap<String, Object>();
			// each page carries the root date and company id
			page.put("dDate", rootDateString);
            page.put("dCompanyId", rootCompanyIdString);
		}
		else if (aName.contentEquals("section_name"))
		{
			// The section set is created on the first section_name and kept for the whole
			// document.
			if(sectionSet == null)
				sectionSet = new LinkedHashSet<Object>();
		}
		super.parserDidStartElement(aName);
	}
	

	
	@Override
	public void parserDidEndElement(String aName) {
		// Names such as id, pdf and image occur in both pages and articles, so the flags decide
		// which map takes the text.
		if (isPage) {
			if (isArticle) {
				if (	aName.contentEquals("id") ||
						aName.contentEquals("order") ||
						aName.contentEquals("title") ||
						aName.contentEquals("content") ||
						aName.contentEquals("author") ||
						aName.contentEquals("poly") ||
						aName.contentEquals("pdf") ||
						aName.contentEquals("thumbnail") ||
						aName.contentEquals("url") ||
						aName.contentEquals("image"))
				{
					article.put(aName, foundString);
				}else if (aName.contentEquals("image_inside")) {
					isImageInside = false;
					article.put(aName, imageInsideArray);
					imageInsideArray = null;
				}else if (aName.contentEquals("inside")){
					// inside text is kept only between image_inside tags; the list is set to null
					// on close, so the next image_inside starts a new one.
					if (isImageInside) imageInsideArray.add(foundString);
				}else if(aName.contentEquals("article")){
					isArticle = false;
					articleArray.add(article);
				}
			}else{
				if (	aName.contentEquals("id") || 
						aName.contentEquals("num") ||
						aName.contentEquals("section") ||
						aName.contentEquals("pdf") ||
						aName.contentEquals("image") ||
						aName.contentEquals("image_width") ||
						aName.contentEquals("image_height") ||
						aName.contentEquals("thumbnail") || 
						aName.contentEquals("thumbnail_2") ||
						aName.contentEquals("image_mobile4") ||
						aName.contentEquals("page_num") ||
						aName.contentEquals("image_mobile8") ||
						aName.contentEquals("image2") ||
						aName.contentEquals("page_desc"))
				{
					page.put(aName, foundString);
				}
			}
			if (aName.contentEquals("section_name")) {
				// Blank names are stored on the page but not added to the set, and the
				// LinkedHashSet keeps the first-seen order without repeats, so A, B, A gives {A,
				// B}.
				if (foundString.trim().length() > 0)
					sectionSet.add(foundString);
				page.put(aName, foundString);
			}
			if(aName.contentEquals("page")){
				pageCount++;
				isPage = false;
				// A page without articles still gets an empty list, so its article entry is never
				// null.
				if (articleArray == null) {
					articleArray = new Vector<Object>();
					page.put("article", articleArray);
				}else {
					page.put("article", articleArray);
				}
				articleArray = null;
				pageArray.add(page);
				page = null;
			}
		}else{
			// Outside a page only these three root fields are kept.
			if(aName.contentEquals("lastBuildDate") ||
			   aName.contentEquals("date") ||  
			   aName.contentEquals("company_id"))
			{
				if(aName.contentEquals("company_id")){
					rootCompanyIdString = foundString;
				}else if(aName.contentEquals("date")){
					rootDateString = foundString;
	            }
				parserMap.put(aName, foundString);
			}
		}
		if (aName.contentEquals("paper")) {
			parserMap.put("page", pageArray);
			// sectioninfo stays null if no section_name was seen.
			parserMap.put("pagecount", new Integer(pageCount));
			parserMap.put("sectioninfo", sectionSet);
		}
		super.parserDidEndElement(aName);
	}
	
}
