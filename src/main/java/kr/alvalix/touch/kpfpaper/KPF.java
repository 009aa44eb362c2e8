/*
 * Static values shared across the app: integer message codes, base URLs for the contents and page
 * XML requests that end expecting a company id, and a cache directory path.
 */
package kr.alvalix.touch.kpfpaper;

public class KPF {
	public static int NEWSPAGEDOWNLOADERMESSAGE = 99487;
	public static int NEWSPAGEXMLPASED          = 99487;
	public static int DOWNLOADSTATUS            = 99381;
	
	// 목차 xml 받기
	public static String DATE_XML_URL      = "http://news.paper.example/ipod/date_megazine.php?company_id=";
	// 페이지 xml 받기
	public static String PAGE_XML_URL      = "http://news.paper.example/ipod/page_megazine.php?company_id=";
	public static String CACHE_DIR         = "/KPF_PAPER_CACHE/";
}
