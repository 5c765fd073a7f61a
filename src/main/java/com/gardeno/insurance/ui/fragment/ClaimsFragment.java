/*
 * Shows a pull-to-refresh list of claim tasks, built from the task manager's shared filter
 * narrowed to a fixed set of statuses. The list is rebuilt by reloadData when the view is created,
 * on resume, when the notification warden reports a claim list change, after the filter dialog's
 * clear or search buttons, and after a swipe-triggered network fetch succeeds. ISClaimManager's
 * modelFilter is shared state that this fragment both reads and replaces. Views must be bound in
 * onCreateView before initRecyclerView and reloadData run, since both use the bound fields.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskFilterOptionDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.adapter.ClaimsRecyclerAdapter;
import com.gardeno.insurance.ui.adapter.EndlessRecyclerViewScrollListener;
import com.gardeno.insurance.ui.fragment.dialogs.ISTaskFilterPopupDialogFragment;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ClaimsFragment extends BaseFragment implements ISNotificationObserver, ISTaskFilterPopupDialogFragment.onFilterPopupDialogListener {

    public static final String TAG = "ClaimsFragment";
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView       recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar        progressBar;

    private RecyclerTouchListener            onTouchListener;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * The list most recently built by reloadData and handed to the adapter; the address click
     * handler indexes into it by row position.
     */
    private ArrayList<ISTaskDataModel>       arrayTasks;
    private ClaimsRecyclerAdapter            adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_claims, container, false);
        // Binding must come first, because initRecyclerView dereferences recyclerView and
        // swipeRefresh right away.
        bindButterKnife(this, view);

        // add observer to ISNotificationWarden
        ISNotificationWarden.getInstance().addObserver(this);
        // The observer added just above is removed in onDestroy, which ends the claimListUpdated
        // callbacks.
        initRecyclerView();
        reloadData();
        return view;
    }

    /**
     * Gets the tasks matching the shared filter, then passes them to filterTaskFrom with the seven
     * statuses listed below; the result becomes arrayTasks.
     */
    private void reloadData() {

        // With no activity there is no context for a new adapter, so a detached fragment skips the
        // reload.
        if (getActivity() == null)
            return;

        arrayTasks = new ArrayList<>();
        ArrayList<ISTaskDataModel> filteredTasks = ISClaimManager.sharedInstance().getTaskByFilterOptions(ISClaimManager.sharedInstance().modelFilter);
        ISUtilsGeneral.ISEnumTaskStatus filter[] = new ISUtilsGeneral.ISEnumTaskStatus[]{ISUtilsGeneral.ISEnumTaskStatus.PENDING,
                ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED, ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED,
                ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE, ISUtilsGeneral.ISEnumTaskStatus.ARRIVED,
                ISUtilsGeneral.ISEnumTaskStatus.DEPARTED, ISUtilsGeneral.ISEnumTaskStatus.FAILED};
        arrayTasks = ISClaimManager.sharedInstance().filterTaskFrom(filteredTasks, filter);

        // A load creates the adapter when the current RecyclerView has none; later loads hand the
        // new list to the existing adapter, which keeps the RecyclerView's adapter instance.
        if (adapter == null || (recyclerView != null && recyclerView.getAdapter() == null)) {
            adapter = new ClaimsRecyclerAdapter(getActivity(), arrayTasks);
            recyclerView.setAdapter(adapter);
        } else
            notifyRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus registration here is paired with the unregister in onPause. Reloading on resume
        // picks up filter or data changes made while the fragment was paused.
        BusProvider.getInstance().register(this);
        reloadData();
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // remove observer
        DebugMessageUtils.logD("ClaimsFragment onDestroy");
        ISNotificationWarden.getInstance().removeObserver(this);
        super.onDestroy();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(manager);

        // addressTextView is marked as an independent view, so a tap on the address is reported
        // through onIndependentViewClicked instead of as a row click.
        onTouchListener = new RecyclerTouchListener(getActivity(), recyclerView);
        onTouchListener.setIndependentViews(R.id.addressTextView)
                       .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                           // Reads the task from the adapter's current list and opens its progress
                           // screen. The cast requires the host activity to be a MainActivity.
                           @Override public void onRowClicked(int positionClick) {
                               // If the result is empty, return
                               if (((ClaimsRecyclerAdapter) recyclerView.getAdapter()).getList().size() == 0) {
                                   return;
                               }
                               // access data via the adapter

                               ISTaskDataModel modelTask = ((ClaimsRecyclerAdapter) recyclerView.getAdapter()).getList().get(positionClick);

                               ((MainActivity) getActivity()).startClaimProgressActivity(modelTask);
                           }

                           @Override public void onIndependentViewClicked(int independentViewID, int positionClick) {

                               // Row positions line up with arrayTasks because this is the same
                               // list that was last passed to the adapter.
                               ISTaskDataModel modelTask = arrayTasks.get(positionClick);

                               if (independentViewID == R.id.addressTextView && modelTask != null) {
                                   // Locale.US keeps a dot as the decimal separator in the query.
                                   // For example, latitude 40.5 and longitude -3.25 format with %f
                                   // as query=40.500000,-3.250000.
                                   String uri = String.format(Locale.US, "https://www.google.com/maps/search/?api=1&query=%f,%f", modelTask.getClaimDataModel().coordLocation.fLatitude, modelTask.getClaimDataModel().coordLocation.fLongitude);
                                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                                   // If no installed app can handle the view intent, startActivity
                                   // throws; the exception is caught and printed, so the tap
                                   // simply does nothing.
                                   try {
                                       startActivity(intent);

                                   } catch (Exception ex) {
                                       ex.printStackTrace();
                                   }
                               }
                           }
                       });
        recyclerView.addOnItemTouchListener(onTouchListener);

        // A pull gesture starts a network refresh rather than only reloading local data.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refreshControlDidRefresh();
            }
        });
    }

    /**
     * Hides the swipe spinner at once and shows the fragment's own progressBar through the
     * inherited helper. It then requests tasks from the server. On success it hides the bar and
     * rebuilds the list; on error it only hides the bar and leaves the current list in place.
     */
    private void refreshControlDidRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                progressBar(progressBar, true);
                swipeRefresh.setRefreshing(false);
            }
        });
        ISClaimManager.sharedInstance().requestGetTasks(new ISNetworkManagerResponse() {
            @Override public void onComplete(ISNetworkResponseDataModel responseModel) {
                // Callbacks may arrive off the main thread, so the view updates are posted to it;
                // they are skipped if the fragment has detached.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        progressBar(progressBar, false);
                        reloadData();
                    }
                });
            }

            @Override public void onError(ISNetworkResponseDataModel responseDataModel) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override public void run() {
                        progressBar(progressBar, false);
                    }
                });
            }
        });
    }

    /**
     * This click handler only shows a debug toast; the actual refresh runs through the
     * OnRefreshListener set in initRecyclerView.
     */
    @OnClick(R.id.swipeRefresh)
    public void swipeRefreshClick() {

        MyApplication.getInstance().toastD("swipeOnRefresh");
    }

    /**
     * Hands arrayTasks to whatever adapter is attached and redraws every row. It does nothing when
     * the view or the adapter is not there yet.
     */
    public void notifyRecyclerView() {
        if (recyclerView != null && null != recyclerView.getAdapter()) {
            ClaimsRecyclerAdapter claimsRecyclerAdapter = (ClaimsRecyclerAdapter) recyclerView.getAdapter();
            if (null != claimsRecyclerAdapter) {
                claimsRecyclerAdapter.setList(arrayTasks);
                claimsRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**************************************************
     * ISNotificationObserver delegate
     */
    @Override public void claimListUpdated() {
        // reloadData touches views, so the reload is posted to the UI thread. It is skipped when
        // the fragment has no activity.
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                reloadData();
            }
        });
    }

    /**************************************************
     * onFilterPopupDialogListener IMPLEMENTATION
     */
    @Override public void didTaskFilterPopupCloseClick() {
    }

    /**
     * Clearing replaces the shared filter with a freshly constructed model, which also changes
     * what other readers of ISClaimManager's modelFilter see.
     */
    @Override public void didTaskFilterPopupClearClick() {
        ISClaimManager.sharedInstance().modelFilter = new ISTaskFilterOptionDataModel();
        reloadData();
    }

    @Override public void didTaskFilterPopupSearchClick(ISTaskFilterOptionDataModel optionDataModel) {
        // The dialog's model is stored as the shared filter and then applied by reloadData.
        ISClaimManager.sharedInstance().modelFilter = optionDataModel;
        reloadData();
    }

    /**************************************************
     * END OF onFilterPopupDialogListener IMPLEMENTATION
     */

    public void showFilterPopupDialog() {
        // Any dialog still registered under the same tag is removed first, so repeated calls do
        // not stack dialogs. The transaction also goes on the back stack.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Remove the original one if it exists.
        Fragment prev = getFragmentManager().findFragmentByTag("ISTaskFilterPopupDialogFragment");
        if (prev != null) { ft.remove(prev); }

        ft.addToBackStack(null);

        // Create and show the dialog.
        final ISTaskFilterPopupDialogFragment newFragment = new ISTaskFilterPopupDialogFragment();
        // Setting this fragment as the listener routes the dialog's close, clear and search
        // buttons to the three callbacks above. setData seeds the dialog with the current filter
        // in its claim-list mode.
        newFragment.mFilterListener = this;
        newFragment.setData(ISClaimManager.sharedInstance().modelFilter, ISUtilsGeneral.ISTaskFilterPopupFor.CLAIM_LIST);
        newFragment.show(ft, "ISTaskFilterPopupDialogFragment");
    }

}
