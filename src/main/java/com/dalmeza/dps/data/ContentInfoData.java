/*
 * Carries per-page layout data for one media issue: ids and names, a page sequence and number, an
 * article sequence, two coordinate strings and a resolution, all set and read through paired
 * accessors. Nothing is parsed or checked, so the coordinate and resolution strings keep whatever
 * format the caller supplied. Each getter returns null until its setter runs.
 */
package com.dalmeza.dps.data;

public class ContentInfoData {

    private String mediaId;
    private String issueId;
    private String mediaNm;
    private String issueNm;
    private String seqPage;
    private String pageNum;
    private String seqArticle;
    /**
     * coordinates and coordinatesRect are separate fields; setting one leaves the other unchanged.
     */
    private String coordinates;
    private String coordinatesRect;
    private String resolution;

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

    public void setSeqPage(String seqPage) {
        this.seqPage = seqPage;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setSeqArticle(String seqArticle) {
        this.seqArticle = seqArticle;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * The parameter name differs from the field, but the value is stored in coordinatesRect
     * unchanged.
     */
    public void setCoordinatesRect(String coordinates_rect) {
        this.coordinatesRect = coordinates_rect;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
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

    public String getSeqPage() {
        return seqPage;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getSeqArticle() {
        return seqArticle;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public String getCoordinatesRect() {
        return coordinatesRect;
    }

    public String getResolution() {
        return resolution;
    }
}
