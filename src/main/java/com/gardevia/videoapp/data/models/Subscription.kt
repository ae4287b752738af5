/*
 * One subscription with its id and title; subscribed is the only field that can change.
 */
package com.gardevia.videoapp.data.models

data class Subscription(val id: Int, val title: String, var subscribed: Boolean)
