/*
 * Shows the stored user profile for editing, saves it through AccountFragmentPresenter, and
 * replaces the avatar. onCreate reads the cached UserData from CPGlobalData and registers on the
 * event bus, and onCreateView copies that data into the form. A save click checks first name, last
 * name and email, then builds a UserPojo with the device token and current location and calls
 * editProfileRequest. The presenter answers through responseComplete or responseError. A picked
 * image is resized, written to a cache file and uploaded on an IO thread, and the resized bitmap
 * is then shown on the main thread.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mvc.imagepicker.ImagePicker;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.network.AmazonS3ImageUpload;
import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.pojo.ResponseEditUserPojoModel;
import com.gardeno.insurance.network.pojo.send_model.UserPojo;
import com.gardeno.insurance.presenter.AccountFragmentPresenter;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.ImageUploaderOnAmazon;
import com.gardeno.insurance.tools.UserTextValidator;
import com.gardeno.insurance.ui.activity.PermissionHelper;
import com.utils.myutils.DebugMessageUtils;
import com.utils.myutils.FileUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

import moxy.presenter.InjectPresenter;

public class AccountFragment extends BaseFragment implements AccountFragmentPresenter.AccountFragmentView {

    public static final String TAG = "AccountFragment";
    /**
     * Filled by AccountFragment$$PresentersBinder.bind with the presenter that binder provides;
     * saveButtonClick calls it.
     */
    @InjectPresenter
    AccountFragmentPresenter mAccountFragmentPresenter;

    @BindView(R.id.userCircularImageView)
    CircularImageView mUserCircularImageView;
    @BindView(R.id.firstNameEditText)
    EditText mFirstNameEditText;
    @BindView(R.id.lastNameEditText)
    EditText mLastNameEditText;
    @BindView(R.id.emailEditText)
    EditText mEmailEditText;
    @BindView(R.id.addressEditText)
    EditText mAddressEditText;
    @BindView(R.id.address2EditText)
    EditText mAddress2EditText;
    @BindView(R.id.titleEditText)
    EditText mTitleEditText;
    @BindView(R.id.cityEditText)
    EditText mCityEditText;
    @BindView(R.id.stateEditText)
    EditText mStateEditText;
    @BindView(R.id.zipEditText)
    EditText mZipEditText;
    @BindView(R.id.phoneNumberEditText)
    EditText mPhoneNumberEditText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.saveButton)
    Button saveButton;

    /**
     * Set in onCreateView and released in onDestroyView, after the image job is disposed.
     */
    private Unbinder unbinder;
    /**
     * Read once in onCreate. responseComplete changes this same object in place and then stores it
     * back in CPGlobalData.
     */
    private UserData userData;
    /**
     * Created on the first save and reused by later saves.
     */
    private UserTextValidator validator;
    private ImageUploaderOnAmazon imageUploader;
    /**
     * Avatar file for the latest picker result; every result gets a new name, so earlier files are
     * not overwritten.
     */
    private File croppedFile;
    /**
     * Handle of the running resize-and-upload job, kept so onDestroyView can stop delivery to
     * views that are gone.
     */
    private Disposable imageDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so bus registration lasts for the fragment's whole
        // life, not only while its view exists.
        BusProvider.getInstance().register(this);
        userData = CPGlobalData.getInstance().getUserData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_account, container, false);
        bindButterKnife(this, view);

        // With no profile, every field stays blank, and saving sends no request.
        if (userData != null) {
            // Glide loads only a non-empty photo value; otherwise the image view keeps what the
            // layout gives it.
            if (userData.getPhoto() != null && !userData.getPhoto().isEmpty()) {
                Glide.with(getContext()).load(userData.getPhoto()).into(mUserCircularImageView);
            }
            mFirstNameEditText.setText(userData.getFirstName());
            mLastNameEditText.setText(userData.getLastName());
            mEmailEditText.setText(userData.getEmail());
            mAddressEditText.setText(userData.getAddress());
            mAddress2EditText.setText(userData.getAddress2());
            mTitleEditText.setText(userData.getTitle());
            mCityEditText.setText(userData.getCity());
            mStateEditText.setText(userData.getState());
            mZipEditText.setText(userData.getZip());
            mPhoneNumberEditText.setText(userData.getPhone());
        }

        // This Unbinder is the one onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        DebugMessageUtils.logD("AccountFragment onDestroy");
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        DebugMessageUtils.logD("AccountFragment onResume");
        super.onResume();
    }

    @OnClick(R.id.userImageLayout)
    public void onPickImage() {
        // The picker opens only when PermissionHelper reports storage access, and its result
        // returns through onActivityResult.
        if (PermissionHelper.checkPermissionStorage(getActivity())) {
            ImagePicker.pickImage(this, "Select your image:");
        }
    }

    @OnClick(R.id.saveButton)
    public void saveButtonClick() {
        // A null result means there is no stored profile or a validator rejected a field, and no
        // request is sent.
        UserPojo user = setDataFromUser();
        if (user != null) {
            user.setDeviceToken(NetworkController.getInstance().getFirebaseToken());
            LatLng latLng = CPGlobalData.getInstance().getCurrentLatLng();
            // Latitude and longitude are set only when a position is known; otherwise the UserPojo
            // keeps the values it was built with.
            if (latLng != null) {
                user.setLat(String.valueOf(latLng.latitude));
                user.setLng(String.valueOf(latLng.longitude));
            }

            // The bar stays visible until responseComplete or responseError hides it.
            progressBar(progressBar, true);
            mAccountFragmentPresenter.editProfileRequest(getContext(), user);
        }
    }

    /**
     * Checks run in a fixed order: first name, last name, email. The first failure returns null,
     * and the other seven fields are copied as typed, empty text included. For example, with a
     * valid first and last name and a bad email, both names are set on the new UserPojo, and then
     * that object is discarded.
     */
    private UserPojo setDataFromUser() {
        if (userData == null) {
            return null;
        }
        UserPojo user = new UserPojo(userData);

        if (validator == null) {
            validator = new UserTextValidator();
        }

        boolean isValid = validator.validateUserName(mFirstNameEditText);
        if (isValid) {
            user.setFirstName(mFirstNameEditText.getText().toString());
        } else {
            return null;
        }

        isValid = validator.validateUserName(mLastNameEditText);
        if (isValid) {
            user.setLastName(mLastNameEditText.getText().toString());
        } else {
            return null;
        }

        isValid = validator.validateEmail(mEmailEditText);
        if (isValid) {
            user.setEmail(mEmailEditText.getText().toString());
        } else {
            return null;
        }

        user.setAddress(mAddressEditText.getText().toString());
        user.setAddress2(mAddress2EditText.getText().toString());
        user.setTitle(mTitleEditText.getText().toString());
        user.setCity(mCityEditText.getText().toString());
        user.setState(mStateEditText.getText().toString());
        user.setZip(mZipEditText.getText().toString());
        user.setPhone(mPhoneNumberEditText.getText().toString());

        return user;
    }

    @Override
    public void responseComplete(ResponseEditUserPojoModel.EditUserData userProfileData) {
        progressBar(progressBar, false);
        // The cached object is changed in place before it is stored again, so later reads from
        // CPGlobalData see the edited profile.
        userData.setResponseUserDate(userProfileData);
        CPGlobalData.getInstance().setUserData(userData);
        MyApplication.getInstance().showToast("User data has been updated");
        // The host is ProfileActivity, so back closes the profile screen.
        getActivity().onBackPressed();
    }

    @Override
    public void responseError(String message) {
        // Only the progress bar is cleared; the message is not shown, and the form keeps what was
        // typed so the user can save again.
        progressBar(progressBar, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The progress bar is shown for every result; it is hidden again when no bitmap is
        // produced or when the bitmap is displayed.
        progressBar(progressBar, true);
        onCropRx(requestCode, resultCode, data);
    }

    /**
     * Runs for any activity result. The file name joins the user id from CPGlobalData, the current
     * milliseconds and "_avatar.jpg", so user 42 at time 1234 gives "42_1234_avatar.jpg". The name
     * is built even when no bitmap follows.
     */
    private void onCropRx(int requestCode, int resultCode, Intent data) {

        croppedFile = new File(getContext().getCacheDir(), CPGlobalData.getInstance().getUserData().getId() + "_"
                + System.currentTimeMillis() + "_avatar.jpg");

        final Bitmap bitmap = ImagePicker.getImageFromResult(getContext(),
                requestCode,
                resultCode, data);

        // A null bitmap skips all the work; the else branch only hides the progress bar.
        if (bitmap != null) {
            // Resizing, writing and uploading run on the IO scheduler, and the result is delivered
            // on the main thread because it touches views.
            Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    // bm is what gets displayed. The file written next is compressed from the
                    // original bitmap at JPEG quality 75, not from bm.
                    Bitmap bm = MyApplication.getInstance().resizeBitmapIfNeed(bitmap,
                            (int) getResources().getDimension(R.dimen.DEFAULT_BITMAP_SIZE_USER_AVATAR));

                    FileUtils.saveBitmapToFile(bitmap,
                            Bitmap.CompressFormat.JPEG,
                            75,
                            croppedFile);

                    // The upload starts only after the write returns, so uploadImageToAmazonS3
                    // sees the file's final length.
                    uploadImageToAmazonS3(croppedFile);
                    return bm;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            imageDisposable = d;
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // Hides the progress bar that onActivityResult showed.
                            setBitmapToUserImageView(bitmap);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } else {
            progressBar(progressBar, false);
        }
    }

    private void setBitmapToUserImageView(Bitmap bitmap) {
        progressBar(progressBar, false);
        if (bitmap != null) {
            mUserCircularImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * A missing file has length 0, so a failed or empty write sends nothing.
     */
    private void uploadImageToAmazonS3(File file) {
        if (file != null && file.length() > 0) {
            new AmazonS3ImageUpload(file).execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbind stops a pending bitmap from reaching setBitmapToUserImageView
        // after the views are cleared.
        if (imageDisposable != null) {
            imageDisposable.dispose();
        }
        unbinder.unbind();
    }
}
