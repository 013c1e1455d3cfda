/*
 * Maps each request kind to the RequestBase that builds its Observable. SEARCH uses the video
 * search, and UNKNOWN uses the base creator, which completes empty.
 */
package com.syredor.network;

import android.content.Context;
import android.os.Bundle;

import com.syredor.network.request.VideoSearchRequest;
import com.syredor.network.response.ListResponse;

import io.reactivex.Observable;

public enum RequestType {

    SEARCH(new VideoSearchRequest()), UNKNOWN(new RequestBase());

    private RequestBase mObservableCreator;

    RequestType(RequestBase requestBase) {
        mObservableCreator = requestBase;
    }

    /**
     * Matching ignores case, so "search" gives SEARCH. Any other name, null included, falls back
     * to UNKNOWN.
     */
    public static RequestType fromString(String name) {
        for (RequestType r : values()) {
            if (r.name().equalsIgnoreCase(name)) {
                return r;
            }
        }

        return UNKNOWN;
    }

    public Observable<? extends ListResponse> getRequest(Context context, Bundle bundle) throws Exception {
        return mObservableCreator.apply(context, bundle);
    }
}
