/*
 * AbsApi subclass that adds no parameters and returns null for any response.
 */
package com.dalmeza.dps.net.api;

public class APIAppConfig extends AbsApi {

    public void APIAppConfig () {

    }

    @Override
    public void setParams() {

    }

    @Override
    public Object response(String responseString) {
        return null;

    }

}
