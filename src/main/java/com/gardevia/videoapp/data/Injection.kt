/*
 * Builds the DataRepository from a remote source on the api_base_url resource and a local source
 * on a new DBHelper. Both sources are created fresh on every call and passed to
 * DataRepository.getInstance.
 */
package com.gardevia.videoapp.data

import android.content.Context
import com.gardevia.videoapp.R
import com.gardevia.videoapp.data.local.db.DBHelper
import com.gardevia.videoapp.data.repositories.DataRepository
import com.gardevia.videoapp.data.source.LocalDataSource
import com.gardevia.videoapp.data.source.RemoteDataSource

object Injection {
    fun provideDataRepository(context: Context): DataRepository =
        DataRepository.getInstance(RemoteDataSource(context.getString(R.string.api_base_url)), LocalDataSource(DBHelper(context)))
}
