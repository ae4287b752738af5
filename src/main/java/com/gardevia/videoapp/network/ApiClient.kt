/*
 * Sends each request through one shared asynchronous HTTP client, picking GET or POST by its type
 * and passing the request itself as the handler.
 */
package com.gardevia.videoapp.network

import com.loopj.android.http.AsyncHttpClient

/**
 * Runs each ApiRequest with its whole URL; the request is its own response handler.
 */
class ApiClient {
    private val client = AsyncHttpClient()

    fun execute(request: ApiRequest) {
        when (request.type) {
            RequestTypes.GET -> client.get(request.url, request.params, request)
            RequestTypes.POST -> client.post(request.url, request.params, request)
        }
    }
}
