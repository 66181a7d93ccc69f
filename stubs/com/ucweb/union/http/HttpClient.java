// Stand-in for the UC ads SDK's HTTP client: sends requests with HttpURLConnection on a background thread.
package com.ucweb.union.http;

import com.ucweb.union.base.threads.TaskExecutors;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    public Call newCall(Request request) {
        return new Call(request);
    }

    public static final class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        /** Sends the request on a background thread and reports the outcome to the callback there. */
        public void enqueue(Callback callback) {
            TaskExecutors.backgroundExecutor.execute(() -> {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(request, new HttpError(e));
                    return;
                }
                callback.onResponse(response);
            });
        }

        private Response execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setRequestMethod(request.method);
                if (request.body != null) {
                    byte[] bytes = request.body.buffer.toByteArray();
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(bytes.length);
                    connection.setRequestProperty("Content-Type", request.body.contentType.toString());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                return new Response(connection.getResponseCode(), connection.getResponseMessage());
            } finally {
                connection.disconnect();
            }
        }
    }
}
