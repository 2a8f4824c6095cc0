// Stand-in for Google Mobile Ads (not served here): see stubs/README.md. Only the members All Chat calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
