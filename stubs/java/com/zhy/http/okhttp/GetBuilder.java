// Stand-in for okhttputils' GetBuilder: the URL of a GET request.
package com.zhy.http.okhttp;

import okhttp3.Request;

public class GetBuilder {

    private String mUrl;

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(mUrl).get().build());
    }
}
