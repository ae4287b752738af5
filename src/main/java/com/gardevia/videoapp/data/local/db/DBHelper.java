/*
 * Stores bookmarked videos and channel subscriptions in a local SQLite database and serves them
 * through the IDBHelper methods. Each public method wraps a private helper that builds SQL or
 * ContentValues and runs it on this helper's database. The result comes back either as a boolean
 * or through a callback that is invoked synchronously before the method returns. Bookmarks live in
 * one table whose rows carry both the video and its channel, and subscriptions live in a second
 * table with a 0/1 followed flag. Table and column names are all read through the nested
 * Companion's getters; onCreate builds both tables on a fresh install, and onUpgrade adds
 * whichever ones an older database lacks.
 */
package com.gardevia.videoapp.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardevia.videoapp.data.models.Channel;
import com.gardevia.videoapp.data.models.Subscription;
import com.gardevia.videoapp.data.models.Video;

import java.util.ArrayList;

public final class DBHelper extends SQLiteOpenHelper implements IDBHelper {

    /**
     * Single shared instance; Companion's constructor is private, so this is the only one. The
     * outer class can call its private getters because it is a nested class.
     */
    public static final Companion Companion = new Companion();
    /**
     * Raise this whenever the schema changes. onUpgrade chooses its work by the old version
     * number, so each new version needs its own case there.
     */
    private static final int DATABASE_VERSION   = 3;

    /**
     * The bookmarks name is passed to the superclass as the database file name; only the videos
     * and subscription names become tables.
     */
    private static final String BOOKMARKS_TABLE_NAME = "techtv_bookmarks";
    private static final String VIDEOS_TABLE_NAME = "techtv_bookmarks_videos";
    private static final String SUBSCRIPTION_TABLE_NAME = "techtv_subscriptions";

    /**
     * Channel columns are not a table of their own: they sit in the videos table, so each bookmark
     * row repeats its channel's data.
     */
    private static final String CHANNEL_COLUMN_ID               = "channel_id";
    private static final String CHANNEL_COLUMN_TITLE            = "channel_title";
    private static final String CHANNEL_COLUMN_DESCRIPTION      = "channel_description";
    private static final String CHANNEL_COLUMN_URL              = "channel_url";
    private static final String CHANNEL_COLUMN_THUMBNAIL        = "channel_thumbnail";
    private static final String CHANNEL_COLUMN_PUBLISHED_AT     = "channel_published_at";

    private static final String VIDEOS_COLUMN_VIDEO_ID          = "video_id";
    /**
     * Holds the video's getMVideoId string, kept apart from the integer primary key in video_id,
     * which comes from getMId.
     */
    private static final String VIDEOS_COLUMN_ID                = "video_youtube_id";
    private static final String VIDEOS_COLUMN_TITLE             = "video_title";
    private static final String VIDEOS_COLUMN_DESCRIPTION       = "video_description";
    private static final String VIDEOS_COLUMN_DURATION          = "video_duration";
    private static final String VIDEOS_COLUMN_THUMBNAIL         = "video_thumbnail";
    private static final String VIDEOS_COLUMN_PUBLISHED_AT      = "video_PUBLISHED_AT";
    private static final String VIDEOS_COLUMN_VIEW_COUNT        = "video_view_count";
    private static final String VIDEOS_COLUMN_VIDEO_PREVIEW      = "video_preview";

    /**
     * The subscribed column stores 1 for followed and 0 otherwise; every read and write here uses
     * that encoding.
     */
    private static final String SUBSCRIPTION_COLUMN_ID           = "subscription_id";
    private static final String SUBSCRIPTION_COLUMN_TITLE        = "subscription_title";
    private static final String SUBSCRIPTION_COLUMN_SUBSCRIBED   = "subscription_subscribed";

    public DBHelper(Context context) {
        // The database file is named by the bookmarks constant and opened at DATABASE_VERSION,
        // which decides whether onCreate or onUpgrade runs.
        super(context,Companion.getBOOKMARKS_TABLE_NAME(),null,Companion.getDATABASE_VERSION());
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // On a fresh install only onCreate runs, so it must create every current table itself
        // rather than rely on onUpgrade.
        createVideosTable(sqLiteDatabase);
        createSubscriptionsTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each case falls through, so an old database gets every table added after its version.
        switch(oldVersion) {
            // Trace: oldVersion 1 creates the videos table and then falls into case 2, which
            // creates the subscriptions table. oldVersion 2 creates only the subscriptions table.
            // Version 3 matches no case.
            case 1:
                createVideosTable(sqLiteDatabase);
            case 2:
                createSubscriptionsTable(sqLiteDatabase);
        }
    }

    private final void createVideosTable(SQLiteDatabase database) {
        // video_id is the integer primary key, so a second row with the same getMId cannot be
        // stored. The channel columns follow the video columns in this same table.
        String sql = new SQLTableMaker(Companion.getVIDEOS_TABLE_NAME())
                .addPrimaryKey(Companion.getVIDEOS_COLUMN_VIDEO_ID(), ColumnTypes.ColumnType.Int)
                .addText(Companion.getVIDEOS_COLUMN_ID())
                .addText(Companion.getVIDEOS_COLUMN_TITLE())
                .addText(Companion.getVIDEOS_COLUMN_DESCRIPTION())
                .addInt(Companion.getVIDEOS_COLUMN_DURATION())
                .addText(Companion.getVIDEOS_COLUMN_THUMBNAIL())
                .addText(Companion.getVIDEOS_COLUMN_PUBLISHED_AT())
                .addInt(Companion.getVIDEOS_COLUMN_VIEW_COUNT())
                .addText(Companion.getVIDEOS_COLUMN_VIDEO_PREVIEW())
                .addInt(Companion.getCHANNEL_COLUMN_ID())
                .addText(Companion.getCHANNEL_COLUMN_TITLE())
                .addText(Companion.getCHANNEL_COLUMN_DESCRIPTION())
                .addText(Companion.getCHANNEL_COLUMN_URL())
                .addText(Companion.getCHANNEL_COLUMN_THUMBNAIL())
                .addText(Companion.getCHANNEL_COLUMN_PUBLISHED_AT())
                .make();
        // A null database skips the statement silently, so no table is created and no error is
        // raised.
        if(database != null) database.execSQL(sql);
    }

    /**
     * Flattens the video and its channel into one row. True only means nothing threw:
     * SQLiteDatabase.insert reports a conflict such as a duplicate id by returning -1 rather than
     * throwing. A null channel throws inside the try and yields false.
     */
    private final boolean insertVideo(Video video) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Companion.getVIDEOS_COLUMN_VIDEO_ID(), video.getMId());
            values.put(Companion.getVIDEOS_COLUMN_ID(), video.getMVideoId());
            values.put(Companion.getVIDEOS_COLUMN_TITLE(), video.getMTitle());
            values.put(Companion.getVIDEOS_COLUMN_DESCRIPTION(), video.getMDescription());
            values.put(Companion.getVIDEOS_COLUMN_DURATION(), video.getMDuration());
            values.put(Companion.getVIDEOS_COLUMN_THUMBNAIL(), video.getMThumbnailUrl());
            values.put(Companion.getVIDEOS_COLUMN_PUBLISHED_AT(), video.getMPublishedAtRaw());
            values.put(Companion.getVIDEOS_COLUMN_VIEW_COUNT(), video.getMViewCount());
            values.put(Companion.getVIDEOS_COLUMN_VIDEO_PREVIEW(), video.getMVideoPreview());
            values.put(Companion.getCHANNEL_COLUMN_ID(), video.getMChannel().getMId());
            values.put(Companion.getCHANNEL_COLUMN_DESCRIPTION(), video.getMChannel().getMDescription());
            values.put(Companion.getCHANNEL_COLUMN_PUBLISHED_AT(), video.getMChannel().getMPublishedAtRaw());
            values.put(Companion.getCHANNEL_COLUMN_THUMBNAIL(), video.getMChannel().getMThumbnailUrl());
            values.put(Companion.getCHANNEL_COLUMN_TITLE(), video.getMChannel().getMTitle());
            values.put(Companion.getCHANNEL_COLUMN_URL(), video.getMChannel().getMChannelUrl());
            db.insert(Companion.getVIDEOS_TABLE_NAME(), null, values);
            // Closing here means the next call through this helper reopens the database.
            db.close();
            return true;
        }catch(Exception e) {
            return false;
        }
    }

    /**
     * Any row whose primary key matches counts as bookmarked.
     */
    private final boolean isVideoBookmarked(int videoId) {
        String sql = "SELECT * FROM " + Companion.getVIDEOS_TABLE_NAME() + " WHERE " + Companion.getVIDEOS_COLUMN_VIDEO_ID() + " = '"  + videoId + "'";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
        }

    /**
     * Deleting an id that has no row removes zero rows and still returns true, because only an
     * exception yields false.
     */
    private final boolean deleteVideoBookmark(int videoId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(Companion.getVIDEOS_TABLE_NAME(),Companion.getVIDEOS_COLUMN_VIDEO_ID() + " = ?",new String[]{String.valueOf(videoId)});
            db.close();
            return true;
        }catch(Exception e) {
            return false;
        }
    }

    /**
     * An empty table makes moveToFirst return false, so the result is an empty list, never null.
     */
    private final ArrayList<Video> readAllVideos() {
        ArrayList<Video> videos = new ArrayList<Video>();
        String sql = "SELECT * FROM " + Companion.getVIDEOS_TABLE_NAME();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        if(cursor.moveToFirst()) {
            do{
                Video video = this.readVideoFromCursor(cursor);
                videos.add(video);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return videos;
    }

    /**
     * The cursor must already sit on a row. Values are looked up by column name, so column order
     * in the table does not matter. The channel is rebuilt from that same row's channel columns.
     */
    private final Video readVideoFromCursor(Cursor cursor) {

        Channel channel = new Channel(
                cursor.getInt(cursor.getColumnIndex(Companion.getCHANNEL_COLUMN_ID())),
                cursor.getString(cursor.getColumnIndex(Companion.getCHANNEL_COLUMN_TITLE())),
                cursor.getString(cursor.getColumnIndex(Companion.getCHANNEL_COLUMN_DESCRIPTION())),
                cursor.getString(cursor.getColumnIndex(Companion.getCHANNEL_COLUMN_URL())),
                cursor.getString(cursor.getColumnIndex(Companion.getCHANNEL_COLUMN_THUMBNAIL())),
                cursor.getString(cursor.getColumnIndex(Companion.getCHANNEL_COLUMN_PUBLISHED_AT()))
        );

        return new Video(
                cursor.getInt(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_VIDEO_ID())),
                cursor.getString(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_ID())),
                cursor.getString(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_TITLE())),
                cursor.getString(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_DESCRIPTION())),
                cursor.getInt(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_DURATION())),
                cursor.getString(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_THUMBNAIL())),
                cursor.getString(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_PUBLISHED_AT())),
                cursor.getInt(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_VIEW_COUNT())),
                cursor.getString(cursor.getColumnIndex(Companion.getVIDEOS_COLUMN_VIDEO_PREVIEW())),
                channel
        );
    }

    /* IDBHelper */

    @Override
    public void saveSubscriptions(ArrayList<Subscription> subscriptionList, IDBHelper.SubscriptionDBCallback callback) {
        // The callback runs on the calling thread before this method returns.
        if(this.insertSubscriptions(subscriptionList)) {
            callback.onSuccess();
        }else{
            callback.onError();
        }
    }

    @Override
    public void getSubscriptions(boolean containOnlyFollowedSubscriptions, IDBHelper.SubscriptionDBHelperSubscriptionsCallback callback) {
        // readAll is false, so the flag chooses the filter: true returns rows with subscribed = 1,
        // false returns rows with subscribed = 0.
        callback.onSuccess(this.readSubscriptions(false, containOnlyFollowedSubscriptions));
    }

    @Override
    public void getSubscriptions(IDBHelper.SubscriptionDBHelperSubscriptionsCallback callback) {
        // readAll is true, so every stored subscription comes back, followed or not; the second
        // argument has no effect.
        callback.onSuccess(readSubscriptions(true, true));
    }

    @Override
    public boolean modifySubscription(int subscriptionId, boolean subscribed) {
        // Delegates directly and passes the helper's boolean through without a callback.
        return this.modifySubscriptionSync(subscriptionId,subscribed);
    }

    @Override
    public boolean isSubscribed(int subscriptionId) {
        // A stored row counts only while its subscribed flag is 1.
        String sql = "SELECT * FROM " + Companion.getSUBSCRIPTION_TABLE_NAME() + " WHERE " + Companion.getSUBSCRIPTION_COLUMN_ID() + " = ? AND " + Companion.getSUBSCRIPTION_COLUMN_SUBSCRIBED() + " = 1";
        // The id is bound as an argument instead of being joined into the SQL text.
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(subscriptionId)});
        boolean subscribed = cursor.getCount() > 0;
        cursor.close();
        return subscribed;
    }

    /**
     * The subscription id is the integer primary key, so one row per id; the title is text and the
     * flag is an int.
     */
    private final void createSubscriptionsTable(SQLiteDatabase database) {
        String sql = new SQLTableMaker(Companion.getSUBSCRIPTION_TABLE_NAME())
                .addPrimaryKey(Companion.getSUBSCRIPTION_COLUMN_ID(), ColumnTypes.ColumnType.Int)
                .addText(Companion.getSUBSCRIPTION_COLUMN_TITLE())
                .addInt(Companion.getSUBSCRIPTION_COLUMN_SUBSCRIBED())
                .make();
        if(database != null) database.execSQL(sql);
    }

    /**
     * Inserts one row per element with no transaction. If an exception is thrown midway, the rows
     * already inserted stay. An id that is already stored leaves the old row in place, because
     * insert returns -1 instead of throwing. An empty list inserts nothing and returns true.
     */
    private final boolean insertSubscriptions(ArrayList<Subscription> subscriptions) {
        try{
            SQLiteDatabase database = this.getWritableDatabase();
            for(Subscription subscription:subscriptions) {
                ContentValues values    = new ContentValues();
                // Booleans are stored as 1 or 0 to match the filters in isSubscribed and
                // readSubscriptions.
                int subscribed          = subscription.getSubscribed() ? 1:0;
                values.put(Companion.getSUBSCRIPTION_COLUMN_ID(),subscription.getId());
                values.put(Companion.getSUBSCRIPTION_COLUMN_TITLE(),subscription.getTitle());
                values.put(Companion.getSUBSCRIPTION_COLUMN_SUBSCRIBED(),subscribed);
                database.insert(Companion.getSUBSCRIPTION_TABLE_NAME(),null,values);
            }
            database.close();
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * True for any stored row with this id, whatever its subscribed flag.
     */
    private final boolean isSavedSubscription(int subscriptionId) {
        String sql = "SELECT * FROM " + Companion.getSUBSCRIPTION_TABLE_NAME() + " WHERE " + Companion.getSUBSCRIPTION_COLUMN_ID() + " = '" + subscriptionId + "'";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    // readAll skips the subscribed filter; otherwise followedOnly picks subscribed (1) or not (0)
    private final ArrayList<Subscription> readSubscriptions(boolean readAll, boolean followedOnly) {
        ArrayList<Subscription> subscriptions = new ArrayList<Subscription>();

        // Example: readAll false and followedOnly false produce a WHERE clause that compares
        // subscribed to 0.
        String sql = "SELECT * FROM " + Companion.getSUBSCRIPTION_TABLE_NAME();
        if(!readAll) {
            sql += " WHERE " + Companion.getSUBSCRIPTION_COLUMN_SUBSCRIBED() + " = ";
            if(followedOnly) {
                sql += " 1";
            }else{
                sql += " 0";
            }
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        if(cursor.moveToFirst()) {
            do{
                Subscription subscription = this.readSubscriptionFromCursor(cursor);
                subscriptions.add(subscription);
            }while (cursor.moveToNext());
        }
        cursor.close();
        // Closing the database here means later calls reopen it through getReadableDatabase or
        // getWritableDatabase.
        db.close();
        return subscriptions;
    }

    private final Subscription readSubscriptionFromCursor(Cursor cursor) {
        int id      = cursor.getInt(cursor.getColumnIndex(Companion.getSUBSCRIPTION_COLUMN_ID()));
        String title = cursor.getString(cursor.getColumnIndex(Companion.getSUBSCRIPTION_COLUMN_TITLE()));
        // Any stored value other than 1 reads as false.
        boolean subscribed = cursor.getInt(cursor.getColumnIndex(Companion.getSUBSCRIPTION_COLUMN_SUBSCRIBED())) == 1;
        return new Subscription(id,title,subscribed);
    }

    /**
     * UPDATE only changes existing rows. An id that was never saved changes nothing, yet the
     * method still returns true, since only an exception yields false.
     */
    private final boolean modifySubscriptionSync(int subscriptionId, boolean subscribed) {
        try {
            String sql = "UPDATE " + Companion.getSUBSCRIPTION_TABLE_NAME() + " SET " + Companion.getSUBSCRIPTION_COLUMN_SUBSCRIBED() + " = " + (subscribed ? 1:0) + " WHERE " + Companion.getSUBSCRIPTION_COLUMN_ID() + " = " + subscriptionId;
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(sql);
            db.close();
            return true;
        }catch(Exception e) {
            return false;
        }
    }

    @Override
    public void saveVideo(Video video, IDBHelper.VideoDBHelperCallback callback) {
        // onSuccess runs only when insertVideo returned true; any exception during the insert
        // leads to onError.
        if(this.insertVideo(video)) {
            callback.onSuccess();
        }else {
            callback.onError();
        }
    }

    @Override
    public void isBookmarked(int videoId, IDBHelper.VideoDBHelperCallback callback) {
        // onError here means "no matching row" as well as failure, so callers must read onError as
        // "not bookmarked".
        if(isVideoBookmarked(videoId)) {
            callback.onSuccess();
        }else {
            callback.onError();
        }
    }

    @Override
    public void deleteBookmark(int videoId, IDBHelper.VideoDBHelperCallback callback) {
        // Removing an id that has no row still reports onSuccess, because deleteVideoBookmark
        // returns true.
        if(deleteVideoBookmark(videoId)) {
            callback.onSuccess();
        }else {
            callback.onError();
        }
    }

    @Override
    public void getBookmarkedVideos(IDBHelper.VideoDBHelperVideosCallback callback) {
        // The list can be empty but is never null, and it is passed straight to the callback.
        callback.onSuccess(readAllVideos());
    }

    public static final class Companion {

        /**
         * A private constructor keeps the Companion field as the only instance.
         */
        private Companion() {}

        /**
         * Each getter returns the matching private constant of the outer class unchanged.
         */
        private final int getDATABASE_VERSION() {
            return DBHelper.DATABASE_VERSION;
        }

        private final String getBOOKMARKS_TABLE_NAME() {
            return DBHelper.BOOKMARKS_TABLE_NAME;
        }

        private final String getVIDEOS_TABLE_NAME() {
            return DBHelper.VIDEOS_TABLE_NAME;
        }

        private final String getSUBSCRIPTION_TABLE_NAME() {
            return DBHelper.SUBSCRIPTION_TABLE_NAME;
        }

        private final String getCHANNEL_COLUMN_ID() {
            return DBHelper.CHANNEL_COLUMN_ID;
        }

        private final String getCHANNEL_COLUMN_TITLE() {
            return DBHelper.CHANNEL_COLUMN_TITLE;
        }

        private final String getCHANNEL_COLUMN_DESCRIPTION() {
            return DBHelper.CHANNEL_COLUMN_DESCRIPTION;
        }

        private final String getCHANNEL_COLUMN_URL() {
            return DBHelper.CHANNEL_COLUMN_URL;
        }

        private final String getCHANNEL_COLUMN_THUMBNAIL() {
            return DBHelper.CHANNEL_COLUMN_THUMBNAIL;
        }

        private final String getCHANNEL_COLUMN_PUBLISHED_AT() {
            return DBHelper.CHANNEL_COLUMN_PUBLISHED_AT;
        }

        private final String getVIDEOS_COLUMN_VIDEO_ID() {
            return DBHelper.VIDEOS_COLUMN_VIDEO_ID;
        }

        private final String getVIDEOS_COLUMN_ID() {
            return DBHelper.VIDEOS_COLUMN_ID;
        }

        private final String getVIDEOS_COLUMN_TITLE() {
            return DBHelper.VIDEOS_COLUMN_TITLE;
        }

        private final String getVIDEOS_COLUMN_DESCRIPTION() {
            return DBHelper.VIDEOS_COLUMN_DESCRIPTION;
        }

        private final String getVIDEOS_COLUMN_DURATION() {
            return DBHelper.VIDEOS_COLUMN_DURATION;
        }

        private final String getVIDEOS_COLUMN_THUMBNAIL() {
            return DBHelper.VIDEOS_COLUMN_THUMBNAIL;
        }

        private final String getVIDEOS_COLUMN_PUBLISHED_AT() {
            return DBHelper.VIDEOS_COLUMN_PUBLISHED_AT;
        }

        private final String getVIDEOS_COLUMN_VIEW_COUNT() {
            return DBHelper.VIDEOS_COLUMN_VIEW_COUNT;
        }

        private final String getVIDEOS_COLUMN_VIDEO_PREVIEW() {
            return DBHelper.VIDEOS_COLUMN_VIDEO_PREVIEW;
        }

        private final String getSUBSCRIPTION_COLUMN_ID() {
            return DBHelper.SUBSCRIPTION_COLUMN_ID;
        }

        private final String getSUBSCRIPTION_COLUMN_TITLE() {
            return DBHelper.SUBSCRIPTION_COLUMN_TITLE;
        }

        private final String getSUBSCRIPTION_COLUMN_SUBSCRIBED() {
            return DBHelper.SUBSCRIPTION_COLUMN_SUBSCRIBED;
        }

    }

}
