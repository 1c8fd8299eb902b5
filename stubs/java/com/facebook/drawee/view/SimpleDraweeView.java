// Stand-in for Fresco's SimpleDraweeView (image view), written for this project: only the members the app calls.
package com.facebook.drawee.view;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the uri of its image. Local images (content, file and resource uris)
 * are shown; remote ones (http) are not downloaded, so the view keeps what it shows.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        // A null uri also leaves the old image in place; in Fresco, setting a null uri clears the
        // view.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            super.setImageURI(uri);
        }
    }
}
