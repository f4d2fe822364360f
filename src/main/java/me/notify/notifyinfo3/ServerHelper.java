/*
 * Sends HTTP requests to a configurable server on background threads and hands each outcome to a
 * Callback. getBaseUrl issues a GET that carries a registration ID, while getLocation posts form
 * fields through the private post helpers. Both report an empty string when the status is not
 * successful or an exception occurs. The shared server and baseUrl strings are fixed once the
 * class is loaded.
 */
package me.notify.notifyinfo3;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerHelper {
    private static final String TAG = "ServerHelper";
    private static ServerHelper instance;
    /**
     * The server root comes from the notify.server system property when it is set, otherwise from
     * the built-in default.
     */
    private static String server = System.getProperty("notify.server", "http://192.168.6.166:7070");
    /**
     * Computed once at class load, so setting the property later does not change this prefix; the
     * ID is appended directly after the equals sign.
     */
    private static String baseUrl = server + "/save?regID=";

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ServerHelper getInstance() {
        if (instance == null)
            instance = new ServerHelper();
        return instance;
    }


    /**
     * Returns at once; the GET runs on a new thread, and the callback is invoked on that thread,
     * not the caller's.
     */
    public void getBaseUrl(final String id, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // With a null or empty ID no request is sent and the callback is never called.
                    if (id == null || id.isEmpty()) {//没有注册ID时直接返回

                        return;
                    }
                    Request request = new Request.Builder()
                            .url(baseUrl+id)
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        callback.onListener(response.body().string());
                    } else {

                        // A non-success status closes the response without reading the body, then
                        // reports an empty string.
                        response.close();
                        callback.onListener("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Connection, read or callback errors also end with an empty string passed to
                    // the callback.
                    callback.onListener("");
                }
            }
        }).start();
    }


    private String post(String url, FormBody formBody) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();


        // Each call builds a new client with a 25 second connect timeout and a 15 second read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            return "";
        }
    }

    /**
     * Sends the text as a UTF-8 JSON body and logs the URL, the body and the response.
     */
    private String post(String url, String json) throws IOException {
        Log.e(TAG, "post url => " + url);
        Log.e(TAG, "post json => " + json);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String str = response.body().string();
            Log.d(TAG, "post response => " + str);
            return str;
        } else {
            response.close();
            return "";
        }

    }

    private String post(String url, MultipartBody formBody) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            return "";
        }
    }

    /**
     * Posts user and time as form fields to the server's location path on a new thread; the
     * callback gets the body, or an empty string on a failed status or any exception.
     */
    public void getLocation(final String user, final String time, final Callback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("user", user);
                    builder.add("time", time);
                    callback.onListener(post(server + "/location", builder.build()));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onListener("");
                }
            }
        }).start();
    }

    /**
     * Receives either a response body or an empty string for any failure, so an empty body and an
     * error look the same to the caller.
     */
    public interface Callback {
        abstract public void onListener(String result);
    }
}
