/*
 * Sends a form-encoded POST on a background thread and reports the outcome to a PostListener on
 * the UI thread. execute takes the server URL then the JSON payload. onStart fires before the
 * request; the body text goes to onSuccess, while a null or empty body, including any I/O failure,
 * goes to onFailure.
 */
package com.quamevo.kopmm.network;

import android.content.Context;
import android.os.AsyncTask;

import com.quamevo.kopmm.util.AppRater;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Date;

public class PostTask extends AsyncTask<Object, Object, Object>
{
    private Context context;
    private PostListener listener;

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] is the URL and params[1] the JSON; fewer than two arguments throws here.
        return sendPost((String) params[0], (String) params[1]);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((String) result);
    }

    public PostTask(Context context, PostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    protected String sendPost(String... params) {
        String jsonData = params[1];
        String serverUrl = params[0];
        try {

            OkHttpClient client = new OkHttpClient();
            // The token is derived from the current time in whole seconds, e.g. 12345678 ms gives
            // "12345", and is sent alongside the data.
            Long tsLong = new Date().getTime() / 1000;
            String ts = tsLong.toString();
            String token = AppRater.createToken(ts);
            RequestBody formBody = new FormEncodingBuilder()
                .add("datas", jsonData)
                .add("token", token)
                .build();
            Request request = new Request.Builder()
                .url(serverUrl)
                .post(formBody)
                .build();
            // Blocking call, acceptable because it runs inside doInBackground.
            Response response = client.newCall(request)
                .execute();
            try {
                return response.body()
                    .string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, which deliverResult turns into onFailure.
        return null;
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (result == null || result.isEmpty()) {
            if (listener != null) {
                listener.onFailure();
            }
        } else {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

    }

    public interface PostListener
    {
        void onStart();

        void onSuccess(String result);

        void onFailure();
    }

}
