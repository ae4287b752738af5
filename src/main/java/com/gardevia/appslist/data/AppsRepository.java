package com.gardevia.appslist.data;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.gardevia.appslist.model.AppEntity;

import java.util.ArrayList;

@Metadata(
   d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0001\u0012\u0006\u0010\u0003\u001a\u00020\u0001\u00a2\u0006\u0002\u0010\u0004J(\u0010\t\u001a\u00020\n2\u0016\u0010\u000b\u001a\u0012\u0012\u0004\u0012\u00020\f0\u0006j\b\u0012\u0004\u0012\u00020\f`\b2\u0006\u0010\r\u001a\u00020\u000eH\u0016J \u0010\u000f\u001a\u00020\n2\u0016\u0010\u0010\u001a\u0012\u0012\u0004\u0012\u00020\u00070\u0006j\b\u0012\u0004\u0012\u00020\u0007`\bH\u0016R\u001e\u0010\u0005\u001a\u0012\u0012\u0004\u0012\u00020\u00070\u0006j\b\u0012\u0004\u0012\u00020\u0007`\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0001X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0003\u001a\u00020\u0001X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"},
   d2 = {"Lcom/gardevia/appslist/data/AppsRepository;", "Lcom/gardevia/appslist/data/AppsDataSource;", "mLocalDataSource", "mRemoteDataSource", "(Lcom/gardevia/appslist/data/AppsDataSource;Lcom/gardevia/appslist/data/AppsDataSource;)V", "mApps", "Ljava/util/ArrayList;", "Lcom/gardevia/appslist/model/AppEntity;", "Lkotlin/collections/ArrayList;", "getApps", "", "ignoreApps", "", "callback", "Lcom/gardevia/appslist/data/AppsDataSource$GetAppsCallback;", "saveApps", "apps", "Companion", "appslist_release"}
)
public final class AppsRepository implements AppsDataSource {
   private ArrayList<AppEntity> mApps;
   private AppsDataSource mLocalDataSource;
   private AppsDataSource mRemoteDataSource;
   private static AppsDataSource INSTANCE;
   public static final AppsRepository.Companion Companion = new AppsRepository.Companion(null);

   // Returns the cached list if there is one; otherwise loads the local copy and refreshes it from the remote source.
   @Override
   public void getApps(ArrayList<String> ignoreApps, final AppsDataSource.GetAppsCallback callback) {
      Intrinsics.checkParameterIsNotNull(ignoreApps, "ignoreApps");
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      if(this.mApps.size() > 0) {
         callback.onSuccess(this.mApps);
      } else {
         this.mLocalDataSource.getApps(ignoreApps, new AppsDataSource.GetAppsCallback() {
            @Override
            public void onSuccess(ArrayList<AppEntity> apps) {
               Intrinsics.checkParameterIsNotNull(apps, "apps");
               AppsRepository.this.mApps = apps;
               callback.onSuccess(apps);
            }

            @Override
            public void onError(String e) {
            }
         });
         this.mRemoteDataSource.getApps(ignoreApps, new AppsDataSource.GetAppsCallback() {
            @Override
            public void onSuccess(ArrayList<AppEntity> apps) {
               Intrinsics.checkParameterIsNotNull(apps, "apps");
               AppsRepository.this.saveApps(apps);
               AppsRepository.this.mApps = apps;
               callback.onSuccess(apps);
            }

            @Override
            public void onError(String e) {
               // Only report the failure when nothing could be loaded at all.
               if(AppsRepository.this.mApps.size() == 0) {
                  callback.onError(e);
               }

            }
         });
      }

   }

   @Override
   public void saveApps(ArrayList<AppEntity> apps) {
      Intrinsics.checkParameterIsNotNull(apps, "apps");
      this.mLocalDataSource.saveApps(apps);
   }

   public AppsRepository(AppsDataSource mLocalDataSource, AppsDataSource mRemoteDataSource) {
      Intrinsics.checkParameterIsNotNull(mLocalDataSource, "mLocalDataSource");
      Intrinsics.checkParameterIsNotNull(mRemoteDataSource, "mRemoteDataSource");
      this.mLocalDataSource = mLocalDataSource;
      this.mRemoteDataSource = mRemoteDataSource;
      this.mApps = new ArrayList<>();
   }

   @Metadata(
      d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\t\u001a\u00020\nJ\u0016\u0010\u000b\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\u0004R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u000e"},
      d2 = {"Lcom/gardevia/appslist/data/AppsRepository$Companion;", "", "()V", "INSTANCE", "Lcom/gardevia/appslist/data/AppsDataSource;", "getINSTANCE", "()Lcom/gardevia/appslist/data/AppsDataSource;", "setINSTANCE", "(Lcom/gardevia/appslist/data/AppsDataSource;)V", "destroyInstance", "", "getInstance", "local", "remote", "appslist_release"}
   )
   public static final class Companion {
      private final AppsDataSource getINSTANCE() {
         return AppsRepository.INSTANCE;
      }

      private final void setINSTANCE(AppsDataSource instance) {
         AppsRepository.INSTANCE = instance;
      }

      public final AppsDataSource getInstance(AppsDataSource local, AppsDataSource remote) {
         Intrinsics.checkParameterIsNotNull(local, "local");
         Intrinsics.checkParameterIsNotNull(remote, "remote");
         AppsRepository.Companion companion = this;
         if(companion.getINSTANCE() == null) {
            companion.setINSTANCE(new AppsRepository(local, remote));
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
