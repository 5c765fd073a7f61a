/*
 * Shows a card for a single task with its status, claim number, contact name, start date, claim
 * type and address, and an action button whose label and background depend on the task status.
 * setTaskItem must be called before the view is created; without a task, onCreateView returns the
 * bare layout with nothing filled in. Once the card container has been measured, it is moved up
 * from the bottom of its parent to clear the status marker icon. Taps on the root or the close
 * button go back through MainActivity, and the action button hands the task to the listener given
 * through setOnRouteListener.
 */
package com.gardeno.insurance.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.utils.myutils.ViewUtils;

public class InfoWindowFragment extends BaseFragment {

  @BindView(R.id.infoTextView)
  TextView mInfoTextView;
  @BindView(R.id.titleTextView)
  TextView mTitleTextView;
  @BindView(R.id.numberTextView)
  TextView mNumberTextView;
  @BindView(R.id.typeTextView)
  TextView nTypeTextView;
  @BindView(R.id.startDateTextView)
  TextView mStartDateTextView;
  @BindView(R.id.addressTextView)
  TextView mAddressTextView;
  @BindView(R.id.routeButton)
  Button routeButton;

  /**
   * Set only through setTaskItem; every view-filling method reads it without a null check, so they
   * rely on the early return in onCreateView.
   */
  private ISTaskDataModel modelTask;
  private RouteLisnter mRouteListner;

  public interface RouteLisnter{
    void onRouteButton(ISTaskDataModel taskData);
  }
  public final static String TAG = "InfoWindowFragment";

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onDestroy() {
    super.onDestroy();

  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(R.layout.map_info_item_in_progress_fragment, container, false);
    bindButterKnife(this, mainView);
    // Listeners are still attached in onViewCreated even when this early return leaves the card
    // empty.
    if (modelTask == null) {
      return mainView;
    }

    // Places the card above the marker: y = parentHeight - parentHeight/6 - markerHeight -
    // cardHeight, so a 1200 px parent, 60 px marker and 300 px card give 1200 - 200 - 60 - 300 =
    // 640.
    ViewUtils.waitMeasure(mainView.findViewById(R.id.containerLayout), new ViewUtils.OnMeasuredCallback() {
      @Override
      public void onMeasured(View view, int width, int height) {
        int markerHeight = ContextCompat.getDrawable(getContext(), modelTask.getIconStatus()).getIntrinsicHeight();
        int parentHeight = ((View) view.getParent()).getHeight();
        view.setY(parentHeight - (parentHeight / 6) - markerHeight - height);
      }
    });

    initView();
    updateButton();

    return mainView;
  }

  /**
   * The status text is blue unless the status is COMPLETED, which turns it green. Each of the six
   * listed statuses gets its own button label and background, and any other status hides the
   * button.
   */
  private void updateButton() {
    mInfoTextView.setText(modelTask.enumStatus.toString());
    mInfoTextView.setTextColor(Color.rgb(21,137,195));
    if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.COMPLETED) {
      mInfoTextView.setText(modelTask.enumStatus.toString());
      mInfoTextView.setTextColor(Color.rgb(151,200,61));
    }

    if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.PENDING) {
      routeButton.setText(R.string.acknowledge);
      routeButton.setBackgroundResource(R.drawable.button_square_pending_normal);
    } else if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED) {
      routeButton.setText(R.string.schedule);
      routeButton.setBackgroundResource(R.drawable.button_square_assigned_normal);
    } else if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED) {
      routeButton.setText(R.string.start_route);
      routeButton.setBackgroundResource(R.drawable.button_square_scheduled_normal);
    } else if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE) {
      routeButton.setText(R.string.check_in);
      routeButton.setBackgroundResource(R.drawable.button_square_en_route_normal);
    } else if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.ARRIVED) {
      routeButton.setText(R.string.check_out);
      routeButton.setBackgroundResource(R.drawable.button_square_arrived_normal);
    } else if (modelTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.DEPARTED) {
      routeButton.setText(R.string.completed);
      routeButton.setBackgroundResource(R.drawable.button_square_departed_normal);
    } else  {
      // Only this branch changes visibility; the layout is inflated again on each onCreateView, so
      // a hidden button does not carry over to a later view.
      routeButton.setVisibility(View.GONE);
    }
  }

  private void initView() {
    mInfoTextView.setText(modelTask.enumStatus.toString());
    mNumberTextView.setText(modelTask.getClaimNumber());
    mTitleTextView.setText(modelTask.getContactName());
    mStartDateTextView.setText(
        ISUtilsDate.getStringFromDateTimeWithFormat(
            modelTask.getBestStartDate(),
            ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy_hhmma.toString(),
            null
        )
    );
    nTypeTextView.setText(modelTask.getClaimType());
    mAddressTextView.setText(modelTask.getAddress());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    View.OnClickListener onClickListener =  new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        switch (id) {
          // Tapping the backdrop or the close button dismisses the card the same way; the host
          // must be a MainActivity or the cast throws.
          case R.id.closeButton:
          case R.id.rootLayout:
            ((MainActivity)getActivity()).onBackPressed();
            break;
          case R.id.routeButton:
          // With no listener set, the action button does nothing, and the card stays open.
          if (mRouteListner != null) {
            mRouteListner.onRouteButton(modelTask);
            ((MainActivity)getActivity()).onBackPressed();
          }
            break;
        }
      }
    };

    view.findViewById(R.id.rootLayout).setOnClickListener(onClickListener);
    view.findViewById(R.id.closeButton).setOnClickListener(onClickListener);
    view.findViewById(R.id.routeButton).setOnClickListener(onClickListener);
  }

  /**
   * Only stores the task; it has to be called before onCreateView for the card to be filled.
   */
  public void setTaskItem(ISTaskDataModel taskData) {
    modelTask = taskData;
  }

  public void setOnRouteListener(RouteLisnter mRouteListner) {
    this.mRouteListner = mRouteListner;
  }
}
