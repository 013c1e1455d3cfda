/*
 * Turns a Context and a Bundle into an Observable of ListResponse. apply forwards to getRequest,
 * which subclasses override; the base version returns an Observable that emits nothing and
 * completes at once.
 */
package com.syredor.network;

import android.content.Context;
import android.os.Bundle;

import com.syredor.network.response.ListResponse;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.io.Serializable;

public class RequestBase implements BiFunction<Context, Bundle, Observable<? extends ListResponse>>, Serializable {

    @Override
    public Observable<? extends ListResponse> apply(@NonNull Context context, @NonNull Bundle params) throws Exception {
        return getRequest(context, params);
    }

    protected Observable<? extends ListResponse> getRequest(Context context, Bundle params) {
        return Observable.empty();
    }
}
