// Stand-in for com.youth.banner.loader.ImageLoader of the banner library 1.4.x (not served):
// the image loader a Banner asks to fill each page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
