/*
 * An ImageView that loads one url at a time through a Volley ImageLoader. setImageUrl clears the
 * picture, cancels any earlier request and starts a new one. The callbacks take effect only while
 * their url is still the view's current one. The observer is set separately and hears of success
 * or failure for the current url only.
 */
package com.branerix.photoeditor.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * The picture of a news feed row: loads its url through a Volley ImageLoader and tells an observer whether the load
 * worked. A new url cancels the load of the previous one, so a recycled row shows its own picture.
 */
public class FeedImageView extends ImageView {

    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    private ResponseObserver observer;
    /**
     * The live request, kept so that a new url can cancel it.
     */
    private ImageLoader.ImageContainer container;
    private String url;

    public FeedImageView(Context context) {
        super(context);
    }

    public FeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResponseObserver(ResponseObserver observer) {
        this.observer = observer;
    }

    public void setImageUrl(final String url, ImageLoader imageLoader) {
        // The same url with a live request is left alone, so rebinding an unchanged row does not
        // blank it and load it again.
        if (url != null && url.equals(this.url) && container != null) {
            return;
        }
        if (container != null) {
            container.cancelRequest();
            container = null;
        }
        this.url = url;
        // Clearing first keeps a recycled row from showing the previous row's picture while the
        // new one loads. A null or empty url leaves the view blank with no request.
        setImageBitmap(null);
        if (url == null || url.isEmpty()) {
            return;
        }
        container = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can answer at once with a null bitmap when the image is not cached, then
                // again with the bitmap, and the null answer is ignored. The url check drops
                // answers for a url the view no longer shows.
                if (response.getBitmap() != null && url.equals(FeedImageView.this.url)) {
                    setImageBitmap(response.getBitmap());
                    if (observer != null) {
                        observer.onSuccess();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (observer != null && url.equals(FeedImageView.this.url)) {
                    observer.onError();
                }
            }
        });
    }
}
