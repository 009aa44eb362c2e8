/*
 * Represents one issue of a media title: its issue number and name, publication year, month and
 * day as separate strings, main image and PDF ids and URLs, the owning media id, and two YN
 * markers. It is Serializable and only holds data; each getter returns the last value set, or
 * null.
 */
package com.dalmeza.dps.data;

import java.io.Serializable;

public class IssueData implements Serializable {

    private String issueNo;
    private String issueNm;
    /**
     * Year, month and day are three separate strings. A caller building a date must parse each
     * part, and any part left unset is null, which makes Integer.parseInt throw.
     */
    private String pubYear;
    private String pubMonth;
    private String pubDay;
    private String mainImgId;
    private String mainImgUrl;
    private String mainPdfUrl;
    private String mainPdfId;
    /**
     * Links the issue to its media by id only; no MediaData reference is kept.
     */
    private String mediaId;
    /**
     * downloadYN and liteYN are opaque strings; the class gives no meaning to their values.
     */
    private String downloadYN;
    private String liteYN;


    public String getLiteYN() {
        return liteYN;
    }

    public void setLiteYN(String liteYN) {
        this.liteYN = liteYN;
    }

    public String getDownloadYN() {
        return downloadYN;
    }

    public void setDownloadYN(String downloadYN) {
        this.downloadYN = downloadYN;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public void setIssueNm(String issueNm) {
        this.issueNm = issueNm;
    }

    public void setPubYear(String pubYear) {
        this.pubYear = pubYear;
    }

    public void setPubMonth(String pubMonth) {
        this.pubMonth = pubMonth;
    }

    public void setPubDay(String pubDay) {
        this.pubDay = pubDay;
    }

    public void setMainImgId(String mainImgId) {
        this.mainImgId = mainImgId;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public void setMainPdfUrl(String mainPdfUrl) {
        this.mainPdfUrl = mainPdfUrl;
    }

    public void setMainPdfId(String mainPdfId) {
        this.mainPdfId = mainPdfId;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueNm() {
        return issueNm;
    }

    public String getPubYear() {
        return pubYear;
    }

    public String getPubMonth() {
        return pubMonth;
    }

    public String getPubDay() {
        return pubDay;
    }

    public String getMainImgId() {
        return mainImgId;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public String getMainPdfUrl() {
        return mainPdfUrl;
    }

    public String getMainPdfId() {
        return mainPdfId;
    }
}
