/*
 * Describes one feed entry with its type code and an optional list of sub-feeds. It is
 * Serializable, so it can be written out together with the SubFeedData elements it holds.
 * Accessors store and return values directly, with no checks.
 */
package com.dalmeza.dps.data;

import java.io.Serializable;
import java.util.Vector;

public class FeedData implements Serializable {

    /**
     * Type codes for the type field. A new FeedData starts with type 0, which equals the initial
     * value of TYPE_CATEGORY.
     */
    public static int TYPE_CATEGORY = 0;
    public static int TYPE_MENU_FEED = 1;
    public static int TYPE_MENU_NATIVE = 2;

    private String feedID;
    private String feedNm;
    private String mainNewsID;
    private String feedImgURL;
    private String useYN;
    private int type;
    /**
     * Null until setSubFeedDatas is called. The setter keeps the caller's Vector reference, so
     * later changes to that Vector show through getSubFeedDatas.
     */
    private Vector<SubFeedData> subFeedDatas;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFeedID() {
        return feedID;
    }

    public String getFeedNm() {
        return feedNm;
    }

    public String getMainNewsID() {
        return mainNewsID;
    }

    public String getFeedImgURL() {
        return feedImgURL;
    }

    public String getUseYN() {
        return useYN;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public void setFeedNm(String feedNm) {
        this.feedNm = feedNm;
    }

    public void setMainNewsID(String mainNewsID) {
        this.mainNewsID = mainNewsID;
    }

    public void setFeedImgURL(String feedImgURL) {
        this.feedImgURL = feedImgURL;
    }

    public void setUseYN(String useYN) {
        this.useYN = useYN;
    }

    public Vector<SubFeedData> getSubFeedDatas() {
        return subFeedDatas;
    }

    public void setSubFeedDatas(Vector<SubFeedData> subFeedDatas) {
        this.subFeedDatas = subFeedDatas;
    }
}
