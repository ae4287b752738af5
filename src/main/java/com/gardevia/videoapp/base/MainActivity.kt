/*
 * MainActivity shows three pages (latest, videos and bookmarks) in a ViewPager kept in step with a
 * three-tab TabLayout, next to a start-side navigation drawer. onCreate builds each page fragment
 * and its presenter from one shared data repository. It then builds the adapter, the pager, the
 * tabs and the drawer, in that order, because each step reads fields set by the one before it.
 * Page changes recolor the tabs, and drawer buttons route through onClick. A rate dialog reference
 * is held while a dialog is open and cleared when it is dismissed.
 */
package com.gardevia.videoapp.base

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gardevia.appslist.view.AppsView
import com.gardevia.rateus.base.RateUsCallback
import com.gardevia.rateus.base.RateUsDialogContract
import com.gardevia.videoapp.R
import com.gardevia.videoapp.bookmarks.BookmarksFragment
import com.gardevia.videoapp.bookmarks.BookmarksPresenter
import com.gardevia.videoapp.data.Injection
import com.gardevia.videoapp.data.repositories.BookmarksRepository
import com.gardevia.videoapp.data.repositories.DataRepository
import com.gardevia.videoapp.data.repositories.LatestRepository
import com.gardevia.videoapp.data.repositories.PlaylistsRepository
import com.gardevia.videoapp.latest.LatestFragment
import com.gardevia.videoapp.latest.LatestPresenter
import com.gardevia.videoapp.playlists.PlaylistsFragment
import com.gardevia.videoapp.playlists.PlaylistsPresenter
import com.gardevia.videoapp.subscriptions.SubscriptionsActivity
import com.gardevia.videoapp.utils.AppActions
import com.gardevia.videoapp.utils.RateUsDialogProvider

class MainActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Page order is the order of insertion in onCreate: latest, playlists, bookmarks. It has to
     * match the tab order in initTabLayout because the pager and the tabs are linked only by
     * index.
     */
    private val mFragments = arrayListOf<Fragment>()
    private var mViewPager: ViewPager? = null
    private var mPagerAdapter: PagerAdapter? = null
    private var mTabLayout: TabLayout? = null
    /**
     * The presenters are kept as fields so each one stays referenced by the activity for as long
     * as it lives.
     */
    private var mBookmarksPresenter: BookmarksPresenter? = null
    private var mAppsList: AppsView? = null
    private var mPlaylistsPresenter: PlaylistsPresenter? = null
    private var mLatestPresenter: LatestPresenter? = null
    private var mDrawerLayout: DrawerLayout? = null
    /**
     * This is non-null only while a shown rate dialog is held. The onDismissed callback and
     * onResume reset it.
     */
    private var mRateDialog: RateUsDialogContract? = null

    /**
     * Back first closes an open drawer, then returns to page 0. Only from page 0 does it fall
     * through to the default behaviour. A null pager counts as being on page 0.
     */
    override fun onBackPressed() {
        if (mDrawerLayout?.isDrawerOpen(GravityCompat.START) == true)
            // Even with delay 0, the close is posted to a Handler, so it runs on a later pass of
            // the message loop.
            closeDrawer()
        else if ((mViewPager?.currentItem ?: 0) != 0)
            mViewPager?.setCurrentItem(0)
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // initialize dataRepository
        val dataRepository: DataRepository = Injection.provideDataRepository(applicationContext)
        // initialize all presenter which needs the dataRepository
        createLatestFragment(dataRepository)
        // The order of these three calls sets the page order in mFragments.
        createPlaylistsFragment(dataRepository)
        createBookmarkFragment(dataRepository)

        // initialize views
        initPagerAdapter()
        initViewPager()
        initTabLayout()
        initDrawer()

        // The cross listeners need both mViewPager and mTabLayout to exist, so this call has to
        // follow initViewPager and initTabLayout.
        initViewPagerTabLayoutListeners()
        // Page 0 is colored here by hand because the page listener does not fire for the pager's
        // starting page.
        setSelectedTabTextColor(0)

        // buildRateDialog may return null, and the safe call then leaves mRateDialog null, so no
        // dialog is tracked.
        mRateDialog = RateUsDialogProvider.INSTANCE.buildRateDialog(this)?.show(object : RateUsCallback {
            override fun onDismissed() {
                mRateDialog = null
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This drops a reference to a dialog that is already dismissed, keeping mRateDialog null
        // when no dialog is open.
        if (mRateDialog != null && mRateDialog!!.isDismissed())
            mRateDialog = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the tab layout means a later setSelectedTabTextColor call would throw on its
        // non-null assertion.
        destroyTabLayout()
        destroyViewPager()
    }

    private fun initPagerAdapter() {
        mPagerAdapter = PagerAdapter(supportFragmentManager, mFragments)
    }

    private fun initViewPager() {
        mViewPager = findViewById(R.id.activity_main_view_pager) as ViewPager
        mViewPager?.adapter = mPagerAdapter
        // The limit counts pages on each side of the current one. With only three pages, a limit
        // of 3 keeps every fragment attached.
        mViewPager?.offscreenPageLimit = 3
        // This listener only recolors the tabs. Moving the tab indicator is handled by the second
        // listener added in initViewPagerTabLayoutListeners.
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                setSelectedTabTextColor(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun initTabLayout() {
        mTabLayout = findViewById(R.id.activity_main_tab_layout) as TabLayout
        // Tabs 0 to 2 pair with pages 0 to 2 in mFragments.
        mTabLayout?.addTab(createTab(R.styleable.Tabs_tabIconLatest, R.string.latest))
        mTabLayout?.addTab(createTab(R.styleable.Tabs_tabIconVideos, R.string.videos))
        mTabLayout?.addTab(createTab(R.styleable.Tabs_tabIconBookmarks, R.string.bookmarks))
    }

    private fun initViewPagerTabLayoutListeners() {
        mViewPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabLayout))
        mTabLayout?.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(mViewPager))
    }

    private fun initDrawer() {
        // The drawer and the apps list are cast as nullable, and later code reaches them only
        // through safe calls.
        mDrawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout?
        mAppsList = findViewById(R.id.muo_apps_list) as AppsView?
        findViewById<View>(R.id.drawer_rate_us).setOnClickListener(this)
        findViewById<View>(R.id.drawer_contact_us).setOnClickListener(this)
        findViewById<View>(R.id.drawer_share_this_app).setOnClickListener(this)
        findViewById<View>(R.id.drawer_close).setOnClickListener(this)
        findViewById<View>(R.id.drawer_subscriptions).setOnClickListener(this)
        findViewById<View>(R.id.open_menu).setOnClickListener(this)
        mDrawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerClosed(drawerView: View) {
                // Each close resets the apps list, so the drawer reopens at the top.
                mAppsList?.scrollToTop()
            }

            override fun onDrawerOpened(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Create and return a tab for the specified icon attribute and label resource.
     *
     * @param iconAttrId index of the new tab's icon in the Tabs styled attributes
     * @param textResId the new tab's label string resource identifier
     * @return A new tab containing a custom label view
     */
    private fun createTab(iconAttrId: Int, textResId: Int): TabLayout.Tab {
        // Precondition: mTabLayout must already be assigned, or this line throws.
        val tab = mTabLayout!!.newTab()
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated without a parent. setSelectedTabTextColor later finds tab_text and
        // tab_icon inside it.
        val tabView = inflater.inflate(R.layout.tab, null)

        val tabIcon = tabView.findViewById(R.id.tab_icon) as ImageView
        val tabText = tabView.findViewById(R.id.tab_text) as TextView
        // These are the theme's Tabs attributes. The typed array is recycled once the icon has
        // been read.
        val ta = theme.obtainStyledAttributes(0, R.styleable.Tabs)
        tabIcon.setImageDrawable(ta.getDrawable(iconAttrId))
        ta.recycle()

        tabText.setText(textResId)
        tab.customView = tabView
        return tab
    }

    private fun destroyViewPager() {
        mViewPager = null
    }

    private fun destroyTabLayout() {
        mTabLayout = null
    }

    private fun createBookmarkFragment(dataRepository: DataRepository) {
        val view = BookmarksFragment()
        mFragments.add(view)
        // The cast requires the repository to implement BookmarksRepository, or it throws
        // ClassCastException. The other two create methods make the same demand for their own
        // interfaces.
        mBookmarksPresenter = BookmarksPresenter(dataRepository as BookmarksRepository, view)
    }

    private fun createPlaylistsFragment(dataRepository: DataRepository) {
        val view = PlaylistsFragment()
        mFragments.add(view)
        mPlaylistsPresenter = PlaylistsPresenter(dataRepository as PlaylistsRepository, view)
    }

    private fun createLatestFragment(dataRepository: DataRepository) {
        val view = LatestFragment()
        mFragments.add(view)
        mLatestPresenter = LatestPresenter(dataRepository as LatestRepository, view)
    }

    /**
     * Color every tab gray, then color the selected tab's text and icon with the primary color
     *
     * @param position of the selected view
     */
    private fun setSelectedTabTextColor(position: Int) {

        val textColor: Int = getResources().getColor(R.color.primary)
        // The non-null assertion throws if the tab layout is null, for example after onDestroy.
        val tabCount: Int = mTabLayout?.getTabCount()!!

        var i = 0
        while (i < tabCount) {
            // Each tab is in its own try block, so a tab without the expected custom view is
            // logged and the loop goes on with the rest.
            try {
                val text = mTabLayout?.getTabAt(i)!!.customView!!.findViewById(R.id.tab_text) as TextView
                val icon = mTabLayout?.getTabAt(i)!!.customView!!.findViewById(R.id.tab_icon) as ImageView
                icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                text.setTextColor(Color.GRAY)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            i++
        }

        try {
            // For example, position 1 first turns all three tabs gray, then gives the videos tab
            // the primary color for both its text and its icon.
            val text = mTabLayout?.getTabAt(position)!!.customView!!.findViewById(R.id.tab_text) as TextView
            val icon = mTabLayout?.getTabAt(position)!!.customView!!.findViewById(R.id.tab_icon) as ImageView
            icon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
            text.setTextColor(textColor)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.open_menu -> {
                openDrawer()
            }

            R.id.drawer_rate_us -> {
                // The action runs first, and the drawer is closed afterwards.
                onDrawerItemClick(body = { onRateUsClick() })
            }

            R.id.drawer_contact_us -> {
                onDrawerItemClick(body = { AppActions.contactUs(this) })
            }

            R.id.drawer_share_this_app -> {
                onDrawerItemClick(body = { AppActions.shareApp(this) })
            }

            R.id.drawer_close -> {
                closeDrawer()
            }

            R.id.drawer_subscriptions -> {
                // The subscriptions screen is started at once, while the drawer closes 300 ms
                // later.
                onDrawerItemClick(delay = 300, body = { SubscriptionsActivity.start(this) })
            }
        }
    }

    private fun onRateUsClick() {
        // Unlike the launch dialog, this builder is not null-checked, and its result replaces any
        // dialog reference already held.
        mRateDialog = RateUsDialogProvider.INSTANCE.buildDefaultRateDialog(this).show(object : RateUsCallback {
            override fun onDismissed() {
                mRateDialog = null
            }
        })
    }

    private fun onDrawerItemClick(delay: Long = 0, body: () -> Unit) {
        // The body runs before the close is scheduled. An exception thrown by the body would leave
        // the drawer open.
        body()
        closeDrawer(delay)
    }

    private fun closeDrawer(delay: Long = 0) {
        // The Handler binds to the current thread's looper. These calls come from UI callbacks, so
        // the close runs on the main thread.
        Handler().postDelayed({ mDrawerLayout?.closeDrawer(GravityCompat.START) }, delay)
    }

    private fun openDrawer() {
        mDrawerLayout?.openDrawer(GravityCompat.START)
    }
}
