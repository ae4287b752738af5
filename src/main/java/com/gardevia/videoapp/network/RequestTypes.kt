/*
 * The HTTP methods that ApiClient can send a request with.
 */
package com.gardevia.videoapp.network

enum class RequestTypes {
    GET,
    POST
}
