/*
 * Loads playlists from the repository and drives the view through two flows. The initial load on
 * start uses the full loading state. The other flow first asks the repository to refresh and
 * touches only the refreshing indicator. Both flows map the same three repository outcomes: no
 * connection, a list that may be empty, and no subscriptions.
 */
package com.gardevia.videoapp.playlists;

import com.gardevia.videoapp.data.models.IPlaylist;
import com.gardevia.videoapp.data.repositories.PlaylistsRepository;

import java.util.ArrayList;

/**
 * Loads the playlists from the repository and updates the view as required.
 */
public final class PlaylistsPresenter implements PlaylistsContract.Presenter {

    private final PlaylistsRepository mRepository;

    private final PlaylistsContract.View mView;

    public PlaylistsPresenter(PlaylistsRepository playlistsRepository, PlaylistsContract.View playlistsView) {
        mRepository = playlistsRepository;
        mView = playlistsView;
        // Registers itself with the view during construction, so the view holds this presenter
        // before any load starts.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        refreshPlaylists();
    }

    /**
     * Repository outcomes here only hide the refreshing indicator. The loading state, error and
     * content visibility are left as they were, unlike in refreshPlaylists.
     */
    @Override
    public void getPlaylists() {
        mRepository.refreshPlaylists();
        mRepository.getPlaylists(new PlaylistsRepository.LoadPlaylistsCallback() {

            @Override
            public void onNoConnection() {
                mView.hideRefreshing();
                mView.showRefreshNoConnection();
            }

            @Override
            public void onItemsLoaded(ArrayList<IPlaylist> items) {
                mView.hideRefreshing();
                if(items.isEmpty()) {
                    mView.showNoPlaylists();
                } else {
                    mView.showPlaylists(items);
                }
            }

            @Override
            public void noSubscriptions() {
                mView.hideRefreshing();
                mView.showNoSubscriptions();
            }
        });
    }

    @Override
    public void refreshPlaylists() {
        mView.showLoading();
        mView.hideError();
        mRepository.getPlaylists(new PlaylistsRepository.LoadPlaylistsCallback() {

            @Override
            public void onNoConnection() {
                mView.hideLoading();
                mView.showNoConnection();
            }

            @Override
            public void onItemsLoaded(ArrayList<IPlaylist> items) {
                mView.hideLoading();
                mView.showContent();
                if(items.isEmpty()) {
                    mView.showNoPlaylists();
                } else {
                    mView.showPlaylists(items);
                }
            }

            @Override
            public void noSubscriptions() {
                mView.hideLoading();
                mView.showNoSubscriptions();
            }
        });
    }
}
