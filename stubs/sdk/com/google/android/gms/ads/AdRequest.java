// Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

/** What an ad load asks for. */
public class AdRequest {

    /** No ad network answers here, so every load reports this error. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        /**
         * Drops the agent, which the SDK's builder records.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
