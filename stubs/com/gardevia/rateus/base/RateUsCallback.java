// Stand-in for the maker's rate-us library (not served by any registry).
package com.gardevia.rateus.base;

public interface RateUsCallback {
    void onDismissed();
}
