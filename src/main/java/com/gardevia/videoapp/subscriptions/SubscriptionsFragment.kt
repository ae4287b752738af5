/*
 * Shows subscriptions as cards in a flow layout and passes card clicks on to a presenter. The
 * presenter is injected through setPresenter and started on every resume. showSubscriptions, the
 * view callback, fills the adapter, then builds, binds and adds one holder view per item into the
 * flow layout by hand. onCreate must run first because the adapter is only built there, and the
 * flow layout is only found once onCreateView has inflated the layout. Clicks travel from each
 * holder through onClickListener to the presenter.
 */
package com.gardevia.videoapp.subscriptions

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.models.Subscription
import com.gardevia.videoapp.subscriptions.recycler.SubscriptionsAdapter
import com.gardevia.videoapp.subscriptions.recycler.SubscriptionsViewHolder
import org.apmem.tools.layouts.FlowLayout

class SubscriptionsFragment : Fragment(), SubscriptionsContract.View, SubscriptionsViewHolder.SubscriptionVHListener {

    private var mPresenter: SubscriptionsContract.Presenter? = null
    private var channelsCards: FlowLayout? = null
    private var mBackArrow: ImageView? = null

    private var mAdapter: SubscriptionsAdapter? = null
    /**
     * Holders are indexed by adapter position and rebuilt from scratch on every showSubscriptions
     * call, so their count matches itemCount.
     */
    private val mHolders = ArrayList<RecyclerView.ViewHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is only created when an activity is attached, and showSubscriptions relies
        // on it existing.
        activity?.let {
            mAdapter = SubscriptionsAdapter(it, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_subscriptions, container, false)

        initChannelsCards(v)
        toUpperCaseSubsTitle(v)
        initBackArrow(v)

        return v
    }

    private fun initBackArrow(rootView: View?) {
        mBackArrow = rootView?.findViewById<ImageView>(R.id.back_arrow) as ImageView
        mBackArrow?.setOnClickListener { activity?.onBackPressed() }
    }

    private fun toUpperCaseSubsTitle(rootView: View?) {
        val title = rootView?.findViewById<TextView>(R.id.subscriptions_title) as TextView
        title.text
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.start()
    }

    private fun initChannelsCards(rootView: View?) {
        channelsCards = rootView?.findViewById<FlowLayout>(R.id.channels) as FlowLayout
    }

    override fun setPresenter(presenter: SubscriptionsContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun showSubscriptions(subscriptions: ArrayList<Subscription>) {
        mAdapter?.setSubscriptions(subscriptions)

        mHolders.clear()
        val rootView = view
        // The view is null before onCreateView and after the view is destroyed; in that case the
        // adapter keeps the data but no cards are drawn.
        if (rootView is ViewGroup) {
            // Holders are created through the adapter and laid out in the flow layout instead of a RecyclerView
            for (i in 0 until mAdapter?.itemCount!!) {
                val viewType = mAdapter?.getItemViewType(i)!!
                val holder = mAdapter?.createViewHolder(rootView, viewType)!!
                mHolders.add(holder)
            }
            // Old cards are removed before new ones are added, so with 3 subscriptions the layout
            // ends with exactly 3 children, bound in list order.
            channelsCards?.removeAllViews()
            for (i in 0 until mAdapter?.itemCount!!) {
                mAdapter?.onBindViewHolder(mHolders[i], i)
                channelsCards?.addView(mHolders[i].itemView)
            }
        }
    }

    override fun onClickListener(subscription: Subscription) {
        mPresenter?.onClickListener(subscription)
    }
}
