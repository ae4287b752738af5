/*
 * Single-method callback that reports a click together with an int position.
 */
package com.gardevia.appslist.contract;

public interface AppVHListener {
   void onClick(int position);
}
