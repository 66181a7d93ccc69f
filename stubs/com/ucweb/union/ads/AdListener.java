// Stand-in for the UC ads SDK's ad listener.
package com.ucweb.union.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdError(int errorCode);
}
