// Stand-in for the maker's rate-us library (not served by any registry).
package com.gardevia.rateus.base;

public interface RateUsDialogContract {
    boolean isDismissed();
}
