/*
 * Holds one content row as plain strings: identifiers and names, thumbnail and PDF paths, size and
 * page counts, download flags, a resume page, a date, and ordering values. Each field has a setter
 * that stores the argument as given and a getter that returns it, with no validation or
 * conversion. A getter therefore returns the last value set, or null if its setter was never
 * called. The class is mutable, has no shared state, and does not implement Serializable.
 */
package com.dalmeza.dps.data;

public class ContentData {

    private String mediaId;
    private String issueId;
    private String mediaNm;
    private String issueNm;
    private String thumbnailPath;
    private String pdffilePath;
    /**
     * Sizes are kept as text, so callers must parse them before doing arithmetic; for example
     * "2048" and "512" parse with Long.parseLong to 2048 and 512, giving one quarter.
     * Long.parseLong throws NumberFormatException on null or non-numeric text.
     */
    private String totalSize;
    private String downloadSize;
    /**
     * Page counts are strings too: Integer.parseInt("12") gives 12, while an unset field stays
     * null and makes parseInt throw.
     */
    private String totalPageNum;
    private String downloadPageNum;
    /**
     * The two flags are free-form strings; this class gives no meaning to their values and does
     * not keep them consistent with the size or page fields.
     */
    private String downloadedFlag;
    private String downloadedThumnailFlag;
    /**
     * Stored independently of downloadPageNum and totalPageNum; nothing here checks that it falls
     * within the page count.
     */
    private String resumePageNum;
    private String downloadedDate;
    private String mediaType;
    private String pageDese;
    private String orderNum;
    /**
     * orderNum and seqPage are text, so sorting them as strings puts "10" before "9"; parse them
     * first to get numeric order.
     */
    private String seqPage;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setMediaNm(String mediaNm) {
        this.mediaNm = mediaNm;
    }

    public void setIssueNm(String issueNm) {
        this.issueNm = issueNm;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setPdffilePath(String pdffilePath) {
        this.pdffilePath = pdffilePath;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setTotalPageNum(String totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public void setDownloadPageNum(String downloadPageNum) {
        this.downloadPageNum = downloadPageNum;
    }

    public void setDownloadedFlag(String downloadedFlag) {
        this.downloadedFlag = downloadedFlag;
    }

    public void setDownloadedThumnailFlag(String downloadedThumnailFlag) {
        this.downloadedThumnailFlag = downloadedThumnailFlag;
    }

    public void setResumePageNum(String resumePageNum) {
        this.resumePageNum = resumePageNum;
    }

    /**
     * The value is stored in downloadedDate exactly as passed; its date format is not checked.
     */
    public void setDownloadedDate(String downaloadedDate) {
        this.downloadedDate = downaloadedDate;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPageDese(String pageDese) {
        this.pageDese = pageDese;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setSeqPage(String seqPage) {
        this.seqPage = seqPage;
    }

    /**
     * Getters return the stored String reference; Strings are immutable, so callers cannot change
     * this object through them.
     */
    public String getMediaId() {
        return mediaId;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getMediaNm() {
        return mediaNm;
    }

    public String getIssueNm() {
        return issueNm;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getPdffilePath() {
        return pdffilePath;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public String getTotalPageNum() {
        return totalPageNum;
    }

    public String getDownloadPageNum() {
        return downloadPageNum;
    }

    public String getDownloadedFlag() {
        return downloadedFlag;
    }

    public String getDownloadedThumnailFlag() {
        return downloadedThumnailFlag;
    }

    public String getResumePageNum() {
        return resumePageNum;
    }

    public String getDownloadedDate() {
        return downloadedDate;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPageDese() {
        return pageDese;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getSeqPage() {
        return seqPage;
    }
}
