/*
 * Holds one notice entry: a sequence id, title, URL, description, and insert and update
 * timestamps, all as strings with a getter and setter each. It is Serializable and does no
 * parsing. Because noticeSeq is text, numeric ordering needs Integer.parseInt: as text "10" sorts
 * before "9", but as a number it comes after.
 */
package com.dalmeza.dps.data;

import java.io.Serializable;

public class NoticeData implements Serializable {

    private String noticeSeq;
    private String title;
    private String noticeURL;
    private String noticeDesc;
    private String insertDT;
    private String updateDT;

    public String getNoticeSeq() {
        return noticeSeq;
    }

    public String getTitle() {
        return title;
    }

    public String getNoticeURL() {
        return noticeURL;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getInsertDT() {
        return insertDT;
    }

    public String getUpdateDT() {
        return updateDT;
    }

    public void setNoticeSeq(String noticeSeq) {
        this.noticeSeq = noticeSeq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoticeURL(String noticeURL) {
        this.noticeURL = noticeURL;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public void setInsertDT(String insertDT) {
        this.insertDT = insertDT;
    }

    public void setUpdateDT(String updateDT) {
        this.updateDT = updateDT;
    }
}
