package com.alravik.bonnie.models.config.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alravik.bonnie.banners.BannerCallback;
import com.alravik.bonnie.banners.BannerFetchListener;
import com.alravik.bonnie.banners.BannerView;
import com.alravik.bonnie.utils.ApiHeaders;
import com.alravik.bonnie.utils.HttpClientHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.NewRelic;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A banner from the settings: where its results come from (url), what tapping one does (action),
 * how a result is read and how it is shown.
 *
 * @param <R> the result type the banner reads and shows
 */
public abstract class BannerModel<R extends BannerResult> implements Serializable {
    private static final String TAG = "BannerModel";

    public String url;
    public BannerAction action;

    public abstract BannerView onCreateView(Context context, BannerCallback callback, R bannerResult);

    /**
     * Reads one result of this banner from its JSON.
     * @return the result, or null when the JSON holds nothing to show
     */
    public abstract R getBannerResult(JsonElement json);

    // The resource class is named in full: here R is the result type.
    public int getIndColor(Context context) {
        return ContextCompat.getColor(context, com.cincinnati.dolly.Diamondbacks.R.color.primaryColor);
    }

    public int getBgColor(Context context) {
        return ContextCompat.getColor(context, com.cincinnati.dolly.Diamondbacks.R.color.white);
    }

    public int getStatusColor(Context context) {
        return ContextCompat.getColor(context, com.cincinnati.dolly.Diamondbacks.R.color.primaryColor);
    }

    /**
     * GETs url in the background and hands the results to the listener on the main thread: one
     * per element when the body is a JSON array, else one, leaving out those with nothing to show.
     * A failed request, an error answer or an unreadable body is logged and gives the listener
     * nothing.
     */
    public void fetchResults(Context context, final BannerFetchListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .headers(ApiHeaders.getHeaders(context))
                .build();

        HttpClientHolder.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to fetch banner " + url, e);
                NewRelic.recordHandledException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final List<R> results = new ArrayList<>();
                try {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "Failed to fetch banner " + url + ": " + response);
                        return;
                    }
                    JsonElement json = JsonParser.parseString(response.body().string());
                    for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : Collections.singletonList(json)) {
                        R result = getBannerResult(element);
                        if (result != null) {
                            results.add(result);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "Failed to read banner " + url, e);
                    NewRelic.recordHandledException(e);
                    return;
                } finally {
                    response.close();
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerResults(BannerModel.this, results);
                    }
                });
            }
        });
    }
}
