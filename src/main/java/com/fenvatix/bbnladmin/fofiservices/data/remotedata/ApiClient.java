package com.fenvatix.bbnladmin.fofiservices.data.remotedata;

import android.os.Handler;
import android.os.Looper;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;

import java.net.URI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client the app shares. Its server is a setting: the system property
 * "api.server" where it is set, else the string resource api_server. A base URL handed to
 * changeApiBaseUrl keeps its path and is reached on that server.
 */
public class ApiClient {
    /**
     * Evaluated when the class loads, so AppInit's context must exist before ApiClient is first
     * touched unless api.server is set.
     */
    public static String BASE_URL = server();
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        // Built on first use from whatever BASE_URL holds at that moment, then reused.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies reach the screens on the main thread, as ServerManager's handlers expect.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /** Points the shared client at another base URL; ServerManagers built afterwards use it. */
    public static void changeApiBaseUrl(String baseUrl) {
        // Only the path of baseUrl is kept; its scheme and host are dropped. A path "/api/v2/"
        // becomes the server plus "api/v2/", and a URL with no path gives the server alone. The
        // path must end in "/", or Retrofit rejects the base URL when the client is next built.
        String path = URI.create(baseUrl).getRawPath();
        BASE_URL = server() + (path.startsWith("/") ? path.substring(1) : path);
        // Clearing the cache makes the next getApiClient build against the new URL; clients
        // already obtained keep the old one.
        retrofit = null;
    }

    private static String server() {
        String server = System.getProperty("api.server");
        if (server == null) {
            server = AppInit.getContext().getString(R.string.api_server);
        }
        // Retrofit requires a base URL ending in "/", so one is added when missing.
        return server.endsWith("/") ? server : server + "/";
    }
}
