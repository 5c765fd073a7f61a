/*
 * Lists the tasks ISClaimManager marks COMPLETED and opens a task's claim screens on a row tap.
 * AbsToolbarActivity.onCreate calls initView, which sets up the list and its touch listener but no
 * adapter; onResume then calls reloadData, which builds the adapter the first time and only swaps
 * its list afterwards. The click listener and reloadData share the adapter field, so a tap made
 * before the first resume finds no adapter and does nothing.
 */
package com.gardeno.insurance.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.tools.AnimationUtils;
import com.gardeno.insurance.ui.adapter.ClaimsRecyclerAdapter;

import java.util.ArrayList;

/**
 * Lists the signed-in user's completed tasks in the claims rows; a tap opens the task's claim
 * screens.
 */
public class HistoryActivity extends AbsToolbarActivity {

    /**
     * Request code passed to startActivityWithAnimation when a row opens a task.
     */
    private static final int REQ_PROGRESS = 20004;

    private RecyclerView rvHistory;
    private TextView tvEmpty;
    /**
     * Null until the first reloadData; reused after that so the RecyclerView keeps one adapter.
     */
    private ClaimsRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolbarTitle("History");
        rvHistory = findViewById(R.id.rv_history);
        tvEmpty = findViewById(R.id.tv_history_empty);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        RecyclerTouchListener onTouchListener = new RecyclerTouchListener(this, rvHistory);
        onTouchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(int position) {
                // Guards the tap: no adapter yet, or a position outside the current list (for
                // example after a reload shrank it), opens nothing.
                if (adapter == null || position < 0 || position >= adapter.getList().size()) {
                    return;
                }
                ISTaskDataModel modelTask = adapter.getList().get(position);
                Intent intent = ClaimProgressActivity.getNewIntent(HistoryActivity.this, modelTask);
                AnimationUtils.startActivityWithAnimation(HistoryActivity.this, null, intent, REQ_PROGRESS);
            }

            @Override
            public void onIndependentViewClicked(int independentViewID, int position) {
            }
        });
        rvHistory.addOnItemTouchListener(onTouchListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a task completed meanwhile shows up.
        reloadData();
    }

    private void reloadData() {
        // One-element status array, so only completed tasks are listed.
        ArrayList<ISTaskDataModel> arrayTasks = ISClaimManager.sharedInstance().getTasksByStatus(
                new ISUtilsGeneral.ISEnumTaskStatus[]{ISUtilsGeneral.ISEnumTaskStatus.COMPLETED});
        // The first call creates and attaches the adapter; later calls hand it the new list and
        // redraw every row, since which rows changed is not known.
        if (adapter == null) {
            adapter = new ClaimsRecyclerAdapter(this, arrayTasks);
            rvHistory.setAdapter(adapter);
        } else {
            adapter.setList(arrayTasks);
            adapter.notifyDataSetChanged();
        }
        // The empty label is shown only when the list has zero tasks.
        tvEmpty.setVisibility(arrayTasks.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
