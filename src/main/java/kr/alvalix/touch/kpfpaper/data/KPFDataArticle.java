/*
 * Holds one article's values as plain strings, each set by its own setter with no checks, while
 * only the title, content and inline image list can be read back; every field starts null and
 * stays null until its setter runs.
 */
package kr.alvalix.touch.kpfpaper.data;

import java.util.ArrayList;

/**
 * One article of a page, filled from the page XML's article map; any value may be null.
 */
public class KPFDataArticle {
	String mArticleId;
	String mTitle;
	String mContent;
	String mImageUrl;
	String mThumbnailUrl;
	String mUrl;
	String mPdfUrl;
	String mStatus;
	String mPolys;
	String mAuthor;
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getImageInsideUrls.
	 */
	ArrayList<String> mImageInsideUrls;
	/**
	 * Kept as text; no setter parses it into a number.
	 */
	String mOrder;

	public void setArticleId(String articleId) {
		mArticleId = articleId;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		mThumbnailUrl = thumbnailUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setPdfUrl(String pdfUrl) {
		mPdfUrl = pdfUrl;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public void setPolys(String polys) {
		mPolys = polys;
	}

	public void setAuthor(String author) {
		mAuthor = author;
	}

	public void setImageInsideUrls(ArrayList<String> imageInsideUrls) {
		mImageInsideUrls = imageInsideUrls;
	}

	/** The article's inline images, or null when it has none. */
	public ArrayList<String> getImageInsideUrls() {
		return mImageInsideUrls;
	}

	public void setOrder(String order) {
		mOrder = order;
	}
}
