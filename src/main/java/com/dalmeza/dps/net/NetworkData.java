/*
 * Holds the server base addresses, timeouts, request method codes and endpoint URLs for the
 * networking layer. During class initialization the static block calls init, which reads
 * DPSData.SERVER_TYPE and copies the matching test, staging or real base into SERVER_URL_API and
 * SERVER_URL_MSS. Every endpoint constant below is then built by appending a fixed path to
 * SERVER_URL_API. If the server type matches none of the three names, both bases keep their
 * real-server defaults.
 */
package com.dalmeza.dps.net;

import com.dalmeza.dps.DPSData;

public class NetworkData {

    /* Network Setting */
    public static final String SERVER_TEST_URL_API = "http://api.alpha.example/";
    public static final String SERVER_TEST_URL_MSS = "http://mss.alpha.example/";

    public static final String SERVER_STAGING_URL_API = "http://stg-api.beta.example/";
    public static final String SERVER_STAGING_URL_MSS = "http://stg-mss.beta.example/";

    public static final String SERVER_REAL_URL_API = "http://api.prod.example/";
    public static final String SERVER_REAL_URL_MSS = "http://mss.prod.example/";

    /**
     * Mutable bases that init overwrites. The endpoint constants read SERVER_URL_API only once, at
     * class initialization, so assigning it later does not change them.
     */
    public static String SERVER_URL_API = "http://api.prod.example/";
    public static String SERVER_URL_MSS = "http://mss.prod.example/";

    public static final String[] HTTPS_API_LIST = {
    };

    /**
     * Both timeouts are in milliseconds, so 30000 means thirty seconds.
     */
    public static final int NETWORK_TIMEOUT = 30000; // mSec

    public static final int FILE_CONNECTION_TIMEOUT = 30000; // mSec

    /**
     * Method codes passed to RequestUC.makeParams, which uses them to choose between a query
     * string and a form body.
     */
    public static final int GET = 0x00;
    public static final int POST = 0x01;

    /**
     * Compares the type against the three known server names, ignoring case. The API base and the
     * MSS base are set by two separate chains that test the same conditions in the same order.
     */
    public static void init() {
        if (DPSData.SERVER_TYPE.equalsIgnoreCase(DPSData.SERVER_TEST_SERVER)) {
            SERVER_URL_API = SERVER_TEST_URL_API;
        } else if (DPSData.SERVER_TYPE.equalsIgnoreCase(DPSData.SERVER_STAGING_SERVER)) {
            SERVER_URL_API = SERVER_STAGING_URL_API;
        } else if (DPSData.SERVER_TYPE.equalsIgnoreCase(DPSData.SERVER_REAL_SERVER)) {
            SERVER_URL_API = SERVER_REAL_URL_API;
        }

        if (DPSData.SERVER_TYPE.equalsIgnoreCase(DPSData.SERVER_TEST_SERVER)) {
            SERVER_URL_MSS = SERVER_TEST_URL_MSS;
        } else if (DPSData.SERVER_TYPE.equalsIgnoreCase(DPSData.SERVER_STAGING_SERVER)) {
            SERVER_URL_MSS = SERVER_STAGING_URL_MSS;
        } else if (DPSData.SERVER_TYPE.equalsIgnoreCase(DPSData.SERVER_REAL_SERVER)) {
            SERVER_URL_MSS = SERVER_REAL_URL_MSS;
        }
    }

    /* Select the server before the URLs below are built */
    static {
        // Static initializers run in text order, so this call must stay after the two base fields
        // and before the endpoint constants. If it were moved below them, every URL would be built
        // from the real-server default.
        init();
    }

    /**
     * Each endpoint is the selected API base plus a fixed path, joined once when the class loads.
     * The PDF and thumbnail constants share the same path.
     */
    public static final String TOKEN_CHECK_URL = SERVER_URL_API + "dps/apimeta/v4/token/get_token";

    /* 디바이스등록 URL */
    public static final String DEVICE_REGISTER_URL = SERVER_URL_API + "dps/content/v4/etc/post_device";

    /* 설정정보 URL */
    public static final String LOAD_APP_CONFIG_URL = SERVER_URL_API + "dps/basicinfo/v4/site/get_config";

    /* 매체정보 URL */
    public static final String LOAD_MEDIA_LIST_URL = SERVER_URL_API + "dps/basicinfo/v4/site/list_media";

    /* 페이지 정보 URL */
    public static final String LOAD_PDF_PAGE_CODE_URL = SERVER_URL_API + "dps/content/v4/pdf/list_pdfpagecode";

    /* 피드리스트 URL */
    public static final String LOAD_FEED_LIST_URL = SERVER_URL_API + "dps/basicinfo/v4/media/list_feed";

    /* 이미지 URL */
    public static final String LOAD_GET_IMAGE_URL = SERVER_URL_API + "dps/content/v4/file/get_image";

    /* 피드뉴스 URL */
    public static final String LOAD_FEED_NEWS_URL = SERVER_URL_API + "dps/content/v4/article/list_feednews";

    /* 속보 URL */
    public static final String LOAD_QUICK_NEWS_URL = SERVER_URL_API + "dps/content/v4/article/list_noticenewsflash";

    /* 푸시콘텐츠 URL */
    public static final String LOAD_NOTICE_CONTENT_URL = SERVER_URL_API + "dps/content/v4/article/list_noticecontent";

    /* 전체기사 URL */
    public static final String LOAD_ALL_NEWS_URL = SERVER_URL_API + "dps/content/v4/article/list_newsall";

    /* 이슈 URL */
    public static final String LOAD_ISSUE_LIST_URL = SERVER_URL_API + "dps/basicinfo/v4/media/list_issue";

    /* PDF URL */
    public static final String LOAD_PDF_FILE_URL = SERVER_URL_API + "dps/content/v4/file/get_download";

    /* 썸네일 URL */
    public static final String LOAD_THUMBNAIL_FILE_URL = SERVER_URL_API + "dps/content/v4/file/get_download";

}
