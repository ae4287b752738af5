package com.gardevia.appslist.data.local;

import android.content.Context;
import android.util.Log;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.gardevia.appslist.model.AppEntity;
import com.gardevia.appslist.data.AppParser;
import com.gardevia.appslist.data.AppsDataSource;
import com.gardevia.appslist.util.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONObject;

@Metadata(
   d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J(\u0010\u0007\u001a\u00020\b2\u0016\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u00060\nj\b\u0012\u0004\u0012\u00020\u0006`\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016J \u0010\u000e\u001a\u00020\b2\u0016\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\u00100\nj\b\u0012\u0004\u0012\u00020\u0010`\u000bH\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"},
   d2 = {"Lcom/gardevia/appslist/data/local/LocalDataSource;", "Lcom/gardevia/appslist/data/AppsDataSource;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "SHARED_APPS", "", "getApps", "", "ignoreApps", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "callback", "Lcom/gardevia/appslist/data/AppsDataSource$GetAppsCallback;", "saveApps", "apps", "Lcom/gardevia/appslist/model/AppEntity;", "Companion", "appslist_release"}
)
public final class LocalDataSource implements AppsDataSource {
   private final String SHARED_APPS = "muo_apps";
   private static AppsDataSource INSTANCE;
   public static final LocalDataSource.Companion Companion = new LocalDataSource.Companion(null);

   @Override
   public void saveApps(ArrayList<AppEntity> apps) {
      Intrinsics.checkParameterIsNotNull(apps, "apps");

      try {
         String json = AppParser.instance.toJson(apps).toString();
         Intrinsics.checkExpressionValueIsNotNull(json, "AppParser.toJson(apps).toString()");
         SharedPrefs.instance.putString(this.SHARED_APPS, json);
      } catch (Exception e) {
         Log.e("ololo", "Can't parse apps to json");
      }

   }

   @Override
   public void getApps(ArrayList<String> ignoreApps, AppsDataSource.GetAppsCallback callback) {
      Intrinsics.checkParameterIsNotNull(ignoreApps, "ignoreApps");
      Intrinsics.checkParameterIsNotNull(callback, "callback");

      try {
         boolean hasApps = false;
         String stored = SharedPrefs.instance.getString(this.SHARED_APPS);
         if(stored.length() > 0) {
            hasApps = true;
         }

         if(hasApps) {
            JSONObject apps = new JSONObject(SharedPrefs.instance.getString(this.SHARED_APPS));
            callback.onSuccess(AppParser.instance.fromJson(ignoreApps, apps));
         }
      } catch (Exception e) {
         Log.e("ololo", "Apps parse exception " + e.getMessage());
      }

   }

   public LocalDataSource(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      SharedPrefs.instance.initialize(context);
   }

   @Metadata(
      d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000bR\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\f"},
      d2 = {"Lcom/gardevia/appslist/data/local/LocalDataSource$Companion;", "", "()V", "INSTANCE", "Lcom/gardevia/appslist/data/AppsDataSource;", "getINSTANCE", "()Lcom/gardevia/appslist/data/AppsDataSource;", "setINSTANCE", "(Lcom/gardevia/appslist/data/AppsDataSource;)V", "getInstance", "context", "Landroid/content/Context;", "appslist_release"}
   )
   public static final class Companion {
      private final AppsDataSource getINSTANCE() {
         return LocalDataSource.INSTANCE;
      }

      private final void setINSTANCE(AppsDataSource instance) {
         LocalDataSource.INSTANCE = instance;
      }

      public final AppsDataSource getInstance(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Companion companion = this;
         if(companion.getINSTANCE() == null) {
            companion.setINSTANCE(new LocalDataSource(context));
         }

         AppsDataSource instance = companion.getINSTANCE();
         if(instance == null) {
            Intrinsics.throwNpe();
         }

         return instance;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
