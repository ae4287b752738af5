// Stand-in for the maker's rate-us library (not served by any registry): a dialog with the app name,
// the given colours and a rate button that opens the store page of the given package.
package com.gardevia.rateus.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RateUsDialog implements RateUsDialogContract {
    private final Context context;
    private final String appName;
    private final String packageName;
    private int primaryColor;
    private int secondaryColor;
    private int buttonColor;
    private boolean dismissed;

    RateUsDialog(Context context, String appName, String packageName) {
        this.context = context;
        this.appName = appName;
        this.packageName = packageName;
    }

    public RateUsDialog withPrimaryColor(int color) {
        primaryColor = color;
        return this;
    }

    public RateUsDialog withSecondaryColor(int color) {
        secondaryColor = color;
        return this;
    }

    public RateUsDialog withButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    public RateUsDialogContract show(final RateUsCallback callback) {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(secondaryColor);
        TextView title = new TextView(context);
        title.setText("Rate " + appName);
        title.setTextColor(primaryColor);
        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setBackgroundColor(buttonColor);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getSharedPreferences(RateUsBuilder.PREFS, Context.MODE_PRIVATE).edit().putBoolean(RateUsBuilder.RATED, true).apply();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                dialog.dismiss();
            }
        });
        layout.addView(title);
        layout.addView(rate);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed = true;
                callback.onDismissed();
            }
        });
        dialog.show();
        return this;
    }

    @Override
    public boolean isDismissed() {
        return dismissed;
    }
}
