/*
 * Dialog for creating a map marker. It loads the current user's marker types into a spinner, fills
 * an address label from the device's likeliest current place, and lets the user attach photos from
 * the camera or a picker. Each attachment is uploaded through ImageUploaderOnAmazon and recorded
 * in media. On confirm it reads the current location from CPGlobalData, validates the name, builds
 * a MarkerModel from the form, hands it to the OnAddMarkerListener given to setListener, and
 * dismisses. The GoogleApiClient connected in onCreate is disconnected in onDestroy.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.kymjs.rxvolley.client.HttpCallback;
import com.mvc.imagepicker.ImagePicker;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.MapGooglePlacePojoModel;
import com.gardeno.insurance.network.pojo.ResponseMarkerListPojoModel;
import com.gardeno.insurance.network.pojo.send_model.MarkerModel;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.FileHelper;
import com.gardeno.insurance.tools.ImageUploaderOnAmazon;
import com.gardeno.insurance.tools.UserTextValidator;
import com.gardeno.insurance.ui.activity.PermissionHelper;
import com.gardeno.insurance.ui.adapter.MarkerSpinnerCustomAdapter;
import com.utils.myutils.ConvertDateUtil;
import com.utils.myutils.DebugMessageUtils;
import com.utils.myutils.RandomHelperUtils;
import com.utils.myutils.ViewAnimUtils;
import com.utils.myutils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddMarkerDialogFragment extends DialogFragment implements View.OnClickListener {

    final static public String TAG = "AddMarkerDialogFragment";
    private Dialog dialog;
    private ProgressBar progressBar;
    private EditText nameTextView;
    private EditText descriptionTextView;
    private TextView address;
    private LinearLayout filesLayoutGroup;
    private Spinner markerTypeSpinner;
    /**
     * Type names by spinner position, filled in parallel with itemList so that index i names
     * itemList entry i.
     */
    String[] arrayString;

    private View mView;
    private GoogleApiClient mGoogleApiClient;
    private OnAddMarkerListener mListener;
    private File photoFile;
    private ImageUploaderOnAmazon imageUploader;
    /**
     * Created lazily and reused by initMarker, so a second confirm overwrites the same instance
     * instead of creating a new one.
     */
    private MarkerModel markerModel;
    /**
     * Uploaded attachments, created on the first successful upload; it stays null when nothing was
     * uploaded and is passed to the model as it is.
     */
    private List<MarkerModel.Medium> media;
    private Button positiveButton;

    private UserTextValidator validator;
    /**
     * One entry per marker type from the server, rebuilt by initSpinner; a spinner position
     * outside it means no type is chosen.
     */
    private List<SpinnerItem> itemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader is created here, before any view exists, so it is ready when a camera or
        // picker result reaches onActivityResult.
        initFileLoader();

        // The Places client is connected here and disconnected in onDestroy; initAddressPlaceAPI
        // queries it when the view is created.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_marker, container, false);
        filesLayoutGroup = (LinearLayout) view.findViewById(R.id.filesLayoutGroup);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        nameTextView = (EditText) view.findViewById(R.id.nameEditText);
        descriptionTextView = (EditText) view.findViewById(R.id.descriptionEditText);
        address = (TextView) view.findViewById(R.id.addressTextView);

        // Starts the marker type request, whose callback builds the spinner, and the current-place
        // lookup, which fills the address label.
        getMarkerListRequest(getContext());
        initAddressPlaceAPI(address);

        // dialog is set in onCreateDialog, which DialogFragment runs before onCreateView; onStart
        // later resets the height to wrap content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        Button takePhotoButton = (Button) view.findViewById(R.id.takePhotoButton);
        takePhotoButton.setOnClickListener(this);
        Button addFileButton = (Button) view.findViewById(R.id.addFileButton);
        addFileButton.setOnClickListener(this);
        ImageButton negativeButton = (ImageButton) view.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);
        positiveButton = (Button) view.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);

        // Kept so the marker list callback and setContentMargin can reach the view; onDestroyView
        // clears it.
        mView = view;
        return view;
    }

    private void initFileLoader() {
        imageUploader = new ImageUploaderOnAmazon(new ImageUploaderOnAmazon.OnPickImageUploadListener() {

            @Override
            public void filePrepareSuccess(File imageFile) {
                // Shows the progress bar while the prepared file uploads; both other callbacks
                // hide it.
                progressBar(true);
            }

            @Override
            public void imageUploadCompleted(File imageFile, String fileName, String url) {
                progressBar(false);
                // Adds a row to the attachment list and records the upload with the file's
                // last-modified time in milliseconds, the same time the row shows.
                addFileView(R.drawable.ic_image_icon, fileName, new Date(imageFile.lastModified()));
                if (media == null) {
                    media = new ArrayList<>();
                }
                media.add(new MarkerModel.Medium(fileName, url, imageFile.lastModified()));
            }

            @Override
            public void imageUploadFailed(File imageFile, String fileName) {
                progressBar(false);
            }
        });
    }

    private MarkerModel initMarker(LatLng myCurrentLatLng) {
        if (markerModel == null) {
            markerModel = new MarkerModel();
        }

        // The type name and icon URL are copied only when the spinner points at an existing
        // itemList entry; otherwise the marker keeps the values it already had.
        SpinnerItem item = getSpinnerItem();
        if (item != null) {
            markerModel.getMarker().setName(item.getText());
            markerModel.getMarker().setUrl(item.getAssetUrl());
        }

        markerModel.setName(nameTextView.getText().toString());
        markerModel.setLat(myCurrentLatLng.latitude);
        markerModel.setLng(myCurrentLatLng.longitude);
        markerModel.setDescription(descriptionTextView.getText().toString());
        markerModel.setAddress(address.getText().toString());

        // Each call assigns a fresh 37-character id drawn from the given characters, so the reused
        // model gets a new id on every confirm.
        markerModel.getMarker().setId(RandomHelperUtils.getRandomString(37, "-abcdefghijklmnopqrstuvwxyz-1234567890-"));
        // The creation time is stored as local time text in year-month-day, 24-hour form.
        markerModel.getMarker().setDate(ConvertDateUtil.convertDateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));

        markerModel.setMedia(media);

        return markerModel;
    }

    /**
     * Appends one attachment directly to the model's media list instead of to the media field.
     */
    private MarkerModel addMarkerMedia(String name, String url, long date) {
        if (markerModel == null) {
            markerModel = new MarkerModel();
        }

        markerModel.getMedia().add(new MarkerModel.Medium(name, url, date));
        return markerModel;
    }

    private String getSpinnerContent() {
        // Position p maps to arrayString[p - 1], so position 0 and any position past the array
        // return an empty string; with three types, position 2 gives arrayString[1].
        int markerTypeId = markerTypeSpinner.getSelectedItemPosition() - 1;
        if (markerTypeId < arrayString.length && markerTypeId >= 0) {
            return arrayString[markerTypeId];
        }

        return "";
    }

    private SpinnerItem getSpinnerItem() {
        // Unlike getSpinnerContent, this uses the position as the itemList index directly; with
        // three types, position 3 (the initial selection) returns null.
        int markerTypeId = markerTypeSpinner.getSelectedItemPosition();
        if (markerTypeId < itemList.size() && markerTypeId >= 0) {
            return itemList.get(markerTypeId);
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negativeButton:
                // Cancel closes the keyboard and hides the progress bar, then dismisses without
                // notifying the listener.
                hideKeyBoard(descriptionTextView);
                progressBar(false);
                dismiss();
                break;
            case R.id.positiveButton:
                checkMarker();
                break;
            case R.id.takePhotoButton:
                // Capture starts only if the camera permission check passes and some activity can
                // handle the capture intent; otherwise the click does nothing here.
                if (PermissionHelper.checkPermissionCamera(getActivity())) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // The camera writes the photo to this file and may return no data.
                        photoFile = new File(getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileHelper.getUriForFile(photoFile));
                        // Lets the camera app write to the content URI that FileHelper returns for
                        // photoFile.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Request code 234 is the only code that onActivityResult forwards to the
                        // uploader.
                        startActivityForResult(intent, 234);
                    }
                }
                break;
            case R.id.addFileButton:
                if (PermissionHelper.checkPermissionStorage(getActivity())) {
                    if (PermissionHelper.checkPermissionStorage(getActivity())) {
                        // The picker's result also arrives through onActivityResult.
                        ImagePicker.pickImage(this, "Select your image:");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void checkMarker() {
        // Without a current location the click does nothing and shows no message.
        LatLng myCurrentLatLng = CPGlobalData.getInstance().getCurrentLatLng();
        if (myCurrentLatLng != null) {
            if (validator == null) {
                validator = new UserTextValidator();
            }

            // The check uses the name field alone. The model is built and handed over only when
            // the check passes, and the dialog stays open if no listener is set.
            if (validator.validateUserName(nameTextView)) {
                MarkerModel markerModel = initMarker(myCurrentLatLng);
                if (mListener != null && markerModel != null) {
                    mListener.addMarker(markerModel);
                    hideKeyBoard(descriptionTextView);
                    dismiss();
                }
            } else {
                MyApplication.getInstance().showToast("Fill in the name field");
            }
        }
    }

    /**
     * Init  spinner
     */
    private void initSpinner(View parent, List<ResponseMarkerListPojoModel.Data> data) {
        // Sizes the name array to the response, so an empty list gives an empty spinner.
        arrayString = new String[data.size()];
        markerTypeSpinner = (Spinner) parent.findViewById(R.id.markerTypeSpinner);

        // Clears earlier entries so that a repeated response does not append duplicates.
        if (!itemList.isEmpty()) {
            itemList.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            ResponseMarkerListPojoModel.Data item = data.get(i);
            itemList.add(new SpinnerItem(item.getName(), item.getUrl()));
            arrayString[i] = item.getName();
        }

        MarkerSpinnerCustomAdapter myAdapter = new MarkerSpinnerCustomAdapter(getContext(), R.layout.spinner, arrayString, itemList);
        markerTypeSpinner.setAdapter(myAdapter);
        markerTypeSpinner.setPromptId(R.string.select_marker);
        // Selects the position equal to the number of types, one past the last itemList index, so
        // no type counts as chosen until the user picks one; with three types that is position 3.
        markerTypeSpinner.setSelection(arrayString.length);
        markerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a position inside itemList enables the confirm button; nothing in this
                // class disables it again.
                if (position < itemList.size()) {
                    positiveButton.setEnabled(true);

                    String spinnerText = itemList.get(position).getText();
                    MyApplication.getInstance().toastD(spinnerText);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        View spinnerContainer = parent.findViewById(R.id.spinnerContainer);
        // The spinner's container fades in only after the type list has been built.
        ViewAnimUtils.setVisibleFadeView(spinnerContainer);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stores the dialog in the field that onCreateView reads; the same style also serves as
        // the window animation style.
        dialog = new Dialog(getActivity(), R.style.DialogFragment);
        WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
        WMLP.copyFrom(dialog.getWindow().getAttributes());
        WMLP.windowAnimations = R.style.DialogFragment;

        View v = View.inflate(getActivity(), R.layout.dialog_fragment_add_marker, null);
        dialog.getWindow().setAttributes(WMLP);
        dialog.setContentView(v);

        final ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Runs once on the first layout and then removes itself. It moves the first child of the
        // content frame into a new ScrollView so that a tall form can scroll.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                ScrollView sv = new ScrollView(getContext());
                sv.addView(child);
                content.addView(sv);
            }
        });

        return dialog;
    }

    private void initAddressPlaceAPI(final TextView address) {
        // Without fine-location permission no lookup runs and the address label keeps its layout
        // state.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            progressBar(true);

            @SuppressWarnings("MissingPermission")
            PendingResult<PlaceLikelihoodBuffer> result = Places.PlaceDetectionApi.getCurrentPlace(mGoogleApiClient, null);
            result.setResultCallback(new ResultCallback<PlaceLikelihoodBuffer>() {
                @Override
                public void onResult(@NonNull PlaceLikelihoodBuffer likelyPlaces) {
                    progressBar(false);
                    List<PlaceLikelihood> list = new ArrayList<>();

                    for (PlaceLikelihood placeLikelihood : likelyPlaces) {
                        list.add(placeLikelihood);
                    }

                    if (list.isEmpty()) {
                        address.setText("Address not found");
                    } else {
                        // Uses the first entry in the order the Places API returned.
                        Place place = list.get(0).getPlace();
                        address.setText(place.getName() + ", " + place.getAddress());
                    }
                    ViewUtils.setVisibleView(address);
                    // The buffer is released once its entries have been copied into list.
                    likelyPlaces.release();
                }
            });
        }
    }

    /**
     * Shows the vicinity of the second geocoding result, so a response with fewer than two results
     * shows the not-found text. Without a location nothing happens.
     */
    private void initAddressPlaceGET(final TextView address, LatLng location) {
        if (location != null) {
            progressBar(true);
            NetworkController.getInstance().sendGoogleLocationRxRequest(location, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    MapGooglePlacePojoModel responsePojoModel = ResponseChecker.checkMapGooglePlacePojoModel(s);
                    if (ResponseChecker.checkResponseMapGooglePlaceSuccess(responsePojoModel)) {
                        List<MapGooglePlacePojoModel.Result> data = responsePojoModel.getResults();
                        if (data != null && data.size() > 1) {
                            address.setText(data.get(1).getVicinity());
                        } else {
                            address.setText("Address not found");
                        }
                    } else {
                        address.setText("Address not found");
                    }
                    ViewUtils.setVisibleView(address);
                    progressBar(false);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    DebugMessageUtils.logD("Map_JSON: Failure response");
                    address.setText("Address not found");
                    ViewUtils.setVisibleView(address);
                    progressBar(false);
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // onStart runs after onCreateView, so this full-width, content-height layout replaces
            // the full-screen size set there.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            setContentMargin();
        }
    }

    private void setContentMargin() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (mView != null) {
            // Applies the large activity padding to all four sides of the root view.
            int margin = (int) getResources().getDimension(R.dimen.activity_padding_large);
            mView.setLayoutParams(params);
            mView.setPadding(margin, margin, margin, margin);
        }
    }

    //
    // Show or hide progress bar
    //
    private void progressBar(boolean mode) {
        // onDestroyView sets the bar to null, so upload or lookup callbacks that arrive afterwards
        // skip this.
        if (progressBar != null) {
            if (mode) {
                ViewUtils.setVisibleView(progressBar);
            } else {
                ViewUtils.setGoneView(progressBar);
            }
        }
    }


    @Override
    public void onDestroyView() {
        mView = null;
        progressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    // hide soft keyboard
    protected boolean hideKeyBoard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns true only when the input method is active and the hide request has been
            // sent.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }


    public void setListener(OnAddMarkerListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with code 234 reach the uploader. A picked image comes as the
        // result's data; a camera photo is in photoFile.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 234) {
                // A result that carries its own data URI takes priority; otherwise the camera
                // output file is used.
                imageUploader.onPrepareFile(getActivity(), requestCode, resultCode, data != null && data.getData() != null ? data.getData() : Uri.fromFile(photoFile));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void addFileView(int idSrc, String name, Date date) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This LinearLayout only serves as the parent for inflating the row so that the row gets
        // layout params; the row is added to filesLayoutGroup, not to this layout.
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int layoutId = R.layout.file_item_layout;
        View itemView = inflater.inflate(layoutId, view, false);
        filesLayoutGroup.addView(fillView(itemView, idSrc, name, date));
    }

    private View fillView(View itemView, int idSrc, String documentName, Date date) {
        ImageView fileImageView = (ImageView) itemView.findViewById(R.id.fileImageView);
        fileImageView.setImageResource(idSrc);

        TextView fileNameTextView = (TextView) itemView.findViewById(R.id.fileNameTextView);
        fileNameTextView.setText(documentName);
        TextView fileTimeTextView = (TextView) itemView.findViewById(R.id.fileTimeTextView);
        // Formats the date as month-day-two-digit year with 12-hour time.
        fileTimeTextView.setText(ConvertDateUtil.convertDateToString(date, "M-d-yy h:mm a"));
        return itemView;
    }

    public void getMarkerListRequest(final Context context) {
        // Needs the logged-in user's data in CPGlobalData, because the user id selects which
        // marker types are returned.
        NetworkController.getInstance().sendMarkerListRequest(context, CPGlobalData.getInstance().getUserData().getId(), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String data) {
                // Drops a response that arrives while no view is held, for example after
                // onDestroyView.
                if (mView == null) {
                    return;
                }
                ResponseMarkerListPojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(ResponseMarkerListPojoModel.class, data);
                if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                    initSpinner(mView, responsePojoModel.getDatas());
                } else {
                    MyApplication.getInstance().toastD("MarkerListRequest false");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                MyApplication.getInstance().toastD("MarkerListRequest errorCode");
            }
        });
    }

    /**
     * Receives the built model when the user confirms; it is set through setListener.
     */
    public interface OnAddMarkerListener {
        void addMarker(MarkerModel model);
    }
}
