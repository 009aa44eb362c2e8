/*
 * Carries one news article as plain strings. DPSService.getPushList creates it with the empty
 * constructor and fills it through setters from one JSON row. The three gps fields are not filled
 * there and stay null after getPushList.
 */
package com.quarazo.base.adapter;

public class ItemNewsAll {
	private String articleID ;
	private String newsID ;
	private String title ;
	private String updateDT ;
	private String embargoDT ;
	private String subTitle ;
	private String newsDesc ;
	private String newsContent ;
	private String writerNM ;
	private String writerEmail ;
	private String pubDT ;
	private String insertDT ;
	private String newsLevelCD ;
	private String imgID ;
	private String imgCaption ;
	private String newsTag ;
	private String newsURL ;
	private String gpsCityNm ;
	private String gpsDistrictNm ;
	private String gpsViliageNm ;
	
	/**
	 * No fields are set here, so each getter returns null until its setter runs.
	 */
	public ItemNewsAll()
	{
		
	}

	public String getArticleID() {
		return articleID;
	}

	/**
	 * getPushList supplies this from the ARTICLES_ID key; fields filled there hold an empty string
	 * rather than null when the key is missing, because org.json optString returns an empty string
	 * for an absent key.
	 */
	public void setArticleID(String articleId) {
		this.articleID = articleId;
	}

	public String getNewsID() {
		return newsID;
	}

	/**
	 * Filled from NEWS_ID, which is separate from the ARTICLES_ID value held in articleID.
	 */
	public void setNewsID(String newsId) {
		this.newsID = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateDT() {
		return updateDT;
	}

	/**
	 * UPDATE_DT, INSERT_DT, EMBARGO_DT and PUB_DATE all arrive as text and are stored as the raw
	 * JSON strings, with no date parsing.
	 */
	public void setUpdateDT(String updateDT) {
		this.updateDT = updateDT;
	}

	public String getEmbargoDT() {
		return embargoDT;
	}

	public void setEmbargoDT(String embargoDT) {
		this.embargoDT = embargoDT;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getNewsDesc() {
		return newsDesc;
	}

	public void setNewsDesc(String newsDesc) {
		this.newsDesc = newsDesc;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getWriterNM() {
		return writerNM;
	}

	public void setWriterNM(String writerNm) {
		this.writerNM = writerNm;
	}

	public String getWriterEmail() {
		return writerEmail;
	}

	public void setWriterEmail(String writerEmail) {
		this.writerEmail = writerEmail;
	}

	public String getPubDT() {
		return pubDT;
	}

	/**
	 * Filled from the PUB_DATE key, which does not match the field's own name.
	 */
	public void setPubDT(String pubDt) {
		this.pubDT = pubDt;
	}

	public String getInsertDT() {
		return insertDT;
	}

	public void setInsertDT(String insertDt) {
		this.insertDT = insertDt;
	}

	public String getNewsLevelCD() {
		return newsLevelCD;
	}

	/**
	 * Filled from NEWS_LEVEL_CD and kept as text like every field here.
	 */
	public void setNewsLevelCD(String newsLevelCd) {
		this.newsLevelCD = newsLevelCd;
	}

	public String getImgID() {
		return imgID;
	}

	public void setImgID(String imgId) {
		this.imgID = imgId;
	}

	public String getImgCaption() {
		return imgCaption;
	}

	public void setImgCaption(String imgCaption) {
		this.imgCaption = imgCaption;
	}

	public String getNewsTag() {
		return newsTag;
	}

	/**
	 * Filled from the TAG key.
	 */
	public void setNewsTag(String newsTag) {
		this.newsTag = newsTag;
	}

	public String getNewsURL() {
		return newsURL;
	}

	public void setNewsURL(String newsUrl) {
		this.newsURL = newsUrl;
	}

	public String getGpsCityNm() {
		return gpsCityNm;
	}

	public void setGpsCityNm(String gpsCityNm) {
		this.gpsCityNm = gpsCityNm;
	}

	public String getGpsDistrictNm() {
		return gpsDistrictNm;
	}

	public void setGpsDistrictNm(String gpsDistrictNm) {
		this.gpsDistrictNm = gpsDistrictNm;
	}

	public String getGpsViliageNm() {
		return gpsViliageNm;
	}

	public void setGpsViliageNm(String gpsViliageNm) {
		this.gpsViliageNm = gpsViliageNm;
	}
	
}
