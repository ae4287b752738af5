package com.gardevia.videoapp.data.source;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.gardevia.videoapp.data.models.Playlist;
import com.gardevia.videoapp.data.models.Video;
import com.gardevia.videoapp.network.ApiRequest;
import com.gardevia.videoapp.network.RequestTypes;

/**
 * Reads the video API, whose base URL (ending in '/') comes from the api_base_url setting.
 */
public final class RemoteDataSource implements DataSource {
    private final String baseUrl;

    public RemoteDataSource(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void getPlaylists(final LoadPlaylistsCallback callback) {
        ApiRequest.Companion.getApiClient().execute(new ApiRequest(RequestTypes.GET, baseUrl + "playlists", null) {
            @Override
            protected void onSuccess(JsonNode resultNode) {
                callback.onItemsLoaded(read(resultNode, Playlist[].class));
            }

            @Override
            protected void onNoConnection() {
                callback.onNoConnection();
            }
        });
    }

    @Override
    public void getLatestVideos(final LoadLatestCallback callback) {
        ApiRequest.Companion.getApiClient().execute(new ApiRequest(RequestTypes.GET, baseUrl + "latest", null) {
            @Override
            protected void onSuccess(JsonNode resultNode) {
                callback.onItemsLoaded(read(resultNode, Video[].class));
            }

            @Override
            protected void onNoConnection() {
                callback.onNoConnection();
            }
        });
    }

    private static <T> T read(JsonNode node, Class<T> type) {
        try {
            return ApiRequest.Companion.getObjectMapper().treeToValue(node, type);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
