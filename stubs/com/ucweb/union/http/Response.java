// Stand-in for the UC ads SDK's HTTP response: the status code and message of an answer.
package com.ucweb.union.http;

public class Response {
    public final int code;
    public final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
