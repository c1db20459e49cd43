package com.prirenia.mobile.protocol;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.yunxin.R;

/**
 * Builds request URLs from the url_host string resource and an HttpURLConfig path.
 */
public class HttpURLManager {

    private static final HttpURLManager INSTANCE = new HttpURLManager();

    private HttpURLManager() {
    }

    public static HttpURLManager getInstance() {
        return INSTANCE;
    }

    /**
     * Paths come with and without a leading "/"; the result always has exactly one "/" between
     * host and path.
     */
    public String getURLPath(String path) {
        String host = AppConfigure.getAppContext().getString(R.string.url_host);
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return host + "/" + path;
    }
}
