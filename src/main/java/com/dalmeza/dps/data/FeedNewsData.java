/*
 * Holds one news article as text fields: an id, insert, publish, update and embargo times, titles,
 * author, level and sales markers, description and body, image and tag data, location names, and a
 * URL. It is Serializable. Every field is a String with a getter and setter that pass the
 * reference through without validation or parsing, so each getter returns null until its setter is
 * called. Date and time fields keep whatever format the caller supplied, and callers must parse
 * them themselves.
 */
package com.dalmeza.dps.data;

import java.io.Serializable;

public class FeedNewsData implements Serializable {
    private String newsID;
    /**
     * insertDT and insertTime are stored apart; nothing here combines them into one timestamp.
     */
    private String insertDT;
    private String insertTime;
    private String title;
    private String subTitle;
    private String writerNm;
    private String writerEmail;
    private String newsLevel;
    private String salesYN;
    private String newsDesc;
    /**
     * newsLevelCd here and newsLevelCD below are two distinct fields, because Java names are
     * case-sensitive. Each has its own getter and setter, and writing one leaves the other
     * unchanged.
     */
    private String newsLevelCd;
    private String thumbPath;
    /**
     * The body is held whole as one String; no length limit is applied here.
     */
    private String newsContent;
    private String pubDT;
    private String updateDT;
    /**
     * Kept as text only; this class never compares it with the current time.
     */
    private String embargoDT;
    /**
     * Second level-code field, separate from newsLevelCd. Code that reads the level must use the
     * same accessor pair the writer used, or it gets null.
     */
    private String newsLevelCD;
    private String imgID;
    private String imgCaption;
    private String newsTag;
    private String gpsCityNm;
    private String gpsDistrictNm;
    /**
     * Callers must match the exact spelling of this field's accessors, getGpsViliageNm and
     * setGpsViliageNm.
     */
    private String gpsViliageNm;
    private String newsUrl;

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsUrl() {
        return this.newsUrl;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public void setInsertDT(String insertDT) {
        this.insertDT = insertDT;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setWriterNm(String writerNm) {
        this.writerNm = writerNm;
    }

    public void setWriterEmail(String writerEmail) {
        this.writerEmail = writerEmail;
    }

    public void setNewsLevel(String newsLevel) {
        this.newsLevel = newsLevel;
    }

    public void setSalesYN(String salesYN) {
        this.salesYN = salesYN;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public void setNewsLevelCd(String newsLevelCd) {
        this.newsLevelCd = newsLevelCd;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getNewsID() {
        return newsID;
    }

    public String getInsertDT() {
        return insertDT;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getWriterNm() {
        return writerNm;
    }

    public String getWriterEmail() {
        return writerEmail;
    }

    public String getNewsLevel() {
        return newsLevel;
    }

    public String getSalesYN() {
        return salesYN;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public String getNewsLevelCd() {
        return newsLevelCd;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getPubDT() {
        return pubDT;
    }

    public String getUpdateDT() {
        return updateDT;
    }

    public String getEmbargoDT() {
        return embargoDT;
    }

    public String getNewsLevelCD() {
        return newsLevelCD;
    }

    public String getImgID() {
        return imgID;
    }

    public String getImgCaption() {
        return imgCaption;
    }

    public String getNewsTag() {
        return newsTag;
    }

    public String getGpsCityNm() {
        return gpsCityNm;
    }

    public String getGpsDistrictNm() {
        return gpsDistrictNm;
    }

    public String getGpsViliageNm() {
        return gpsViliageNm;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setPubDT(String pubDT) {
        this.pubDT = pubDT;
    }

    public void setUpdateDT(String updateDT) {
        this.updateDT = updateDT;
    }

    public void setEmbargoDT(String embargoDT) {
        this.embargoDT = embargoDT;
    }

    public void setNewsLevelCD(String newsLevelCD) {
        this.newsLevelCD = newsLevelCD;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public void setImgCaption(String imgCaption) {
        this.imgCaption = imgCaption;
    }

    public void setNewsTag(String newsTag) {
        this.newsTag = newsTag;
    }

    public void setGpsCityNm(String gpsCityNm) {
        this.gpsCityNm = gpsCityNm;
    }

    public void setGpsDistrictNm(String gpsDistrictNm) {
        this.gpsDistrictNm = gpsDistrictNm;
    }

    public void setGpsViliageNm(String gpsViliageNm) {
        this.gpsViliageNm = gpsViliageNm;
    }
}
