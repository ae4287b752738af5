/*
 * Serves a fixed list of ready-made fragments as pager pages. Both the page count and each
 * position are taken straight from that list.
 */
package com.gardevia.videoapp.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

// One page per fragment, in list order
class PagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
