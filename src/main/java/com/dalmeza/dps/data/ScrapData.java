/*
 * Holds one saved scrap entry: media and issue ids and names, thumbnail and PDF paths, a
 * downloaded page number, two downloaded flags, and a scrap type, title, description and order
 * value. It is a plain mutable holder, not Serializable, with a setter and getter per field and no
 * validation. Each getter returns null until its setter has run.
 */
package com.dalmeza.dps.data;

public class ScrapData {

    private String mediaId;
    private String issueId;
    private String mediaNm;
    private String issueNm;
    private String thumbnailPath;
    private String pdffilePath;
    /**
     * Unlike ContentData, this holder keeps only downloadPageNum, with no total page or resume
     * page fields.
     */
    private String downloadPageNum;
    private String downloadedFlag;
    private String downloadedThumnailFlag;
    /**
     * scrapType is stored as free text; no set of allowed types is enforced here.
     */
    private String scrapType;
    private String scrapTitle;
    private String scrapDESC;
    /**
     * orderNum is text, so a plain string sort puts "10" before "2"; callers must parse it with
     * Integer.parseInt to get numeric order, and that call throws on null.
     */
    private String orderNum;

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

    public void setDownloadPageNum(String downloadPageNum) {
        this.downloadPageNum = downloadPageNum;
    }

    public void setDownloadedThumnailFlag(String downloadedThumnailFlag) {
        this.downloadedThumnailFlag = downloadedThumnailFlag;
    }

    public void setDownloadedFlag(String downloadedFlag) {
        this.downloadedFlag = downloadedFlag;
    }

    public void setScrapType(String scrapType) {
        this.scrapType = scrapType;
    }

    public void setScrapTitle(String scrapTitle) {
        this.scrapTitle = scrapTitle;
    }

    public void setScrapDESC(String scrapDESC) {
        this.scrapDESC = scrapDESC;
    }

    /**
     * The parameter is named order, but the value is stored in orderNum.
     */
    public void setOrderNum(String order) {
        this.orderNum = order;
    }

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

    public String getDownloadPageNum() {
        return downloadPageNum;
    }

    public String getDownloadedThumnailFlag() {
        return downloadedThumnailFlag;
    }

    public String getDownloadedFlag() {
        return downloadedFlag;
    }

    public String getScrapType() {
        return scrapType;
    }

    public String getScrapTitle() {
        return scrapTitle;
    }

    public String getScrapDESC() {
        return scrapDESC;
    }

    public String getOrderNum() {
        return orderNum;
    }
}
