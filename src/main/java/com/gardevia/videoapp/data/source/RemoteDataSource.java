/*
 * Fetches playlists and latest videos by appending a path to the base URL. Each JSON reply is
 * turned into an array of models by the shared Jackson ObjectMapper. Both calls go through get,
 * which sends a GET ApiRequest and routes its success and no-connection answers to the given
 * handlers.
 */
package com.gardevia.videoapp.data.source;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.gardevia.videoapp.data.models.Playlist;
import com.gardevia.videoapp.data.models.Video;
import com.gardevia.videoapp.network.ApiRequest;
import com.gardevia.videoapp.network.RequestTypes;

import java.util.function.Consumer;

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
        get("playlists", node -> callback.onItemsLoaded(read(node, Playlist[].class)), callback::onNoConnection);
    }

    @Override
    public void getLatestVideos(final LoadLatestCallback callback) {
        get("latest", node -> callback.onItemsLoaded(read(node, Video[].class)), callback::onNoConnection);
    }

    private void get(String path, final Consumer<JsonNode> success, final Runnable noConnection) {
        // URL and path are concatenated with no separator added: a base ending in api/ plus the
        // path latest gives api/latest.
        ApiRequest.Companion.getApiClient().execute(new ApiRequest(RequestTypes.GET, baseUrl + path, null) {
            @Override
            protected void onSuccess(JsonNode resultNode) {
                success.accept(resultNode);
            }

            @Override
            protected void onNoConnection() {
                noConnection.run();
            }
        });
    }

    /**
     * A reply that does not fit the target type is thrown as an unchecked IllegalStateException.
     * It is thrown inside onSuccess, so it never reaches onNoConnection.
     */
    private static <T> T read(JsonNode node, Class<T> type) {
        try {
            return ApiRequest.Companion.getObjectMapper().treeToValue(node, type);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
