/*
 * Shows an interactive Street View panorama for one location. newInstance stores the latitude and
 * longitude in the arguments bundle, and onCreate reads them back into latLng. onCreateView adds a
 * child SupportStreetViewPanoramaFragment and requests its panorama asynchronously. When the
 * panorama is ready it moves to latLng with gestures and navigation enabled, and the close icon
 * goes back through the host activity's back handling.
 */
package com.gardeno.insurance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.gardeno.insurance.R;

public class StreetViewFragment extends BaseFragment implements OnStreetViewPanoramaReadyCallback
{
    public static final String TAG = "StreetViewFragment";

    /**
     * Argument keys shared by newInstance and initArguments.
     */
    public static final String LOCATION_LATITUDE = "LOCATION_LATITUDE";
    public static final String LOCATION_LONGITUDE = "LOCATION_LONGITUDE";

    @BindView(R.id.iv_close_screen)
    ImageView ivCloseScreen;


    private AppCompatActivity mActivity;
    private LatLng latLng;
    private View mView;
    private SupportStreetViewPanoramaFragment streetViewFragment;


    public StreetViewFragment()
    {
        // Required empty public constructor
    }


    /**
     * Only the coordinates are stored, as two doubles in the arguments bundle, so the location
     * survives fragment recreation.
     */
    public static StreetViewFragment newInstance(LatLng latLng)
    {
        StreetViewFragment fragment = new StreetViewFragment();
        Bundle args = new Bundle();
        args.putDouble(LOCATION_LATITUDE, latLng.latitude);
        args.putDouble(LOCATION_LONGITUDE, latLng.longitude);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the panorama becomes ready, because onStreetViewPanoramaReady reads
        // latLng.
        initArguments();

        mActivity = (AppCompatActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_street_view, container, false);
        bindButterKnife(this, mView);

        initStreetView();
        ivCloseScreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mActivity.onBackPressed();
            }
        });

        return mView;
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama)
    {
        // latLng is null only when the fragment had no arguments, and the panorama then keeps its
        // default position.
        if (latLng == null)
        {
            return;
        }
        streetViewPanorama.setPosition(latLng);
        streetViewPanorama.setStreetNamesEnabled(true);
        streetViewPanorama.setPanningGesturesEnabled(true);
        streetViewPanorama.setZoomGesturesEnabled(true);
        streetViewPanorama.setUserNavigationEnabled(true);
        // Turns the camera to tilt 20 and bearing 20 while keeping the panorama's current zoom,
        // animated over 2000 ms.
        StreetViewPanoramaCamera streetViewPanoramaCamera = new StreetViewPanoramaCamera.Builder()
                .orientation(new StreetViewPanoramaOrientation(20, 20))
                .zoom(streetViewPanorama.getPanoramaCamera().zoom)
                .build();
        streetViewPanorama.animateTo(streetViewPanoramaCamera, 2000);
    }


    private void initStreetView()
    {
        FragmentManager fm = getChildFragmentManager();
        // If a child panorama already sits in the container it is reused, so a second one is not
        // added.
        streetViewFragment = (SupportStreetViewPanoramaFragment) fm.findFragmentById(R.id.container_street_view);

        if (streetViewFragment == null)
        {
            streetViewFragment = SupportStreetViewPanoramaFragment.newInstance();
            streetViewFragment.getStreetViewPanoramaAsync(this);

            fm.beginTransaction().replace(R.id.container_street_view, streetViewFragment).commit();
        }


    }

    private void initArguments()
    {
        if (getArguments() != null)
        {
            // getDouble returns 0.0 for a missing key, so a bundle without these keys yields the
            // point 0,0.
            double latitude = getArguments().getDouble(LOCATION_LATITUDE);
            double longitude = getArguments().getDouble(LOCATION_LONGITUDE);

            latLng = new LatLng(latitude, longitude);
        }
    }
}
