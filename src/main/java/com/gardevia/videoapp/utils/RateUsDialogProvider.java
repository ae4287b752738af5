package com.gardevia.videoapp.utils;

import android.content.Context;

import c.g_2;
import kotlin.jvm.internal.Intrinsics;

import com.gardevia.rateus.base.RateUsBuilder;
import com.gardevia.rateus.base.RateUsDialog;
import com.gardevia.videoapp.R;

@g_2(
        a = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006J\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\b",
        b = {"Lcom/gardevia/videoapp/utils/TechTVRateUtil;", "", "()V", "getDialog", "Lcom/gardevia/rateus/base/RateUsDialogContract;", "context", "Landroid/content/Context;", "tryShowRateUs", "app_release"}
)
public final class RateUsDialogProvider {
    public final static RateUsDialogProvider INSTANCE = new RateUsDialogProvider();

    private RateUsDialogProvider() {

    }

    public final RateUsDialog buildRateDialog(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String appName = context.getString(R.string.app_name);
        Intrinsics.checkExpressionValueIsNotNull(appName, "context.getString(R.string.app_name)");
        RateUsDialog dialog = RateUsBuilder.INSTANCE.tryCreateDialog(context, appName, "com.gardevia.videoapp");
        if (dialog != null) {
            dialog = dialog.withPrimaryColor(TabStyles.INSTANCE.getPrimaryColor(context));
            if (dialog != null) {
                dialog = dialog.withSecondaryColor(TabStyles.INSTANCE.getSecondaryColor(context));
                if (dialog != null) {
                    return dialog.withButtonColor(TabStyles.INSTANCE.getPrimaryColor(context));
                }
            }
        }
        return null;
    }

    public final RateUsDialog buildDefaultRateDialog(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String appName = context.getString(R.string.app_name);
        Intrinsics.checkExpressionValueIsNotNull(appName, "context.getString(R.string.app_name)");
        return RateUsBuilder.INSTANCE.createDialog(context, appName, "com.gardevia.videoapp").withPrimaryColor(TabStyles.INSTANCE.getPrimaryColor(context)).withSecondaryColor(TabStyles.INSTANCE.getSecondaryColor(context)).withButtonColor(TabStyles.INSTANCE.getPrimaryColor(context));
    }
}
