/*
 * Lists claim tasks in two tabs, pending (status 1) and unscheduled (status 2). The Moxy presenter
 * loads data after startConfig and reports back through initRecyclerView, responseComplete and
 * responseError, while TaskWarden pushes later list and task updates. Each data change runs
 * getTypeList to split taskList into the two tab lists, then notifyRecyclerView, which gives the
 * adapter the list for mSelectedType. Bus and TaskWarden registration happens in onCreate and is
 * undone in onDestroy.
 */
package com.gardeno.insurance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.presenter.QueueFragmentPresenter;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.ClaimStatus;
import com.gardeno.insurance.ui.adapter.EndlessRecyclerViewScrollListener;
import com.gardeno.insurance.ui.adapter.QueueRecyclerAdapter;
import com.gardeno.insurance.ui.custom.observer.TaskObserver;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;
import java.util.List;

import moxy.presenter.InjectPresenter;

public class QueueFragment extends BaseFragment implements QueueFragmentPresenter.QueueFragmentView, TaskObserver {
	public static final String TAG = QueueFragment.class.getSimpleName();

	/**
	 * Filled by Moxy through the field declared in QueueFragment$$PresentersBinder.
	 */
	@InjectPresenter
	QueueFragmentPresenter mQueueFragmentPresenter;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.swipeRefresh)
	SwipeRefreshLayout swipeRefresh;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.pendingButton)
	Button pendingButton;
	@BindView(R.id.unscheduledButton)
	Button unscheduledButton;

	/**
	 * The full list last received, the only source getTypeList splits from.
	 */
	private List<TaskData> taskList;
	private RecyclerTouchListener onTouchListener;
	private EndlessRecyclerViewScrollListener scrollListener;
	/**
	 * The tab lists are cleared and refilled in place, and the adapter is handed these same
	 * objects.
	 */
	private List<TaskData> pendingTaskList = new ArrayList<>();
	private List<TaskData> unscheduledTaskList = new ArrayList<>();
	/**
	 * 0 selects the pending tab and 1 the unscheduled tab; any other value is drawn and filled
	 * like unscheduled.
	 */
	int mSelectedType = 0;

	public QueueFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both registrations last for the fragment's lifetime, not its view's.
		BusProvider.getInstance().register(this);
		TaskWarden.getInstance().addObserver(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_layout_queue, container, false);
		bindButterKnife(this, rootView);

		updateSegmentControl();
		initRecyclerView();
		// The spinner stays up until responseComplete, responseError or a task update hides it.
		progressBar(progressBar, true);
		mQueueFragmentPresenter.startConfig(getContext());

		return rootView;
	}

	@Override
	public void onDestroy() {
		DebugMessageUtils.logD("QueueFragment onDestroy");
		BusProvider.getInstance().unregister(this);
		TaskWarden.getInstance().removeObserver(this);
		super.onDestroy();
	}

	@OnClick(R.id.swipeRefresh)
	public void swipeRefreshClick() {
		MyApplication.getInstance().toastD("swipeOnRefresh");
	}

	@OnClick(R.id.pendingButton)
	public void pendingButtonClick() {
		// Tapping the tab already selected returns early, with no restyle or refresh.
		if (mSelectedType == 0)
			return;
		mSelectedType = 0;
		updateSegmentControl();
		notifyRecyclerView();
	}

	@OnClick(R.id.unscheduledButton)
	public void unscheduledButtonClick() {
		if (mSelectedType == 1)
			return;
		mSelectedType = 1;
		updateSegmentControl();
		notifyRecyclerView();
	}

	public void updateSegmentControl() {
		// The selected tab gets the purple background with white text, and the other one the
		// reverse.
		if (mSelectedType == 0) {
			pendingButton.setTextColor(getResources().getColor(R.color.white));
			pendingButton.setBackgroundResource(R.drawable.button_square_purple_state);
			unscheduledButton.setTextColor(getResources().getColor(R.color.purple_button));
			unscheduledButton.setBackgroundResource(R.drawable.button_square_white_state);
		} else {
			pendingButton.setTextColor(getResources().getColor(R.color.purple_button));
			pendingButton.setBackgroundResource(R.drawable.button_square_white_state);
			unscheduledButton.setTextColor(getResources().getColor(R.color.white));
			unscheduledButton.setBackgroundResource(R.drawable.button_square_purple_state);
		}
	}

	/**
	 * Example: statuses 1, 2, 3, 1 give two pending tasks and one unscheduled; status 3 goes into
	 * neither list. A null taskList leaves both lists empty.
	 */
	public void getTypeList() {
		pendingTaskList.clear();
		unscheduledTaskList.clear();
		if (taskList != null) {
			for (TaskData data : taskList) {
				if (data.getStatus() == 1) {
					pendingTaskList.add(data);
				} else if (data.getStatus() == 2) {
					unscheduledTaskList.add(data);
				}
			}
		}
	}

	@Override
	public void initRecyclerView(final QueueRecyclerAdapter recyclerAdapter, List<TaskData> claimList) {
		this.taskList = claimList;
		getTypeList();
		// The adapter is set only when it differs, so a repeated call with the same adapter just
		// refreshes it.
		if (recyclerView.getAdapter() != recyclerAdapter) {
			recyclerView.setAdapter(recyclerAdapter);
		}

		notifyRecyclerView();
	}

	@Override
	public void notifyRecyclerView() {
		// Returns without effect before the view is bound or an adapter is set, so updates that
		// arrive early change nothing on screen.
		if(recyclerView == null || recyclerView.getAdapter() == null)
            return;
        QueueRecyclerAdapter recyclerAdapter = (QueueRecyclerAdapter) recyclerView.getAdapter();
        if (recyclerAdapter != null) {
            if (mSelectedType == 0) {
                recyclerAdapter.setList(pendingTaskList);
            } else {
                recyclerAdapter.setList(unscheduledTaskList);
            }
        }

        // A full refresh, since the whole backing list may have been swapped.
        recyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void responseComplete() {
		progressBar(progressBar, false);
		// Stops both the spinner and the pull-to-refresh animation.
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void responseFollowEventComplete(boolean isFollow) {

	}

	@Override
	public void taskListUpdated(List<TaskData> incomingList) {
		// Replaces the whole list before splitting it again.
		taskList = incomingList;
		getTypeList();
		notifyRecyclerView();

		progressBar(progressBar, false);
	}

	@Override
	public void taskUpdated(TaskData task, boolean isFailed) {
		// taskList is not replaced; re-splitting it moves a task between tabs when its status
		// changed in place.
		getTypeList();
		notifyRecyclerView();

		progressBar(progressBar, false);
	}

	private ClaimStatus getClaimStatus(TaskData task) {
		return ClaimStatus.fromId(task.getStatus());
	}

	@Override
	public void responseError(String errorDescription) {
		// The current lists are kept and redrawn, and only the spinner is hidden.
		notifyRecyclerView();
		progressBar(progressBar, false);
	}

	private void initRecyclerView() {

	}

}
