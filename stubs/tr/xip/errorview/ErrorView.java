// Stand-in for tr.xip.errorview.ErrorView (not served by any registry): a title, a subtitle and a
// retry button.
package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorView extends LinearLayout {
    public interface OnRetryListener {
        void onRetry();
    }

    private final TextView title;
    private final TextView subtitle;
    private final Button retry;

    /**
     * No custom XML attributes are read here, unlike the real ErrorView, which styles its image,
     * title and subtitle from them.
     */
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        subtitle = new TextView(context);
        retry = new Button(context);
        retry.setText("Retry");
        addView(title);
        addView(subtitle);
        addView(retry);
    }

    public void setTitle(int res) {
        title.setText(res);
    }

    public void setSubtitle(int res) {
        subtitle.setText(res);
    }

    public void setOnRetryListener(final OnRetryListener listener) {
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });
    }

    // Shows or hides the retry button
    public void showRetryButton(boolean show) {
        retry.setVisibility(show ? VISIBLE : GONE);
    }
}
