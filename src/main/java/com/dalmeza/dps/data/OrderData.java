/*
 * Tracks one download order: a notification id, media and issue ids, a download flag, the
 * ContentData rows for the order, and the Android View tied to it. The constructor fills in the
 * ids and the view. Download stays false and datas stays null until their setters are called.
 */
package com.dalmeza.dps.data;

import android.view.View;

import java.util.Vector;

public class OrderData {
    private int notiId;
    private String mediaId;
    private String issueId;
    private boolean Download;
    private Vector<ContentData> datas;
    /**
     * Holds a direct reference to the View, so as long as this OrderData is reachable, that View
     * is too.
     */
    private View view;

    public OrderData(int notiID, String mediaId, String issueId, View view) {
        super();
        this.notiId = notiID;
        this.mediaId = mediaId;
        this.issueId = issueId;
        this.view = view;
    }

    public int getNotiId() {
        return notiId;
    }

    public void setNotiId(int notiId) {
        this.notiId = notiId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public boolean isDownload() {
        return Download;
    }

    public void setDownload(boolean download) {
        // The parameter is lower-case download, so this assignment reaches the Download field
        // without a this prefix.
        Download = download;
    }

    public Vector<ContentData> getDatas() {
        return datas;
    }

    public void setDatas(Vector<ContentData> datas) {
        this.datas = datas;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

}
