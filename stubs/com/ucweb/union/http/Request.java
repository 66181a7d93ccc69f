// Stand-in for the UC ads SDK's HTTP request: URL, method and optional body, made by a builder.
package com.ucweb.union.http;

public final class Request {
    final String url;
    final String method;
    final BufferRequestBody body;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private BufferRequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method, BufferRequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
