// Stand-in for Google Mobile Ads (not served here): see stubs/README.md. Only the members All Chat calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
