/*
 * Shows the user's playlists in a list and switches between loading, error and content states as a
 * presenter directs. The presenter is supplied through setPresenter and started on every resume,
 * and it calls back the show and hide methods. A pull-to-refresh gesture asks the presenter for
 * playlists, while the error view's retry asks it to refresh them. Tapping a video opens the
 * player for that video and its playlist.
 */
package com.gardevia.videoapp.playlists

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.IPlaylist
import com.gardevia.videoapp.player.PlayerActivity
import com.gardevia.videoapp.playlists.recycler.PlaylistsAdapter
import com.gardevia.videoapp.playlists.recycler.VideoViewHolder
import com.gardevia.videoapp.widgets.LoadingView
import tr.xip.errorview.ErrorView

class PlaylistsFragment : Fragment(), PlaylistsContract.View, VideoViewHolder.VideoVHListener{

    private var container : ViewGroup? = null
    private var recyclerView : RecyclerView? = null
    private var loadingView : LoadingView? = null
    private var errorView : ErrorView? = null
    private var refreshLayout : SwipeRefreshLayout? = null
    private var adapter : PlaylistsAdapter? = null
    private var presenter : PlaylistsContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, which runs before onCreateView, so initRecyclerView always attaches
        // an existing adapter. It is made once per fragment instance, so it outlives any
        // recreation of the view.
        adapter = PlaylistsAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_playlists, container, false)
        initRecyclerView(view)
        initLoadingView(view)
        initErrorView(view)
        initRefresh(view)
        // The container is kept only as the anchor for the Snackbar in showRefreshNoConnection.
        initContainer(view)
        return view
    }

    private fun initContainer(view: View?){
        container = view?.findViewById(R.id.fragment_playlists_container) as ViewGroup
    }

    private fun initLoadingView(view: View?){
        loadingView = view?.findViewById(R.id.fragment_playlists_loading_view) as LoadingView
    }

    private fun initErrorView(view: View?){
        errorView = view?.findViewById(R.id.fragment_playlists_error_view) as ErrorView
        // Retry hides the error first, so a failing refresh can show it again. It uses
        // refreshPlaylists, not the getPlaylists call the swipe gesture makes.
        errorView?.setOnRetryListener({
            errorView?.visibility = View.GONE
            presenter?.refreshPlaylists()
        })
    }

    private fun initRefresh(view: View?){
        refreshLayout = view?.findViewById(R.id.fragment_playlists_refresh) as SwipeRefreshLayout
        refreshLayout?.setOnRefreshListener({
            // The spinner stays on until the presenter calls hideRefreshing.
            refreshLayout?.isRefreshing = true
            presenter?.getPlaylists()
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the player. Nothing starts if setPresenter
        // has not been called yet.
        presenter?.start()
    }

    private fun initRecyclerView(view: View?){
        recyclerView = view?.findViewById(R.id.fragment_playlists_recycler) as RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
    }

    override fun setPresenter(presenter: PlaylistsContract.Presenter) {
        this.presenter = presenter
    }

    override fun showPlaylists(playlists: ArrayList<IPlaylist>) {
        adapter?.setPlaylists(playlists)
    }

    override fun showNoConnection() {
        showError(R.string.error_network, R.string.error_network_subtitle)
    }

    override fun showRefreshNoConnection() {
        // If container is still null, the !! throws, tryCatch swallows it, and no Snackbar
        // appears.
        tryCatch {
            Snackbar.make(container!!, R.string.error_network_subtitle, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun showNoSubscriptions() {
        showError(R.string.error_no_subscriptions, R.string.error_no_subscriptions_subtitle)
        // showError sets no retry state itself. This hides the retry button only for the
        // no-subscriptions case.
        errorView?.showRetryButton(false)
    }

    override fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    override fun showNoPlaylists() {
        showError(R.string.error_empty_playlists, R.string.error_empty_playlists_subtitle)
    }

    override fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * hidePlaylistsView and showContent toggle the same refresh layout in opposite directions.
     */
    override fun hidePlaylistsView() {
        refreshLayout?.visibility = View.GONE
    }

    override fun showContent() {
        refreshLayout?.visibility = View.VISIBLE
    }

    override fun hideError() {
        errorView?.visibility = View.GONE
    }

    // Runs the block and ignores any exception it throws
    private fun tryCatch(block : () -> Unit){
        try {
            block()
        }
        catch(e : Exception){}
    }

    override fun onClick(videoId: Int, playlistId: Int) {
        // activity is null when the fragment is detached, and then the tap is ignored.
        activity?.let { PlayerActivity.open(it, videoId, playlistId) }
    }

    /**
     * title and subtitle are string resource ids passed straight to the error view.
     */
    private fun showError(title: Int, subtitle: Int){
        errorView?.visibility = View.VISIBLE
        errorView?.setTitle(title)
        errorView?.setSubtitle(subtitle)
    }
}
