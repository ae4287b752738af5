/*
 * Hosts the subscriptions screen. onCreate builds the fragment, ties a presenter over the data
 * repository to it, and then places the fragment in the container. The presenter comes before the
 * transaction because its constructor hands itself to the view through setPresenter.
 */
package com.gardevia.videoapp.subscriptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.Injection

class SubscriptionsActivity : AppCompatActivity() {

    companion object {
        /**
         * Lets any context open this screen; a non-activity context may need a new-task flag,
         * which is not added here.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SubscriptionsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscriptions)
        val fragment = SubscriptionsFragment()
        SubscriptionsPresenter(Injection.provideDataRepository(applicationContext), fragment)
        supportFragmentManager.beginTransaction().replace(R.id.subscriptions_container, fragment).commit()
    }
}
