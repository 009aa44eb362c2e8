/*
 * Holds one media title's listing data: mediaID and a separate orgMediaID, its name, media and
 * content type strings, an image URL, flat copies of its latest issue's number, date parts, name,
 * image and PDF URLs, and several YN markers. It is Serializable, with one getter and setter per
 * field, and stores values as given without checks.
 */
package com.dalmeza.dps.data;

import java.io.Serializable;

public class MediaData implements Serializable {
    private String mediaID;
    /**
     * A separate field from mediaID; nothing here derives one from the other or requires them to
     * match.
     */
    private String orgMediaID;
    private String mediaNM;
    /**
     * mediaType and contentType are independent strings; there is no mapping between them here.
     */
    private String mediaType;
    private String contentType;
    /**
     * The lastIssue fields are plain values on this object. Nothing in the class ties them to an
     * IssueData, so they change only through their own setters.
     */
    private String lastIssueNo;
    /**
     * Date parts are separate strings. An unset part is null, so a caller that joins or parses
     * them must check each one.
     */
    private String lastIssueYear;
    private String lastIssueMonth;
    private String lastIssueDay;
    private String mediaImgURL;
    /**
     * salesYN, downloadYN, useYN and liteYN are plain strings whose values this class does not
     * interpret.
     */
    private String salesYN;
    private String lastIssueNM;
    private String lastIssueImgURL;
    private String lastIssuePdfURL;
    private String downloadYN;
    private String useYN;
    private String liteYN;

    public String getLiteYN() {
        return liteYN;
    }

    public void setLiteYN(String liteYN) {
        this.liteYN = liteYN;
    }

    public String getUseYN() {
        return useYN;
    }

    public void setUseYN(String useYN) {
        this.useYN = useYN;
    }

    public String getMediaID() {
        return mediaID;
    }

    public String getOrgMediaID() {
        return orgMediaID;
    }

    public String getMediaNM() {
        return mediaNM;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLastIssueNo() {
        return lastIssueNo;
    }

    public String getLastIssueYear() {
        return lastIssueYear;
    }

    public String getLastIssueMonth() {
        return lastIssueMonth;
    }

    public String getLastIssueDay() {
        return lastIssueDay;
    }

    public String getMediaImgURL() {
        return mediaImgURL;
    }

    public String getSalesYN() {
        return salesYN;
    }

    public String getLastIssueNM() {
        return lastIssueNM;
    }

    public String getLastIssueImgURL() {
        return lastIssueImgURL;
    }

    public String getLastIssuePdfURL() {
        return lastIssuePdfURL;
    }

    public String getDownloadYN() {
        return downloadYN;
    }


    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public void setOrgMediaID(String orgMediaID) {
        this.orgMediaID = orgMediaID;
    }

    public void setMediaNM(String mediaNM) {
        this.mediaNM = mediaNM;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLastIssueNo(String lastIssueNo) {
        this.lastIssueNo = lastIssueNo;
    }

    public void setLastIssueYear(String lastIssueYear) {
        this.lastIssueYear = lastIssueYear;
    }

    public void setLastIssueMonth(String lastIssueMonth) {
        this.lastIssueMonth = lastIssueMonth;
    }

    public void setLastIssueDay(String lastIssueDay) {
        this.lastIssueDay = lastIssueDay;
    }

    public void setMediaImgURL(String mediaImgURL) {
        this.mediaImgURL = mediaImgURL;
    }

    public void setSalesYN(String salesYN) {
        this.salesYN = salesYN;
    }

    public void setLastIssueNM(String lastIssueNM) {
        this.lastIssueNM = lastIssueNM;
    }

    public void setLastIssueImgURL(String lastIssueImgURL) {
        this.lastIssueImgURL = lastIssueImgURL;
    }

    public void setLastIssuePdfURL(String lastIssuePdfURL) {
        this.lastIssuePdfURL = lastIssuePdfURL;
    }

    public void setDownloadYN(String downloadYN) {
        this.downloadYN = downloadYN;
    }
}
