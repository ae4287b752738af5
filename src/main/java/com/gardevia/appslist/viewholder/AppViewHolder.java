/*
 * Binds one app row: its name, text colour, optional typeface, background and a Picasso-loaded
 * icon. Taps are reported to the listener by adapter position.
 */
package com.gardevia.appslist.viewholder;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevia.appslist.R;
import com.gardevia.appslist.contract.AppVHListener;
import com.gardevia.appslist.model.AppEntity;
import com.squareup.picasso.Picasso;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final ImageView icon;

    public AppViewHolder(View view, final AppVHListener listener) {
        super(view);
        name = view.findViewById(R.id.app_name);
        icon = view.findViewById(R.id.app_icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after inserts or moves.
                // It is -1 once the row has left the adapter.
                listener.onClick(getAdapterPosition());
            }
        });
    }

    // background is a drawable or a theme attribute that names one
    public void bind(AppEntity app, int background, int textColor, Typeface typeface) {
        TypedValue value = new TypedValue();
        // resolveAttribute returns true only when background is an attribute defined in the theme.
        // value.resourceId then holds the drawable it points to; otherwise background is used
        // directly as a drawable id.
        boolean isAttr = itemView.getContext().getTheme().resolveAttribute(background, value, true);
        itemView.setBackgroundResource(isAttr ? value.resourceId : background);
        name.setText(app.name);
        name.setTextColor(textColor);
        // A null typeface leaves the view's current typeface in place.
        if (typeface != null) name.setTypeface(typeface);
        if (!app.iconUrl.isEmpty()) Picasso.get().load(app.iconUrl).into(icon);
    }
}
