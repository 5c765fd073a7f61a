/*
 * Contract for showing the image at a URL in an ImageView.
 */
package com.gardeno.insurance.tools;

import android.widget.ImageView;

public interface ImageLoader {

    public void loadImage(ImageView imageView, String imageUrl);
}
