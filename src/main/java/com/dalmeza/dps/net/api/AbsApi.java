package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.DPSData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.RequestUC;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of the API calls. A subclass sets mUrl, adds its parameters to mValues in setParams() and
 * parses the body in response().
 */
public abstract class AbsApi implements Serializable  {
	private static final String TAG = "AbsApi";
	private static final long serialVersionUID = 3812375629648029394L;
	
	protected String mUrl;
	protected ArrayList<ContentValues> mValues = new ArrayList<ContentValues>();
	
	public abstract void setParams();
    public abstract Object response(String strJson);
    
    public interface Callback {
        public void requestCallBack(AbsApi api, RequestResult data);
    }
	
	/**
	 * Defaults to a GET request.
	 */
	public void request(AbsApi api, AbsApi.Callback callback, boolean bNotification) {
        request(api, callback, 0, bNotification);
    }

    // method 0 sends a GET request, anything else a POST request
    public void request(AbsApi api, AbsApi.Callback callback, int method, boolean bNotification) {
    	LogManager.e(TAG, "request " + method);
        // setParams() runs on this object and fills mValues afresh for each call. api is only
        // passed on to RequestUC.
        mValues.clear();
        setParams();
        if(method == NetworkData.GET)
            RequestUC.getUrlContent(api, mUrl, mValues, callback, bNotification);
        else
            RequestUC.postUrlContent(api, mUrl, mValues, callback, bNotification);
    }
    
    // HTTPS is used regardless of the server type
    protected boolean isShouldeReplaceToBeHttps() {
        boolean bProduct = DPSData.SERVER_TYPE.equals(DPSData.SERVER_REAL_SERVER);
        boolean bHttps = true;

        if(bHttps)
            return true;

        return bProduct;
    }
}
