/*
 * Holds one sub-feed's id, name, main news id, image URL and useYN marker as strings. These are
 * the same five fields as FeedData, without its type and nested list. It is Serializable, so a
 * FeedData holding a Vector of these can be serialized whole.
 */
package com.dalmeza.dps.data;

import java.io.Serializable;

public class SubFeedData implements Serializable {

    private String feedID;
    private String feedNm;
    private String mainNewsID;
    private String feedImgURL;
    private String useYN;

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
}
