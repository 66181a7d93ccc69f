// Stand-in for the UC ads SDK's HTTP callback: told of the answer or of the failure.
package com.ucweb.union.http;

public interface Callback {
    void onFailure(Request request, HttpError error);

    void onResponse(Response response);
}
