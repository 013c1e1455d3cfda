/*
 * Runs requests in the background. executeRequest wraps a RequestType in a RequestEntry, packs it
 * with a parameter Bundle into an Intent and starts the service. onHandleIntent then unpacks both
 * on the worker thread, asks the RequestType for its Observable and subscribes a ResponseObserver
 * to it. The work runs on the io scheduler and results arrive on the main thread, where the
 * observer records an HTTP-style code and a status on the entry and hands errors to ErrorHandler.
 */
package com.syredor.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.syredor.network.response.ListResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;

public class NetworkService extends IntentService {

    private static final String TAG = NetworkService.class.getName();
    /**
     * These keys are shared by executeRequest, which writes the extras, and onHandleIntent, which
     * reads them back.
     */
    public static final String EXTRA_ENTRY = "requestEntry";
    public static final String EXTRA_PARAMS = "requestParams";
    public static final String EXTRA_KEY = "requestKey";

    public NetworkService() {
        super("Network Service");
    }

    public static void executeRequest(Context context, RequestType requestType, Bundle params) {
        Intent intent = new Intent(context, NetworkService.class);
        RequestEntry entry = new RequestEntry(requestType);
        intent.putExtra(EXTRA_ENTRY, entry);
        intent.putExtra(EXTRA_PARAMS, params);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it is only ever started.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        RequestEntry requestEntry = (RequestEntry) intent.getExtras().getSerializable(EXTRA_ENTRY);

        // A missing params extra becomes an empty Bundle, so request builders always receive a
        // non-null Bundle.
        Bundle params = Bundle.EMPTY;
        if (intent.getBundleExtra(EXTRA_PARAMS) != null) {
            params = intent.getBundleExtra(EXTRA_PARAMS);
        }

        RequestType requestType = requestEntry.getType();
        // subscribe returns at once; only exceptions thrown while building the Observable land in
        // this catch.
        try {
            requestType.getRequest(context, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver(requestEntry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ResponseObserver implements Observer<ListResponse> {

        private final RequestEntry mEntry;

        public ResponseObserver(RequestEntry e) {
            mEntry = e;
        }

        private String getName() {
            return mEntry.getType().name();
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull ListResponse listResponse) {
            mEntry.getBody();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Every failure is recorded as 400, whatever its real cause was.
            mEntry.setResponse(HttpURLConnection.HTTP_BAD_REQUEST);

            try {
                ErrorHandler.getInstance().handle(e);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
            // Success is recorded only when the stream completes, not for each onNext.
            mEntry.setResponse(HttpURLConnection.HTTP_OK);
            mEntry.setStatus(RequestEntry.Status.SUCCESS);
        }
    }
}
