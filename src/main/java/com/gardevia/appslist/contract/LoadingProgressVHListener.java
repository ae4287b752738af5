/*
 * Single-method callback with no arguments, called to ask for a retry.
 */
package com.gardevia.appslist.contract;

public interface LoadingProgressVHListener {
   void onRetry();
}
