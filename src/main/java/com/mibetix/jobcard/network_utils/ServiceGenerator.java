/*
 * Builds the shared Retrofit API instances and the OkHttp interceptors that carry session state
 * between requests. On the way back, Set-Cookie values from each response are parsed into the
 * "token_file" preferences; on the way out, each later request reads those values back as CSRF,
 * cookie and authorization headers. The interceptors share state only through that preference file
 * and the session token held by MainApplication and SecurePreferences. A 406 response clears all
 * stored session data and opens the login screen. The two API instances use the same base URL, but
 * only the first has the timeouts and interceptors; the second uses Retrofit's default client with
 * none of this header handling.
 */
package com.mibetix.jobcard.network_utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mibetix.jobcard.ui.loginandsignup.login.loginwithid.LoginActivity;
import com.mibetix.jobcard.utils.MainApplication;
import com.mibetix.jobcard.utils.SecurePreferences;
import com.mibetix.jobcard.utils.Utilities;
import com.mibetix.jobcard.utils.Validator;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Created when the class loads, so MainApplication.getInstance() must already return the
     * application then, or the static initialiser throws.
     */
    private static SharedPreferences _preferences = MainApplication.getInstance().getSharedPreferences("token_file", Context.MODE_PRIVATE);

    /**
     * The base URL can be overridden with the system property "jobcard.base.url", and the value
     * must end in "/", because Retrofit rejects a base URL without a trailing slash when it
     * builds.
     */
    private static final String HonsaURL = System.getProperty("jobcard.base.url", "https://jobcard.example/HMSISERVICEAPP2_0/");//production


    /**
     * Application interceptors run in the order they are added. Outgoing, AddCookiesInterceptor
     * sets the headers before ReceivedCookiesInterceptor and AddErrorInterceptor call proceed.
     * Returning, AddErrorInterceptor handles a 406 first, and ReceivedCookiesInterceptor then
     * stores that response's cookies. Connections get 60 seconds and reads and writes 300 seconds
     * each.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(new AddCookiesInterceptor())
            .addInterceptor(new ReceivedCookiesInterceptor())
            .addInterceptor(new AddErrorInterceptor())
            .build();

    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder().baseUrl(HonsaURL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create());

    /**
     * Built once when the class loads, so getJobCardApi returns the same JobCardApi instance on
     * every call.
     */
    private static Retrofit retrofit = retrofitBuilder.build();

    private static JobCardApi jobCardApi = retrofit.create(JobCardApi.class);


    /**
     * No client() is set, so Retrofit creates a default OkHttpClient: no timeouts are set here,
     * and none of the cookie, authorization or 406 logout interceptors run on requests made
     * through jobCardApiForAppData.
     */
    private static Retrofit.Builder retrofitBuilderForAppData =
            new Retrofit.Builder().baseUrl(HonsaURL)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofitForAppData = retrofitBuilderForAppData.build();

    private static JobCardApi jobCardApiForAppData = retrofitForAppData.create(JobCardApi.class);


    public static JobCardApi getJobCardApi() {
        return jobCardApi;
    }

    public static JobCardApi getJobCardApiForAppData() {
        return jobCardApiForAppData;
    }

    /**
     * Returns a new builder on each call, with a BASIC logging interceptor ahead of the same
     * timeouts and three interceptors as the shared client. TLS uses the platform's default
     * trusted authorities, and the caller must call build() itself.
     */
    public static OkHttpClient.Builder getOkHttpClient() {

        try {
            // Trust manager backed by the system's trusted certificate authorities
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.interceptors().add(interceptor);

            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(300, TimeUnit.SECONDS);
            builder.writeTimeout(300, TimeUnit.SECONDS);
            builder.addInterceptor(new AddCookiesInterceptor());
            builder.addInterceptor(new ReceivedCookiesInterceptor());
            builder.addInterceptor(new AddErrorInterceptor());


            // OkHttp needs the trust manager that matches the socket factory. The default
            // factory's first manager is cast to X509TrustManager, and if that cast fails the
            // exception reaches the catch below.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder;

        } catch (Exception e) {
            // Any setup failure, such as a missing algorithm or a failed cast, is rethrown
            // unchecked, so callers see a RuntimeException rather than a checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each cookie is matched by substring, in the order below, so a cookie containing
     * "x-csrf-token" is never stored as "_csrf". For "x-csrf-token=abc; Path=/", the first ";"
     * segment is "x-csrf-token=abc", and splitting it at the first "=" stores only "abc". If that
     * segment has no "=", index [1] throws ArrayIndexOutOfBoundsException out of the interceptor.
     */
    private static void checkSessionCookie(List<String> cookies) {
        for (String cookie : cookies) {

            if (cookie.length() > 0) {
                if (cookie.contains("x-csrf-token")) {
                    String xCsrfToken = cookie.split(";")[0].split("=", 2)[1];
                    SharedPreferences.Editor editor = _preferences.edit();
                    editor.putString("x-csrf-token", xCsrfToken);
                    editor.apply();

                } else if (cookie.contains("_csrf")) {
                    // For "_csrf" and "connect.sid", the whole name=value pair is kept, so
                    // AddCookiesInterceptor can send it verbatim as a Cookie header.
                    String cookieCsrf = cookie.split(";")[0];
                    SharedPreferences.Editor editor = _preferences.edit();
                    editor.putString("_csrf", cookieCsrf);
                    editor.apply();
                } else if (cookie.contains("connect.sid")) {
                    String connectSid = cookie.split(";")[0];
                    SharedPreferences.Editor editor = _preferences.edit();
                    editor.putString("connect.sid", connectSid);
                    editor.apply();
                }
            }
        }
        // After the cookies are handled, the current session token is copied into "authorization":
        // the in-memory token is preferred, and SecurePreferences is the fallback. If both are
        // empty, the stored value is left as it was. Each apply() writes to disk in the
        // background, but reads through the same SharedPreferences object see the new value at
        // once.
        if (MainApplication.getInstance() != null) {
            if (!Validator.isNullOrEmpty(MainApplication.getInstance().getSession_token())) {
                SharedPreferences.Editor editor = _preferences.edit();
                editor.putString("authorization", MainApplication.getInstance().getSession_token());
                editor.apply();
            } else {
                if (!Validator.isNullOrEmpty(SecurePreferences.getInstance().getSessionToken())) {
                    SharedPreferences.Editor editor = _preferences.edit();
                    editor.putString("authorization", SecurePreferences.getInstance().getSessionToken());
                    editor.apply();
                }
            }
        } else {
            if (!Validator.isNullOrEmpty(SecurePreferences.getInstance().getSessionToken())) {
                SharedPreferences.Editor editor = _preferences.edit();
                editor.putString("authorization", SecurePreferences.getInstance().getSessionToken());
                editor.apply();
            }
        }
    }

    //This stores session cookies received in responses
    public static class ReceivedCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // Proceeding first means the cookies are captured from the final response, after
            // AddErrorInterceptor has already handled it.
            Response originalResponse = chain.proceed(chain.request());
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                checkSessionCookie(originalResponse.headers("Set-Cookie"));
            }
            return originalResponse;
        }
    }

    //This is used to set headers
    public static class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // addHeader appends rather than replaces, so a header the original request already
            // carries, such as Cookie, ends up sent twice.
            Request.Builder builder = chain.request().newBuilder();

            // These three headers are added to every request, including multipart uploads.
            // "Connection: close" asks the server not to keep the connection open.
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("Connection", "close");
            builder.addHeader("X-Forwarded-For", "disable");

            if ((_preferences.getString("x-csrf-token", "") != null)) {
                // The header is sent only once checkSessionCookie has stored a non-empty token,
                // since the stored default is "".
                if (!TextUtils.isEmpty(_preferences.getString("x-csrf-token", ""))) {
                    builder.addHeader("x-csrf-token", _preferences.getString("x-csrf-token", ""));
                }
            }

            if ((_preferences.getString("_csrf", "") != null)) {
                if (!TextUtils.isEmpty(_preferences.getString("_csrf", ""))) {
                    // Only the stored "_csrf" pair goes into the Cookie header; the "connect.sid"
                    // value saved by checkSessionCookie is not read here.
                    builder.addHeader("Cookie", _preferences.getString("_csrf", ""));
                }
            }

            // Authorization uses the same order as checkSessionCookie: the in-memory session token
            // first, then the token in SecurePreferences.
            if (MainApplication.getInstance() != null) {
                if (!Validator.isNullOrEmpty(MainApplication.getInstance().getSession_token())) {
                    builder.addHeader("authorization", MainApplication.getInstance().getSession_token());
                } else {
                    if (!Validator.isNullOrEmpty(SecurePreferences.getInstance().getSessionToken())) {
                        builder.addHeader("authorization", SecurePreferences.getInstance().getSessionToken());
                    }
                }
            } else {
                if (!Validator.isNullOrEmpty(SecurePreferences.getInstance().getSessionToken())) {
                    builder.addHeader("authorization", SecurePreferences.getInstance().getSessionToken());
                }
            }


            // If no API name is set and no authorization header was added, the call is cancelled.
            // OkHttp's retry interceptor then sees the cancellation during proceed and throws
            // IOException("Canceled"), so the request never reaches the server.
            if (Validator.isNullOrEmpty(MainApplication.getInstance().getAPI_NAME()) && Validator.isNullOrEmpty(builder.build().headers().get("authorization"))) {
                chain.call().cancel();
            }

            // Logs only the header names and the URL, so token values are not written to the log.
            Log.d("Header", builder.build().headers().names() + " " + builder.build().url());

            return chain.proceed(builder.build());
        }
    }


    //This is called if the response has error codes
    public static class AddErrorInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // A 406 is treated as an ended session. Interceptors run on OkHttp's worker thread or
            // the caller's thread, so the toast is posted to the main looper.
            if (response.code() == 406) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Utilities.showToast(MainApplication.getInstance().
                                getApplicationContext(), "Session Log out Successfully");
                    }
                });

                Intent intent = new Intent(MainApplication.getInstance().
                        getApplicationContext(), LoginActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                // Session data is wiped before the login screen starts, so it finds no stored
                // token or CSRF values.
                SecurePreferences.getInstance().clear();
                MainApplication.getInstance().getApplicationContext().getSharedPreferences("token_file", Context.MODE_PRIVATE).edit().clear().apply();
                MainApplication.getInstance().setSession_token("");
                MainApplication.getInstance().setUserOrg("");
                MainApplication.getInstance().setEmpMob("");
                MainApplication.getInstance().setEmpAdd("");
                MainApplication.getInstance().setDealerCode("");
                MainApplication.getInstance().setOwnById("");
                MainApplication.getInstance().setUserIntId("");
                MainApplication.getInstance().setPrimOrgId("");
                MainApplication.getInstance().setUserLoginName("");

                //Cache Delete
                try {
                    // A failure while deleting the cache is only printed, so logout still goes on
                    // to open the login screen.
                    MainApplication.deleteCache(MainApplication.getInstance().getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MainApplication.getInstance().getApplicationContext().startActivity(intent);

            } else if (response.code() == 429) {
            }
            // Every response, including a 406, is returned unchanged, so
            // ReceivedCookiesInterceptor and the caller's callback still receive it.
            return response;

        }

    }
}
