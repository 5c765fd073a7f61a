/*
 * Shows the chat messages of one channel and lets the user send text and pick an image to upload.
 * The channel model is passed in by newInstance or, after the fragment is recreated, looked up by
 * id in the shared channel list in onCreate. onCreateView then wires up the message input, the
 * image uploader, a local broadcast receiver and the list. The list adapter is created once and
 * refreshed by reloadMessages, which runs after pull-to-refresh, after a message is sent and
 * whenever the "Insurance.Message.ListUpdated" broadcast arrives. Network callbacks switch to the
 * UI thread and are dropped once the fragment has no activity.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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

import com.mvc.imagepicker.ImagePicker;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.channels.ISChannelManager;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.ImageUploaderOnAmazon;
import com.gardeno.insurance.ui.activity.MainActivity;
import com.gardeno.insurance.ui.activity.PermissionHelper;
import com.gardeno.insurance.ui.adapter.MessageRecyclerAdapter;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.utils.DateFormatter;
import com.utils.myutils.DebugMessageUtils;

import java.io.File;
import java.util.Date;

public class MessageListFragment extends BaseFragment implements MessageInput.InputListener, MessageInput.AttachmentsListener, DateFormatter.Formatter
{
    public static final String TAG="EventMessageFragment";

    public static final String POST = "POST";
    /**
     * Argument key for the channel id, written in newInstance and read back in onCreate.
     */
    private static final String ARG_CHANNEL_ID = "channelId";

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.input)
    MessageInput mInput;

    private ImageUploaderOnAmazon imageUploader;

    private MessageRecyclerAdapter recyclerAdapter;
    private RecyclerTouchListener onTouchListener;

    /**
     * Set directly by newInstance, or recovered in onCreate from the saved id; it stays null when
     * no loaded channel has that id.
     */
    private ISChannelDataModel modelChannel;

    public static MessageListFragment newInstance(ISChannelDataModel model)
    {
        MessageListFragment fragment = new MessageListFragment();
        // The channel id also goes into the arguments, so a recreated fragment finds the channel
        // again among the loaded ones.
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_ID, model.id);
        fragment.setArguments(args);
        fragment.modelChannel = model;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The scan is skipped when newInstance already set the model on this same instance, so it
        // runs only for a fragment rebuilt from its arguments; if several channels share the id,
        // the last match wins.
        if (modelChannel == null && getArguments() != null) {
            String channelId = getArguments().getString(ARG_CHANNEL_ID);
            for (ISChannelDataModel channel : ISChannelManager.sharedInstance().arrayChannels) {
                if (channel.id.equals(channelId)) modelChannel = channel;
            }
        }
        // Paired with the unregister call in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_layout_event_messages_chatkit, container, false);
        bindButterKnife(this, view);

        mInput.setInputListener(this);
        mInput.setAttachmentsListener(this);
        // The listeners must be in place before the user can tap send or attach, and the uploader
        // must exist before onActivityResult hands it a picked image.
        initImageUploader();

        registerLocalNotification();

        // The layout manager is set before reloadMessages attaches the adapter.
        initRecyclerView();
        reloadMessages();

        return view;
    }

    /**
     * A picked image is uploaded to the storage bucket; the progress bar shows while it uploads.
     */
    private void initImageUploader()
    {
        imageUploader = new ImageUploaderOnAmazon(new ImageUploaderOnAmazon.OnPickImageUploadListener() {
            @Override
            public void filePrepareSuccess(File mOriginalFile) {
                progressBar(progressBar, true);
            }

            @Override
            public void imageUploadCompleted(File originalFile, String fileName, String fileUrl) {
                progressBar(progressBar, false);
            }

            @Override
            public void imageUploadFailed(File originalFile, String fileName) {
                progressBar(progressBar, false);
            }
        });
    }

    private void registerLocalNotification()
    {
        // Goes through LocalBroadcastManager, so only broadcasts sent inside this app with this
        // action reach mMessageListUpdated.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageListUpdated, new IntentFilter("Insurance.Message.ListUpdated"));
    }

    private void reloadMessages()
    {
        // The first call creates the adapter for the channel; later calls attach the existing
        // adapter to a recreated view if needed and tell it that its data changed.
        if(recyclerAdapter == null)
        {
            // The adapter is built around the channel model, and this fragment serves as its
            // date-header formatter through format().
            recyclerAdapter = new MessageRecyclerAdapter(modelChannel);
            recyclerAdapter.setDateHeadersFormatter(this);
            recyclerView.setAdapter(recyclerAdapter);

        }
        else
        {
            // A recreated view has a new RecyclerView with no adapter, so the existing adapter is
            // attached again; the null check skips this when no view is bound.
            if(recyclerView != null && recyclerView.getAdapter() != recyclerAdapter)
            {
                recyclerView.setAdapter(recyclerAdapter);
            }
            notifyRecyclerView();
        }
    }

    private void initRecyclerView()
    {
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(manager);

        onTouchListener = new RecyclerTouchListener(getActivity(), recyclerView);
        // Both click callbacks are empty, so tapping a message or a view inside it has no effect.
        onTouchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(int position) {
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

    private void refreshControlDidRefresh()
    {
        // The progress bar shows alongside the swipe spinner, and both are cleared on either
        // outcome below.
        progressBar(progressBar, true);

        //Load messages of the channel from Network
        ISChannelManager.sharedInstance().requestGetChannelMessages(getActivity(), modelChannel, new ISNetworkManagerResponse()
        {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel)
            {
                Activity activity = getActivity();
                // The reply can arrive after the fragment has left its activity; getActivity()
                // then returns null and the result is dropped.
                if (activity == null) return;
                // runOnUiThread posts the view updates to the main thread, or runs them at once if
                // the callback is already on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar(progressBar, false);
                        swipeRefresh.setRefreshing(false);
                        reloadMessages();
                    }
                });
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel)
            {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On failure the list is left as it was, and only the progress indicators
                        // are reset.
                        progressBar(progressBar, false);
                        swipeRefresh.setRefreshing(false);
                    }
                });
            }
        });
    }

    public void notifyRecyclerView()
    {
        // Does nothing when no view or no adapter is bound yet.
        if(recyclerView != null)
        {
            if(recyclerView.getAdapter() != null)
            {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so reloadMessages can touch the views
     * directly here.
     */
    private BroadcastReceiver mMessageListUpdated = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            reloadMessages();
        }
    };

    @Override
    public boolean onSubmit(CharSequence input)
    {
        progressBar(progressBar, true);

        //Send the message to Network
        ISChannelManager.sharedInstance().requestSendChannelMessage(getContext(), modelChannel, input.toString(), new ISNetworkManagerResponse()
        {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel)
            {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Success hides the progress bar and reloads the list, while failure only
                        // hides the progress bar.
                        progressBar(progressBar, false);
                        reloadMessages();
                    }
                });
            }

            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel)
            {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar(progressBar, false);
                    }
                });
            }
        });

        // For ChatKit's MessageInput, returning true clears the input right away, before the send
        // request has finished.
        return true;
    }

    @Override
    public void onAddAttachments()
    {
        if(PermissionHelper.checkPermissionStorage(getActivity()))
        {
            if(PermissionHelper.checkPermissionStorage(getActivity()))
            {
                // The picked image comes back through onActivityResult.
                ImagePicker.pickImage(this, "Select your image:");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 234 is the image picker's request code
        if (resultCode == Activity.RESULT_OK && requestCode == 234)
        {
            // The URI from the picker goes to the uploader, whose callbacks in initImageUploader
            // show and hide the progress bar.
            Uri imageUri = data.getData();
            imageUploader.onPrepareFile(getActivity(), requestCode, resultCode, imageUri);
        }
        else
        {
            // Any other result goes to the base implementation unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String format(Date date)
    {
        // Labels date headers: a message from the current day gets the "today" string, one from
        // the day before gets the "yesterday" string, and older ones are shown as day, month and
        // year.
        if (DateFormatter.isToday(date))
        {
            return getString(R.string.date_header_today);
        }
        else if (DateFormatter.isYesterday(date))
        {
            return getString(R.string.date_header_yesterday);
        }
        else
        {
            return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
        }
    }

    @Override
    public void onDestroy() {

        DebugMessageUtils.logD("EventMessageFragment onDestroy");

        BusProvider.getInstance().unregister(this);
        ((MainActivity)getActivity()).endMessageListGragment();

        // Removes the receiver registered in onCreateView, so no more list-update broadcasts reach
        // this fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageListUpdated);

        super.onDestroy();
    }
}
