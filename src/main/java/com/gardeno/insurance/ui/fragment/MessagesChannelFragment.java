/*
 * Lists the message channels held by the shared channel manager and opens a channel's messages
 * when its row is tapped. reloadData builds the adapter from the manager's channel array, and
 * notifyRecyclerView later gives the adapter the manager's current array and redraws it.
 * Pull-to-refresh fetches the channel list from the network. The "Insurance.Channel.ListUpdated"
 * local broadcast, registered for the fragment's whole lifetime, also triggers a reload. Tapping a
 * row first fetches that channel's messages and asks MainActivity to show the message list only
 * when the fetch succeeds.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.channels.ISChannelManager;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.adapter.ChannelRecyclerAdapter;

import java.util.ArrayList;

public class MessagesChannelFragment extends BaseFragment
{
    public static final String TAG = "MessagesFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created once by reloadData; row taps are ignored until it exists.
     */
    private ChannelRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);

        // Registered here rather than in onCreateView, so one registration covers every view the
        // fragment creates until onDestroy removes it.
        registerLocalNotification();
    }

    private void registerLocalNotification()
    {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mChannelListUpdated, new IntentFilter("Insurance.Channel.ListUpdated"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_messages, container, false);
        bindButterKnife(this, view);

        initRecyclerView();
        // The view must be bound and its layout manager set before reloadData attaches the
        // adapter.
        reloadData();

        return view;
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mChannelListUpdated);

        super.onDestroy();
    }

    private void initRecyclerView()
    {
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(manager);

        RecyclerTouchListener onTouchListener = new RecyclerTouchListener(getActivity(), recyclerView);
        onTouchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(int position) {

                // Guards the lookup in gotoMessageFragment, which reads the tapped row from the
                // adapter's list.
                if(MessagesChannelFragment.this.adapter != null)
                {
                    gotoMessageFragment(position);
                }
            }
            @Override
            public void onIndependentViewClicked(int independentViewID, int position) {

            }
        });

        recyclerView.addOnItemTouchListener(onTouchListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                refreshControlDidRefresh();
            }
        });
    }

    private void gotoMessageFragment(int posChannel)
    {
        // The position from the touch listener indexes the adapter's current list, and the item is
        // held in a final local so the network callback can pass it on.
        final ISChannelDataModel channelItem = adapter.getList().get(posChannel);

        progressBar(progressBar, true);

        //Load messages from Network and enter MessageFragment
        ISChannelManager.sharedInstance().requestGetChannelMessages(getActivity(), channelItem, new ISNetworkManagerResponse()
        {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel)
            {
                // Returns when the fragment is no longer attached, so a late reply neither touches
                // the views nor opens the next screen.
                if(getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The message list opens only after its messages were fetched; on error
                        // the user stays on the channel list.
                        progressBar(progressBar, false);
                        ((MainActivity)getActivity()).startMessageListFragment(channelItem);
                    }
                });
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel)
            {
                if(getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar(progressBar, false);
                    }
                });
            }
        });
    }

    private void refreshControlDidRefresh()
    {
        progressBar(progressBar, true);

        // The new channels are not taken from responseModel: notifyRecyclerView reads them back
        // from the manager's shared array.
        ISChannelManager.sharedInstance().requestGetChannels(getActivity(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {

                if(getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar(progressBar, false);
                        swipeRefresh.setRefreshing(false);
                        notifyRecyclerView();
                    }
                });
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {

                if(getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar(progressBar, false);
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }
        });
    }

    private BroadcastReceiver mChannelListUpdated = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast that arrives while the fragment is detached reloads nothing.
            if(getActivity() == null) return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    reloadData();
                }
            });
        }
    };

    private void reloadData()
    {
        if(adapter == null)
        {
            // The adapter starts with the manager's array object itself, and notifyRecyclerView
            // hands it the current array again on later updates, so a list the manager has
            // replaced is still picked up.
            ArrayList <ISChannelDataModel> arrayChannels = ISChannelManager.sharedInstance().arrayChannels;
            adapter = new ChannelRecyclerAdapter(arrayChannels);

            recyclerView.setAdapter(adapter);
        }
        else
        {
            notifyRecyclerView();
        }
    }

    public void notifyRecyclerView()
    {
        if(recyclerView == null)
        {
            return;
        }

        // Returns early when no view is bound or reloadData has not attached an adapter yet.
        if(recyclerView.getAdapter() == null)
        {
            return;
        }

        ArrayList <ISChannelDataModel> arrayChannels = ISChannelManager.sharedInstance().arrayChannels;

        // This local variable hides the field of the same name and is read from the view instead.
        ChannelRecyclerAdapter adapter = (ChannelRecyclerAdapter) recyclerView.getAdapter();

        if(adapter != null)
        {
            adapter.setList(arrayChannels);
            adapter.notifyDataSetChanged();
        }

    }
}
