// Stand-in for the UC ads SDK's HTTP error: a request that got no answer.
package com.ucweb.union.http;

public class HttpError extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpError(Throwable cause) {
        super(cause);
    }
}
