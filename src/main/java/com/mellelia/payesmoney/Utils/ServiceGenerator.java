/*
 * Builds Retrofit service implementations for six backend hosts. Each factory method takes its own
 * preconfigured builder with Gson conversion and resets the base URL from a system property or the
 * matching constant. It then attaches a client built from the shared OkHttp builder and returns
 * retrofit.create for the requested interface. Callers choose the host by choosing the factory
 * method.
 */
package com.mellelia.payesmoney.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Each constant ends in a slash because Retrofit resolves the interface's relative paths
     * against it and rejects a base URL without one.
     */
    public static final String API_BASE_URL = "https://api.backend-main.example/";
    public static final String API_BASE_URL_V2 = "https://apiv2.backend-second.example/";
    public static final String API_DMT = "https://dmtv1.transfer-one.example/";
    public static final String API_PAYES_BASE_URL = "https://aepsv2.payments-live.example/";
    public static final String API_PAYES_BASE_URL_TEST = "https://aeps.payments-test.example/";
    public static final String API_DMT_PAYES = "https://dmtv2.transfer-two.example/";

    /**
     * One builder is shared by every factory. Each factory call runs build() on it, so each
     * service gets its own client, always with 100-second connect and read timeouts.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS);

    /**
     * The baseUrl given here is overwritten on every createService call, so it acts only as an
     * initial value.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit.Builder builderPayesTest =
            new Retrofit.Builder()
                    .baseUrl(API_PAYES_BASE_URL_TEST)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit.Builder builderPayes =
            new Retrofit.Builder()
                    .baseUrl(API_PAYES_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit.Builder builderDmt =
            new Retrofit.Builder()
                    .baseUrl(API_DMT)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit.Builder builderDmtPayes =
            new Retrofit.Builder()
                    .baseUrl(API_DMT_PAYES)
                    .addConverterFactory(GsonConverterFactory.create());

    private static final Retrofit.Builder builder_base_v2 = new Retrofit.Builder()
            .baseUrl(API_BASE_URL_V2)
            .addConverterFactory(GsonConverterFactory.create());

    // -Dpayes.api.base=http://127.0.0.1:PORT/ points all six base URLs at one host (the stand-in server)
    private static String base(String url) {
        // Returns the property when set, otherwise the factory's own URL. An override must also
        // end with a slash or Retrofit's build() throws.
        return System.getProperty("payes.api.base", url);
    }

    /**
     * retrofit.create only makes a proxy for the interface; nothing goes over the network until a
     * returned Call runs.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = builder.baseUrl(base(API_BASE_URL)).client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Same steps as createService, using the test payments host by default.
     */
    public static <S> S createService_payes_test(Class<S> serviceClass) {
        Retrofit retrofit = builderPayesTest.baseUrl(base(API_PAYES_BASE_URL_TEST)).client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService_payes(Class<S> serviceClass) {
        Retrofit retrofit = builderPayes.baseUrl(base(API_PAYES_BASE_URL)).client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService_DMT(Class<S> serviceClass) {
        Retrofit retrofit = builderDmt.baseUrl(base(API_DMT)).client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createService_DMT_Payes(Class<S> serviceClass) {
        Retrofit retrofit = builderDmtPayes.baseUrl(base(API_DMT_PAYES)).client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Same steps as createService, with the second main host as its default.
     */
    public static <S> S createService_Base_V2(Class<S> serviceClass) {
        Retrofit retrofit = builder_base_v2.baseUrl(base(API_BASE_URL_V2)).client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }

}
