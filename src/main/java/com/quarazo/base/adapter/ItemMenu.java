/*
 * Holds the icon, title, URL, color and locale of one drawer menu entry; the constructor sets all
 * five at once, and each can be read or replaced through its getter and setter.
 */
package com.quarazo.base.adapter;

/**
 * Drawer 메뉴 리스트 모듈
 * */
public class ItemMenu {
	/** 메뉴 아이콘 리소스 ID */
	private int iconPath;
	
	/** 메뉴 이름 */
	private String itemTitle;
	
	/** 메뉴 실제 URL */
	private String itemUrl;
	
	/** UI 칼라 */
	private String itemColor;
	
	/** 언어 */
	private String itmeLocale;
	
	/**
	 * The itemName argument is stored as itemTitle, so getItemTitle returns it.
	 */
	public ItemMenu(int iconPath, String itemName, String itemUrl, String itemColor, String itmeLocale)
	{
		super();
		this.iconPath = iconPath;
		this.itemTitle = itemName;
		this.itemUrl = itemUrl;
		this.itemColor = itemColor;
		this.itmeLocale = itmeLocale;
	}

	public int getIconPath() {
		return iconPath;
	}

	public void setIconPath(int iconPath) {
		this.iconPath = iconPath;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public String getItemColor() {
		return itemColor;
	}

	public void setItemColor(String itemColor) {
		this.itemColor = itemColor;
	}

	/**
	 * Returns the locale string given at construction unless setItmeLocale replaced it.
	 */
	public String getItmeLocale() {
		return itmeLocale;
	}

	public void setItmeLocale(String itmeLocale) {
		this.itmeLocale = itmeLocale;
	}
	
	

}
