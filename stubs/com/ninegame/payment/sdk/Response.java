// Stand-in for the NineGame payment SDK's answer.
package com.ninegame.payment.sdk;

public class Response {

    public static final int INIT_SUCCESS = 100;
    public static final int PAY_SUCCESS = 101;

    private final int type;

    public Response(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
