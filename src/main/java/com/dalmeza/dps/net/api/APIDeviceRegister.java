/*
 * Registers a device by sending a token, a JSON payload and its type, and reads back only the
 * server result code. The constructor sets the register URL and stores the values. setParams adds
 * them as three one-key entries. response extracts "resultcode" as text.
 */
package com.dalmeza.dps.net.api;

import android.content.ContentValues;

import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import org.json.JSONException;
import org.json.JSONObject;

public class APIDeviceRegister extends AbsApi {
        private static final String TAG = "APIDeviceRegister";

        /* Key */
        private final String KEY_TOKEN = "token";
        private final String KEY_JSONDATA = "JSONDATA";
        private final String KEY_JSONTYPE = "jsontype";

        private String valueToken = null;
        private String valueJson = null;
        private String valueType = null;

        public APIDeviceRegister (String token, String json, String type) {
            mUrl = NetworkData.DEVICE_REGISTER_URL;

            valueToken = token;
            valueJson = json;
            valueType = type;
        }

        @Override
        public void setParams() {
            LogManager.e(TAG, "setParams()");
            LogManager.e(TAG, "KEY_JSONDATA " + valueJson);

            ContentValues addToken = new ContentValues();
            addToken.put(KEY_TOKEN, valueToken);
            mValues.add(addToken);

            // The whole payload is a single parameter, so RequestUC.makeParams URL-encodes it as
            // one string.
            ContentValues addJsonData = new ContentValues();
            addJsonData.put(KEY_JSONDATA, valueJson);
            mValues.add(addJsonData);

            ContentValues addType = new ContentValues();
            addType.put(KEY_JSONTYPE, valueType);
            mValues.add(addType);
        }

        @Override
        public String response(String responseString) {
            LogManager.e(TAG, "responseString = " + responseString);
            String objResponse = "";
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                objResponse = jsonObject.optString("resultcode");
            } catch (JSONException e) {
            } catch (Throwable e) {
            }
            return objResponse;
        }
}
