/*
 * Shows the scheduled tasks from a task list that the host supplies. A caller passes an adapter
 * and the full list to initRecyclerView(adapter, list). That method keeps the SCHEDULED entries in
 * scheduledTaskList, attaches the adapter if needed and pushes the filtered list to it. A tap on a
 * row opens the task's detail screen through MainActivity, while a tap on a row's confirm button
 * or address opens the accept-request screen or an external map search. The fragment stays
 * registered on the shared bus from onCreate until onDestroy.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.adapter.EndlessRecyclerViewScrollListener;
import com.gardeno.insurance.ui.adapter.ScheduleRecyclerAdapter;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;

public class ScheduleFragment extends BaseFragment
{
    public static final String TAG = "ScheduleFragment";


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerTouchListener onTouchListener;

    /**
     * The full list the host last passed in; scheduledTaskList holds its SCHEDULED subset and is
     * the list actually displayed.
     */
    private ArrayList<ISTaskDataModel> taskList;
    private ArrayList<ISTaskDataModel> scheduledTaskList = new ArrayList();
    /**
     * Scroll target used by notifyRecyclerView; getTypeList resets it to 0, so a refresh through
     * initRecyclerView scrolls back to the top.
     */
    int mNearIndex = 0;
//==================================================================================================
//  Callbacks
//==================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus stops delivering events to a destroyed
        // fragment.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_layout_schedule, container, false);

        bindButterKnife(this, v);

        // Must follow bindButterKnife, since it uses the bound recyclerView and swipeRefresh.
        initRecyclerView();
        progressBar(progressBar, true);

        return v;
    }

    @Override
    public void onDestroy()
    {
        DebugMessageUtils.logD("ScheduleFragment onDestroy");
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    //==================================================================================================
//  Workflow
//==================================================================================================


    private void initRecyclerView()
    {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        onTouchListener = new RecyclerTouchListener(getActivity(), recyclerView);
        // Taps on the two independent view ids go to onIndependentViewClicked instead of
        // onRowClicked, so pressing the confirm button or the address does not also open the
        // detail screen.
        onTouchListener
                .setIndependentViews(R.id.confirmButton, R.id.addressTextView)
                .setClickable(new RecyclerTouchListener.OnRowClickListener()
                {
                    @Override
                    public void onRowClicked(int positionClick)
                    {

                        // The position indexes the adapter's current list, which
                        // notifyRecyclerView sets to the scheduled subset; the host must be a
                        // MainActivity or this cast throws.
                        ISTaskDataModel mISTaskDataModel = ((ScheduleRecyclerAdapter)recyclerView.getAdapter()).getList().get(positionClick);
                        ((MainActivity) getActivity()).startTaskDetailEventFragment(mISTaskDataModel, true);
                    }

                    @Override
                    public void onIndependentViewClicked(int independentViewID, int positionClick)
                    {
                        ISTaskDataModel mISTaskDataModelClick = ((ScheduleRecyclerAdapter)recyclerView.getAdapter())
                                .getList()
                                .get(positionClick);

                        ISTaskDataModel itemById = scheduledTaskList.get(positionClick);

                        if(mISTaskDataModelClick == null)
                            return;

                        switch (independentViewID)
                        {
                            case R.id.confirmButton:
                                // Completed tasks ignore the confirm button.
                                if(mISTaskDataModelClick.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.COMPLETED)
                                    return;

                                ((MainActivity) getActivity()).showQueueAcceptRequestFragment(mISTaskDataModelClick);
                                break;
                            case R.id.addressTextView:
                                if (itemById != null)
                                {
                                    // Builds a map-search URL from the task's best coordinates;
                                    // the catch below stops a device with no activity for this
                                    // view intent from crashing the fragment.
                                    String uri = "https://www.google.com/maps/search/?api=1&query= " + itemById.getBestCoordinates().fLatitude + "," + itemById.getBestCoordinates().fLongitude;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                    try
                                    {
                                        startActivity(intent);
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                        }
                    }
                });


        recyclerView.addOnItemTouchListener(onTouchListener);
        swipeRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                    }
                });

    }

    @OnClick(R.id.swipeRefresh)
    public void swipeRefreshClick()
    {
        MyApplication.getInstance().toastD("swipeOnRefresh");
    }


    /**
     * Can be called before the view exists: filtering still runs and scheduledTaskList keeps the
     * result, but attaching the adapter and refreshing are skipped while recyclerView is null.
     */
    public void initRecyclerView(ScheduleRecyclerAdapter adapter, ArrayList<ISTaskDataModel> taskList)
    {
        this.taskList = taskList;
        getTypeList();

        if (recyclerView == null)
            return;

        // The adapter is set only when it differs, so repeated calls with the same adapter keep
        // the current one in place.
        if (recyclerView.getAdapter() != adapter)
            recyclerView.setAdapter(adapter);

         notifyRecyclerView();
    }

    public void notifyRecyclerView()
    {

        if (recyclerView == null || recyclerView.getAdapter() == null)
            return;
        ScheduleRecyclerAdapter adapter = (ScheduleRecyclerAdapter)recyclerView.getAdapter();

        if(adapter != null)
        {
            // refresh
            adapter.setList(scheduledTaskList);
            try {
                // Scroll failures are swallowed so that a bad index cannot block the notify below.
                recyclerView.scrollToPosition(mNearIndex);
            }catch (Exception ignored){}
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Rebuilds scheduledTaskList in place. For tasks with statuses SCHEDULED, COMPLETED, SCHEDULED
     * it ends up with the first and third tasks in their original order, and a null taskList
     * leaves it empty.
     */
    public void getTypeList()
    {
        //Update list
        scheduledTaskList.clear();
        ArrayList<ISTaskDataModel> mTaskList = new ArrayList<>();
        mNearIndex  = 0;
        if(taskList != null)
        {
            for (ISTaskDataModel mTask : taskList)
            {
                if(mTask.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED)
                {
                    mTaskList.add(mTask);
                }
            }
        }
        scheduledTaskList.addAll(mTaskList);
    }

}
