/*
 * Builds a Retrofit RestAdapter on OkHttp for the given base URL and exposes the VKService proxy
 * created from it.
 */
package com.garbevan.animalquiz;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class VKRestService {
    private VKService apiService;
    private RestAdapter restAdapter;
    public VKRestService(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // A request waits up to 45 seconds to connect and 45 seconds between reads.
        okHttpClient.setReadTimeout(45, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(45, TimeUnit.SECONDS);
        // FULL log level logs the headers and bodies of every request.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.FULL) //FULL FOR LOG
                .build();
        apiService = restAdapter.create(VKService.class);
    }
    public VKService getService() {
        return apiService;
    }
}
