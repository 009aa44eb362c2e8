/*
 * Downloads one PDF page, chosen by the ContentData's seqPage, into the issue's PDF folder and
 * reports the outcome once through a DownloadListener. doInBackground fetches the page over HTTP
 * and writes it as seqPage.pdf under mediaId/issueId. On success it sets DOWNLOADED_FLAG to Y in
 * the database; on a failure it keeps the exception and returns false. onPostExecute then calls
 * onCancel, onSuccess or onError on the main thread. The download itself never reads size or
 * position; only the getters return them.
 */
package com.dalmeza.dps.download.task;

import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.download.DownloadListener;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.net.NetworkData;
import com.dalmeza.dps.utils.DataUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PDFDownloadTask extends DownloadTask{

	private ContentData contentData;
	
	private DownloadListener listener;
	
	private int size;
	
	private int position;
	
	private int notiId;
	
	/**
	 * Set only by the catch blocks and handed to onError. It stays null when the server answers
	 * with a status other than 200, so onError can receive null.
	 */
	private Exception exception;
	
	/**
	 * Bytes asked for per read in the copy loop. For example, a 5,000-byte page takes four full
	 * reads and one of 904 bytes.
	 */
	final private int DOWNLAOD_SIZE = 1024;
	
	public PDFDownloadTask(
			final int notiId,
			final ContentData contentData,
			final int size,
			final int position,
			final DownloadListener listener) {
		this.notiId = notiId;
		this.contentData = contentData;
		this.listener = listener;
		this.size = size;
		this.position = position;
	}
	
	public int getNotiId() {
		return notiId;
	}
	
	public int getSize() {
		return size;
	}
	public int getPosition() {
		return position;
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground returns true or false on every path, so this unboxing never sees null.
		// A task that stopOrder flagged while it ran reports a cancel: its order is gone.
		if(mIsForceFinish) {
			listener.onCancel(this, notiId, contentData);
		}else if(result) {
			listener.onSuccess(this, notiId, contentData);
		}else {
			listener.onError(this, notiId, exception);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	@Override
	protected Boolean doInBackground(Object... actions) {
		String strUrl = getPdfFileURL(contentData.getSeqPage());
		InputStream inputStream = null;
		FileOutputStream output = null;
		
		HttpURLConnection conn = null;
		File parentPath = null;
		try {
			URL downloadURL = new URL(strUrl);
			conn = (HttpURLConnection) downloadURL.openConnection();
			// Only the connect step is bounded, at 10 seconds; no read timeout is set.
			conn.setConnectTimeout(10000);
			conn.setUseCaches(false);
			
			// Any status but 200 ends the task as an error, with exception still null, before any
			// folder or file is touched.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
				
			// All pages of one issue share the mediaId/issueId folder under the PDF path from
			// DataUtils. The result of mkdirs is not checked, so a failure shows up as a
			// FileNotFoundException when the file is opened.
			parentPath = new File(DataUtils.getPDFFilePath(DPSService.getContext(), contentData.getMediaId() +"/"+ contentData.getIssueId()));
			if(!parentPath.exists()) {
				parentPath.mkdirs();
			}
			File file = new File(parentPath, contentData.getSeqPage() + ".pdf");
			
			//Noti에서 이미 한번 Downloading이 발생할때 
			if( contentData.getDownloadedFlag() != null && 
					contentData.getDownloadedFlag().equalsIgnoreCase("Y")) { 
				//다운로드가 이미 완료되었으면 true를 리턴한다.
				return true;
			}
			
			// Only reached when the page is not already flagged Y; any existing file at the path
			// is deleted before the new bytes are written.
			if(file.exists()) {
				file.delete();
			}
			
			int length = 0;
			output = new FileOutputStream(file);
			inputStream = conn.getInputStream();
			
			int offset = 0;
			byte[] temp = new byte[DOWNLAOD_SIZE];
			// read returns -1 at the end of the stream, which stops the loop.
			while((length = inputStream.read(temp)) > 0) {
				output.write(temp, 0, length);
				offset += length;
			} 
			
			output.flush();
			output.close();
			
		}catch(FileNotFoundException e) {
			exception = e;
			return false;
		}catch(MalformedURLException e) {
			exception = e;
			return false;
		}catch(IOException e) {
			exception = e;
			return false;
		}catch(Exception e) {
			exception = e;
			return false;
		}finally {
			// Runs on every return, including the early ones, so the streams and the connection
			// are released even when the status was not 200.
			try {
				if(output != null) output.close();
				if(inputStream != null) inputStream.close();
			}catch(IOException e) {
			}
			if(conn != null) conn.disconnect();
		}
		
		// Reached only after a full copy. The early return for a page that is already flagged
		// skips this update, since the flag is already Y.
		DBManager.getInstance().updateContentData(contentData.getMediaId(), contentData.getIssueId(), contentData.getSeqPage(), "DOWNLOADED_FLAG", "Y");
        return true;
	}
	
	
	private String getPdfFileURL(String seqPage) {
		// For example, seqPage 12 gives LOAD_PDF_FILE_URL followed by
		// ?contentstype=PDFPAGE&seq=12; seqPage is appended without URL encoding.
		return NetworkData.LOAD_PDF_FILE_URL + "?contentstype=PDFPAGE&seq=" + seqPage;
	}
}
