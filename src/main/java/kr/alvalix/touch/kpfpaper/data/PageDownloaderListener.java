/*
 * Receives progress for one edition's page downloads: the start with its page count, each page's
 * start and end by index, the overall end, and failure.
 */
package kr.alvalix.touch.kpfpaper.data;

public interface PageDownloaderListener {
	public void downLoadStart(String publisherId,String date, int total);

	public void downLoadPageStart(String publisherId,String date, int total, int index);

	public void downLoadPageEnded(String publisherId,String date, int total, int index);

	public void downLoadEnded(String publisherId,String date, int total, int index);

	public void downLoadFailed(String publisherId,String date, int total, int index);

}
