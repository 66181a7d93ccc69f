// Stand-in for the UC ads SDK's ad request.
package com.ucweb.union.ads;

public final class AdRequest {

    final String pub;

    private AdRequest(String pub) {
        this.pub = pub;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String pub;

        public Builder pub(String pubId) {
            pub = pubId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(pub);
        }
    }
}
