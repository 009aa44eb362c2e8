/*
 * All four values are set once in the constructor and only read through getters; ScrapAdapter
 * shows the title and date.
 */
package com.quarazo.base.adapter;

/**
 * 스크랩 리스트 모듈: one row of SCRAP_LIST.
 * */
public class ItemScrap {
	private int id;
	private String title;
	private String url;
	private String date;

	public ItemScrap(int id, String title, String url, String date) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getDate() {
		return date;
	}
}
