/*
 * Drives a player screen through PlayerContract.View. Each load method puts the view into a
 * loading state, asks PlayerRepository for data, and switches the view back in the callback. The
 * loaded playlist is kept in a field, and bookmarking is a toggle built from a check followed by a
 * remove or a save. The presenter registers itself with the view when it is constructed.
 */
package com.gardevia.videoapp.player;

import kotlin.jvm.internal.Intrinsics;

import com.gardevia.videoapp.data.models.IPlaylist;
import com.gardevia.videoapp.data.models.Video;
import com.gardevia.videoapp.data.repositories.PlayerRepository;

import java.util.ArrayList;

public final class PlayerPresenter implements PlayerContract.Presenter {
    private final PlayerContract.View view;
    private final PlayerRepository repository;
    private IPlaylist playlist;

    public PlayerPresenter(PlayerRepository repository, PlayerContract.View view) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.repository = repository;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    public void getPlaylist(final int playlistId) {
        view.showLoading();
        view.hideContent();
        // Only a loaded callback is given, so nothing here hides the loading state when no
        // playlist arrives.
        repository.loadPlaylist(playlistId, new PlayerRepository.LoadPlaylistCallback() {
            @Override
            public void onPlaylistLoaded(IPlaylist playlist) {
                Intrinsics.checkParameterIsNotNull(playlist, "playlist");
                PlayerPresenter.this.playlist = playlist;
                view.showPlaylist(playlist);
                view.hideLoading();
                view.showContent();
            }
        });
    }

    public void bookmarkVideo(final Video video) {
        Intrinsics.checkParameterIsNotNull(video, "video");
        // Success of the check means the video is already bookmarked, so it is removed, and
        // failure means it is saved. Each inner failure restores the state the video had before
        // the toggle.
        repository.checkBookmarked(video.getMId(), new PlayerRepository.OnVideoSaved() {
            @Override
            public void onSuccess() {
                repository.removeBookmark(video.getMId(), new PlayerRepository.OnVideoSaved() {
                    @Override
                    public void onSuccess() {
                        view.setBookmarked(false);
                    }

                    @Override
                    public void onFailure() {
                        view.setBookmarked(true);
                    }
                });
            }

            @Override
            public void onFailure() {
                repository.saveBookmark(video, new PlayerRepository.OnVideoSaved() {
                    @Override
                    public void onSuccess() {
                        view.setBookmarked(true);
                    }

                    @Override
                    public void onFailure() {
                        view.setBookmarked(false);
                    }
                });
            }
        });
    }

    public void isBookmarkedVideo(int videoId) {
        // Maps the repository's check result onto the view, with success meaning bookmarked.
        repository.checkBookmarked(videoId, new PlayerRepository.OnVideoSaved() {
            @Override
            public void onSuccess() {
                view.setBookmarked(true);
            }

            @Override
            public void onFailure() {
                view.setBookmarked(false);
            }
        });
    }

    public void getBookmarkedVideos() {
        view.showLoading();
        view.hideContent();
        repository.loadBookmarkedVideos(new PlayerRepository.OnLoadVideos() {
            @Override
            public void onError() {
                // On error the content stays hidden from the start of the call, and only the
                // loading indicator is removed.
                view.showError();
                view.hideLoading();
            }

            @Override
            public void onItemsLoaded(ArrayList<Video> videos) {
                Intrinsics.checkParameterIsNotNull(videos, "videos");
                // Here loading is hidden and content shown before the videos are passed, whereas
                // getLatestVideos passes them first.
                view.hideLoading();
                view.showContent();
                view.showVideos(videos);
            }
        });
    }

    public void getLatestVideos() {
        view.showLoading();
        view.hideContent();
        repository.loadLatestVideos(new PlayerRepository.OnLoadVideos() {
            @Override
            public void onError() {
                view.showError();
                view.hideLoading();
            }

            @Override
            public void onItemsLoaded(ArrayList<Video> videos) {
                Intrinsics.checkParameterIsNotNull(videos, "videos");
                view.showVideos(videos);
                view.hideLoading();
                view.showContent();
            }
        });
    }
}
