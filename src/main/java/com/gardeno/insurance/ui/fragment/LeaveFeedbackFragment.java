/*
 * Collects a star rating and a comment for a task and sends them through
 * LeaveFeedbackFragmentPresenter. The task id comes from the POST argument, and newInstance()
 * without an id leaves it null. The header shows the user's email with an avatar made from its
 * initials, or from the user's photo when one is present. The fragment registers with the event
 * bus in onCreate and unregisters in onDestroy. Submitting shows the progress bar, and the
 * presenter then calls responseComplete, which hides it and goes back, or responseError, which
 * only hides it.
 */
package com.gardeno.insurance.ui.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.gardeno.insurance.R;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.network.pojo.send_model.FeedbackModel;
import com.gardeno.insurance.presenter.LeaveFeedbackFragmentPresenter;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.ResUtils;
import com.gardeno.insurance.tools.UserTextValidator;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;
import com.utils.myutils.DebugMessageUtils;
import com.utils.myutils.StringUtils;

import moxy.presenter.InjectPresenter;

public class LeaveFeedbackFragment extends BaseFragment implements LeaveFeedbackFragmentPresenter.MessageEventFragmentView {

  /**
   * The arguments key under which the task id is stored; it is not an HTTP method here.
   */
  public static final String POST = "POST";
  public static final String TAG = "EventMessageBoardFragment";

  @BindView(R.id.nameTextView)
  TextView nameTextView;

  @BindView(R.id.avatarCircularImageView)
  CircularImageView avatarCircularImageView;

  @BindView(R.id.ratingBarView)
  RatingBar ratingBarView;

  @BindView(R.id.commentsEditText)
  EditText commentsEditText;

  @BindView(R.id.submitEventButton)
  Button submitEventButton;

  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  private String taskId;
  private UserTextValidator validator;

  @InjectPresenter
  LeaveFeedbackFragmentPresenter mLeaveFeedbackFragmentPresenter;

  public static LeaveFeedbackFragment newInstance() {
    LeaveFeedbackFragment fragment = new LeaveFeedbackFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  public static LeaveFeedbackFragment newInstance(String eventId) {
    LeaveFeedbackFragment fragment = new LeaveFeedbackFragment();
    Bundle args = new Bundle();
    args.putString(POST, eventId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This registration is paired with the unregister in onDestroy, so both hooks must stay in
    // place together.
    BusProvider.getInstance().register(this);
    initArguments();
  }

  private void initArguments() {
    if (getArguments() != null) {
      taskId = getArguments().getString(POST, null);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_layout_leave_feedback, container, false);
    bindButterKnife(this, view);
    initView();
    return view;
  }

  private void initView() {
    // The cast assumes the rating bar's progress drawable is a layer list with at least three
    // layers, and only the layer at index 2 is tinted yellow.
    LayerDrawable layerDrawable = (LayerDrawable) ratingBarView.getProgressDrawable();
    int color = ResUtils.getColorIntRes(R.color.yellow_stars);

    layerDrawable.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
    initUserData();
  }

  private TaskData findTaskById(String id) {
    for (TaskData data: TaskWarden.getInstance().getTaskList()) {
      if (data.getId().equals(id)) return data;
    }
    return null;
  }

  private void initUserData() {
    UserData userData = CPGlobalData.getInstance().getUserData();
    // The email stands in for the user's name, both in the header and as the source of the
    // initials.
    String userName = userData.getEmail();
    nameTextView.setText(userName);

    int letterColor = ResUtils.getColorIntRes(R.color.blue_dark_button);
    final TextDrawable drawable = TextDrawable.builder()
        .beginConfig()
        .textColor(Color.WHITE)
        .useFont(Typeface.DEFAULT)
        .fontSize(ResUtils.getDimensRes(R.dimen.text_extra_large_size))
        .toUpperCase()
        .endConfig()
        .buildRoundRect(getCharacterFirstLastName(userName), letterColor, android.R.attr.radius);
    avatarCircularImageView.setBackground(drawable);

    // The initials drawable stays as the view's background, and Glide sets the photo as its image
    // only when a photo string is present.
    if (StringUtils.noNullNoEmpty(userData.getPhoto()) &&
        userData.getPhoto() != null && !userData.getPhoto().isEmpty()) {
      Glide.with(getContext())
          .load(userData.getPhoto())
          .into(avatarCircularImageView);
    }
  }

  /**
   * Splits on single spaces and takes the first letter of the first one or two pieces. For
   * example, "jane doe" gives "jd", which the drawable's toUpperCase shows as "JD". A name with no
   * space gives one letter, and a null or empty name gives "?".
   */
  private String getCharacterFirstLastName(String username) {
    String firstLastName = "?";

    if (StringUtils.noNullNoEmpty(username)) {
      String[] subStrings = username.split(" ");
      int length = subStrings.length;

      // This condition means exactly one piece; the next branch takes the first two pieces and
      // ignores any others.
      if(length > 0 && length < 2) {
        firstLastName = new String(subStrings[0].toCharArray(), 0, 1);
      } else if(length > 1) {
        firstLastName = new String(subStrings[0].toCharArray(), 0, 1);
        firstLastName += new String(subStrings[1].toCharArray(), 0, 1);
      }
    }
    return firstLastName;
  }

  @Override public void onDestroy() {
    DebugMessageUtils.logD("EventMessageFragment onDestroy");
    BusProvider.getInstance().unregister(this);
    super.onDestroy();
  }

  @OnClick(R.id.submitEventButton)
  public void submitEventButtonClick() {
    // The validator is created on the first tap and reused on later taps.
    if (validator == null) validator = new UserTextValidator();

    // When the rating fails validation, nothing is sent and the progress bar stays hidden.
    if (validator.validateRating(ratingBarView)) {
      progressBar(progressBar, true);
      // The rating is sent as the float's string form, so four stars become "4.0"; taskId may be
      // null when the fragment was made without one.
      FeedbackModel feedbackModel = new FeedbackModel(
          String.valueOf(ratingBarView.getRating()),
          commentsEditText.getText().toString(),
          taskId);
      DebugMessageUtils.logD("" + ratingBarView.getRating());
      mLeaveFeedbackFragmentPresenter.sendLeaveFeedbackRequest(getContext(), feedbackModel);
    }
  }

  /**
   * Goes back once the presenter reports success; the host must be a MainActivity or the cast
   * throws.
   */
  @Override public void responseComplete() {
    progressBar(progressBar, false);
    ((MainActivity)getActivity()).onBackPressed();
  }

  /**
   * The message is not shown, and the form keeps its rating and comment, so the user can submit
   * again.
   */
  @Override public void responseError(String errorMessage) {
    progressBar(progressBar, false);
  }
}
