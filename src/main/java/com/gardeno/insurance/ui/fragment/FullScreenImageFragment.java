/*
 * Reads the image URL from the arguments when the view is built, binds the views with ButterKnife,
 * and starts one Glide load into mediaImageView. The progress bar shows until Glide reports
 * success or failure. The auth token is read from the user manager at load time, not stored. The
 * toolbar's close button leaves through the activity's back handling.
 */
package com.gardeno.insurance.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.user.ISUserManager;

/**
 * Shows one image over the whole screen. A backend media URL is loaded with the x-auth header,
 * as ISMediaDataModel does; any other URL is loaded as it is.
 */
public class FullScreenImageFragment extends BaseFragment {

    public static final String TAG = "FullScreenImageFragment";
    /**
     * Set by newInstance. A missing or empty value leaves the image blank with the spinner hidden.
     */
    private static final String ARG_IMAGE_URL = "imageUrl";

    @BindView(R.id.closeBtnToolbar)
    ImageView closeBtnToolbar;
    @BindView(R.id.mediaImageView)
    ImageView mediaImageView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public FullScreenImageFragment() {
    }

    public static FullScreenImageFragment newInstance(String imageUrl) {
        FullScreenImageFragment fragment = new FullScreenImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_image, container, false);
        // Binding must come before loadImage, which uses progressBar and mediaImageView.
        bindButterKnife(this, view);
        loadImage(getArguments() != null ? getArguments().getString(ARG_IMAGE_URL) : null);
        return view;
    }

    private void loadImage(String szUrl) {
        if (szUrl == null || szUrl.isEmpty()) {
            progressBar(progressBar, false);
            return;
        }
        progressBar(progressBar, true);

        Object model = szUrl;
        String szToken = ISUserManager.sharedInstance().authToken;
        // Only URLs starting with the API base URL get the header, so other hosts never receive
        // the token. With no token, the plain URL is loaded.
        if (szUrl.startsWith(ISUtilsGeneral.getApiBaseUrl()) && szToken != null) {
            model = new GlideUrl(szUrl, new LazyHeaders.Builder().addHeader("x-auth", szToken).build());
        }

        Glide.with(this)
                .load(model)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar(progressBar, false);
                        // Returning false lets Glide go on with its default handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar(progressBar, false);
                        return false;
                    }
                })
                .into(mediaImageView);
    }

    @OnClick(R.id.closeBtnToolbar)
    void closeBtnToolbarClick() {
        // Guards against a click arriving after the fragment has detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
