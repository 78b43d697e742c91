/*
 * Builds one Retrofit ApiService on first request, using Gson conversion and the base URL from the
 * api_url string resource, and keeps it in a static field that every later call returns.
 */
package gemma.android.listaderegalos.data.model;

import android.os.Handler;
import android.os.Looper;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiAdapter {

    private static ApiService API_SERVICE;

    public static ApiService getApiService() {
        if (API_SERVICE == null) {
            // La URL del servidor es un ajuste (R.string.api_url); las respuestas llegan en el hilo principal
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getAppContext().getString(R.string.api_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            // Every caller shares this instance and its base URL, including tests that call the
            // API directly.
            API_SERVICE = retrofit.create(ApiService.class);
        }
        return API_SERVICE;
    }
}
