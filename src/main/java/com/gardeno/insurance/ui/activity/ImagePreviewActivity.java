/*
 * Shows each URL from the intent as a full-screen page with a "current / total" label. onCreate
 * reads the extras, replacing a missing list with an empty one and an out-of-range start index
 * with 0, then sets the pager to the start page. ImagePagerAdapter builds one ImageView per page
 * on demand and loads it through Glide with an x-auth header; the page listener keeps the label in
 * step.
 */
package com.gardeno.insurance.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.user.ISUserManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Full-screen pager over the media URLs in the "mediaURLs" extra, opened at "startIndex". The
 * images are loaded with the user's x-auth token.
 */
public class ImagePreviewActivity extends BaseActivity {

    public static final String EXTRA_MEDIA_URLS = "mediaURLs";
    public static final String EXTRA_START_INDEX = "startIndex";

    private ArrayList<String> arrMediaURL;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // A missing extra becomes an empty list, so the pager has zero pages and the label stays
        // blank.
        arrMediaURL = getIntent().getStringArrayListExtra(EXTRA_MEDIA_URLS);
        if (arrMediaURL == null) {
            arrMediaURL = new ArrayList<>();
        }
        int startIndex = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
        // An index outside the list falls back to the first page: start 5 with 3 URLs opens page
        // 0.
        if (startIndex < 0 || startIndex >= arrMediaURL.size()) {
            startIndex = 0;
        }

        tvIndex = findViewById(R.id.tv_image_preview_index);
        ViewPager viewPager = findViewById(R.id.vp_image_preview);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps without animation; the label is also set directly because the listener reports
        // only page changes and page 0 is already current.
        viewPager.setCurrentItem(startIndex, false);
        showIndex(startIndex);

        findViewById(R.id.btn_image_preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showIndex(int position) {
        if (arrMediaURL.isEmpty()) {
            tvIndex.setText("");
        } else {
            // Position is zero-based, so position 0 of 3 URLs reads "1 / 3"; Locale.US keeps the
            // digits ASCII.
            tvIndex.setText(String.format(Locale.US, "%d / %d", position + 1, arrMediaURL.size()));
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrMediaURL.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem added and returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The media URLs need the same x-auth header as ISMediaDataModel.showToImageView.
            String szToken = ISUserManager.sharedInstance().authToken;
            // A missing token is sent as an empty x-auth value.
            LazyHeaders lazyHeaders = new LazyHeaders.Builder()
                    .addHeader("x-auth", szToken == null ? "" : szToken)
                    .build();
            // Glide.with(activity) ties the load to this activity's lifecycle; the placeholder
            // shows until the image arrives.
            Glide.with(ImagePreviewActivity.this)
                    .load(new GlideUrl(arrMediaURL.get(position), lazyHeaders))
                    .placeholder(R.drawable.placeholder_image)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps, the same view instantiateItem added.
            container.removeView((View) object);
        }
    }
}
