/*
 * Builds ready-to-use ApiServices clients for three base URLs, each with a Gson converter carrying
 * ArrayAdapterFactory and an OkHttp client. Every call constructs a new Gson and RestAdapter, so
 * callers that want reuse must keep the returned instance.
 */
package com.talvarex.magzter.apis;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class MagzterService {

    public static ApiServices getCloudFrontServices(Context context){
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(endpoint("https://dev.api-host.example/services/mobile/v4/newsstand"))
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .build();
        return adapter.create(ApiServices.class);
    }

    /**
     * Same setup as getCloudFrontServices, but aimed at the services host with request logging set
     * to NONE.
     */
    public static ApiServices getNormalServices(){
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(endpoint("https://services.api-host.example/services/mobile/v4/newsstand"))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient())
                .build();
        return adapter.create(ApiServices.class);
    }

    public static ApiServices getNormalServices(Context context) {
        return getNormalServices();
    }

    /**
     * The endpoint stops at the host root, so each interface path is appended directly after it.
     */
    public static ApiServices getPurchaseCheckServices(){

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(endpoint("https://services.api-host.example/"))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient())
                .build();
        return adapter.create(ApiServices.class);
    }

    /** The system property magzter.host, when set, replaces the endpoint's scheme and host. */
    private static String endpoint(String url) {
        String host = System.getProperty("magzter.host");
        return host == null ? url : host + url.replaceFirst("^https?://[^/]+", "");
    }
}
