// Stand-in for the NineGame payment SDK's error.
package com.ninegame.payment.sdk;

public class SDKError {

    private final String message;

    SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
