// Stand-in for the NineGame payment SDK's callback interface.
package com.ninegame.payment.sdk;

public interface SDKCallbackListener {
    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
