package com.quarazo.base.adapter;

/**
 * 설정 리스트 모듈: a title and its value; a row with an http url opens that page (with para when
 * it is not empty), one whose url holds "AlarmMessage" opens the push list.
 * */
public class ItemOption {
	private String title;
	private String value;
	private String url;
	private String para;

	public ItemOption(String title, String value, String url, String para) {
		this.title = title;
		this.value = value;
		this.url = url;
		this.para = para;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getUrl() {
		return url;
	}

	public String getPara() {
		return para;
	}
}
