/*
 * Runs the main screen after login. Each bottom tab keeps its fragment alive in its own stacked
 * FrameLayout, and switching tabs slides those containers in and out instead of replacing
 * fragments. A tab selection goes through identifyNavigationItemTab to a per-tab setter, which
 * picks the slide direction by comparing the weights of the old and new tabs and only then records
 * the new tab. Detail screens are pushed into a tab's container through MyBackStackFragment, and
 * onBackPressed pops them within the tab shown. The activity also runs the side drawer, switches
 * the toolbar between a logo mode and a titled back mode, prompts for pending invites on local
 * broadcasts, and ties the location service to its own create and destroy.
 */
package com.gardeno.insurance.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.Invites.ISInviteManager;
import com.gardeno.insurance.ismodels.Invites.datamodel.ISInviteDataModel;
import com.gardeno.insurance.ismodels.appmanager.ISAppManager;
import com.gardeno.insurance.ismodels.channels.datamodel.ISChannelDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.organization.ISOrganizationManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;
import com.gardeno.insurance.tools.AnimationUtils;
import com.gardeno.insurance.tools.BottomNavigationViewHelper;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.tools.MyBackStackFragment;
import com.gardeno.insurance.tools.ScreenTypeEnum;
import com.gardeno.insurance.tools.locationutil.LocationManagerService;
import com.gardeno.insurance.ui.fragment.AccountFragment;
import com.gardeno.insurance.ui.fragment.AppointmentDetailFragment;
import com.gardeno.insurance.ui.fragment.ClaimsFragment;
import com.gardeno.insurance.ui.fragment.FullScreenImageFragment;
import com.gardeno.insurance.ui.fragment.InfoWindowFragment;
import com.gardeno.insurance.ui.fragment.LeaveFeedbackFragment;
import com.gardeno.insurance.ui.fragment.MapsFragment;
import com.gardeno.insurance.ui.fragment.MessageListFragment;
import com.gardeno.insurance.ui.fragment.MessagesChannelFragment;
import com.gardeno.insurance.ui.fragment.ScheduleFragment;
import com.gardeno.insurance.ui.fragment.TaskDetailFragment;
import com.gardeno.insurance.ui.fragment.dialogs.ConfirmButtonDialogListener;
import com.gardeno.insurance.ui.fragment.dialogs.InputButtonDialogListener;
import com.gardeno.insurance.ui.fragment.dialogs.JobButtonDialogListener;
import com.gardeno.insurance.ui.fragment.dialogs.QueueAcceptRequestDialogFragment;
import com.gardeno.insurance.ui.fragment.dialogs.QueueScheduleClaimDialogFragment;
import com.utils.myutils.DebugMessageUtils;
import com.utils.myutils.ViewAnimUtils;
import com.utils.myutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Receives bottom tab selections directly and also serves as the listener for the job, input and
 * confirm button dialogs shown over this screen.
 */
public class MainActivity extends AbsToolbarActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        JobButtonDialogListener,InputButtonDialogListener,
        ConfirmButtonDialogListener {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if an instance already sits in the task, the activities
     * above it are finished and it comes to the front, rather than a second copy being stacked.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Static handle to the live instance, set in onCreate and set back to null in onDestroy, so
     * code reading it must allow for null.
     */
    public static MainActivity activity = null;
    public static String mTaskId = "";
    @BindView(R.id.navigation)
    BottomNavigationView tabbarNavigation;
    @BindView(R.id.drawer_layout)
    DrawerLayout mCanvasLayout;
    @BindView(R.id.nav_view)
    NavigationView mSideMenu;
    @BindView(R.id.nav_bottom)
    NavigationView nav_bottom;
    FrameLayout headerTop;

    private BottomNavigationView mBottomNavigationView;
    /**
     * Screen type of the fragment currently on top of the back stack, refreshed by the back stack
     * listener registered in onCreate; backFromAccountTab reads it to tell whether back should
     * leave the account screen.
     */
    private ScreenTypeEnum currentScreenTypeEnum;


    @BindView(R.id.containerAccountFragment)
    FrameLayout containerAccountLayout;
    @BindView(R.id.containerMapsFragment)
    FrameLayout containerMapsFrameLayout;
    @BindView(R.id.containerClaimFragment)
    FrameLayout containerClaimLayout;
    @BindView(R.id.containerScheduleFragment)
    FrameLayout containerScheduleLayout;
    @BindView(R.id.containerMessageBoardFragment)
    FrameLayout containerMessageBoardLayout;

    /**
     * Bottom tab last selected. The tab setters compare against it before overwriting it, so it
     * still holds the previous tab while the slide direction is worked out, and onBackPressed uses
     * it as the key into mBackStackFragment.
     */
    private ScreenTypeEnum currentBottomTabScreenEnum;

    private AccountFragment mAccountFragment;

    private MapsFragment mMapsFragment;
    private ClaimsFragment mClaimsFragment;
    private ScheduleFragment mScheduleFragment;
    private MessagesChannelFragment mMessagesFragment;


    private LeaveFeedbackFragment messageBoardEventFragment;

    private MessageListFragment messageEventFragment;

    private TaskDetailFragment mTaskDetailFragment;
    private ISTaskDataModel modelTask;
    private String eventTitle = "";
    private String jobsTitle = "";


    /**
     * Per-tab history of pushed detail fragments, keyed by ScreenTypeEnum. Every start method
     * below passes it on so that onBackPressed can pop within the tab currently shown.
     */
    private MyBackStackFragment mBackStackFragment = new MyBackStackFragment(getSupportFragmentManager());

    @BindView(R.id.full_screen_fragment_container)
    FrameLayout fragment_container;
    private FullScreenImageFragment fullScreenImageFragment;


    /**
     * Request codes for the activities opened from the side menu and for the claim progress
     * screen; they must stay distinct for their results to be told apart.
     */
    private static final int REQ_PROFILE = 20000;
    private static final int REQ_HISTORY = 20001;
    private static final int REQ_SETTING = 20002;
    private static final int REQ_HELP = 20003;
    private static final int REQ_TUTORIAL = 20005;
    private static final int REQ_PROGRESS = 20004;
    private Timer updateCheckinTimer;

    /**
     * Drawer header views; ivProfile is a TextView and shows the user's initials rather than an
     * image.
     */
    TextView ivProfile;
    TextView tvUserName;
    TextView tvUserEmail;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Binds the drawer header views and fills them before anything else reads them. On Lollipop
     * and newer it adds the status bar height to the configured header height; for example a 24 px
     * status bar and a 150 px dimension give a 174 px header. The title bar starts in logo mode
     * and the side menu listener is attached last.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        View hView = mSideMenu.getHeaderView(0);
        ivProfile = (TextView) hView.findViewById(R.id.drawer_image);
        tvUserName = (TextView) hView.findViewById(R.id.id_name);
        tvUserEmail = (TextView) hView.findViewById(R.id.id_email);
        headerTop = (FrameLayout)hView.findViewById(R.id.header_top);

        updateUserInfo();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (headerTop != null){
                ViewGroup.LayoutParams lp = headerTop.getLayoutParams();
                lp.height = getDefaultStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.header_navdrawer_height);
                headerTop.setLayoutParams(lp);
            }
        }

        showDefaultTitleBar();

        setupSideMenu();
    }

    /**
     * Does nothing when no user is loaded, so the header keeps its layout defaults until a user
     * exists.
     */
    private void updateUserInfo() {


        ISUserDataModel modelUser = ISUserManager.sharedInstance().currentUser;

        if (modelUser != null) {

            tvUserEmail.setText(modelUser.szEmail);
            tvUserName.setText(modelUser.szName);

            String nameString = modelUser.szName;

            String[] nameArray = nameString.split(" ");

            // Initials rule: a single word of two or more characters gives its first two letters
            // ("Abc" gives "Ab"). Otherwise the first letter of each non-empty word is taken until
            // two are collected ("Ab Cd Ef" gives "AC", "A" gives "A"). Empty pieces from doubled
            // spaces are skipped.
            String initialString = "";
            if (nameArray.length == 1 && nameArray[0].length() > 1){
                initialString = nameArray[0].substring(0, 2);
            }
            else{
                for (String name : nameArray){
                    if (initialString.length() < 2 && !name.isEmpty()) {
                        char ch = name.charAt(0);
                        initialString = initialString + ch;
                    }
                }
            }
            ivProfile.setText(initialString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved app state is loaded from local storage before the managers are initialized, and
        // the receivers are in place before that step, per the note below.
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        BusProvider.getInstance().register(this);

        MainActivity.activity = this;

        ISAppManager.sharedInstance().loadFromLocalStorage(this);
        // The receivers are registered before the requests go out; a broadcast sent before its
        // receiver is registered reaches nobody.
        registerLocalNotifications();
        ISAppManager.sharedInstance().initializeManagersAfterLogin(this);


        DebugMessageUtils
                .with(MainActivity.this)
                .setVisibility(false)
                .setClearLongClickableView(DebugMessageUtils.getLogTextView())
                .setMaxLogLength(100)
                .build();
        // Selecting the queue item inside initBottomNavigationView goes through the listener into
        // setClaimTab. That call can create the claims fragment before startAllFragmentForHeating
        // runs, and the null check there then skips it.
        initBottomNavigationView();

        startAllFragmentForHeating();

        // Runs on every back stack change, including pops caused by onBackPressed, so
        // currentScreenTypeEnum and the toolbar follow whatever fragment ends up on top.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        currentScreenTypeEnum = getCurrentScreenTypeEnumFragment();
                        initCustomToolbar(currentScreenTypeEnum);
                    }
                });

        // The service is started below whether or not permission is already held. A later grant
        // restarts it through onRequestPermissionsResult.
        if (PermissionHelper.checkPermissionLocation(this) == false)
        {
            PermissionHelper.requestAllPermissions(this);
        }

        startServiceLocation();
    }


    /**
     * The action strings must match the ones the managers broadcast exactly. Both receivers are
     * unregistered in onDestroy.
     */
    private void registerLocalNotifications()
    {
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrganizationDataFetched, new IntentFilter("Insurance.Organization.dataFetched"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mInvtesListUpdated, new IntentFilter("Insurance.Invite.ListUpdated"));
    }


    /**
     * Runs when organization data has been fetched and re-evaluates the side menu, which shows or
     * hides the tutorial entry.
     */
    private final BroadcastReceiver mOrganizationDataFetched = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            MainActivity.this.updateSideMenu();

        }
    };



    /**
     * Runs when the invite list changes and prompts for the first pending invite, if there is one.
     */
    private final BroadcastReceiver mInvtesListUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            MainActivity.this.checkPendingInvites();

        }
    };

    /**
     * Only the first pending invite is shown per call; an empty list returns without showing a
     * dialog.
     */
    private void checkPendingInvites()
    {
        ArrayList<ISInviteDataModel> inviteList = ISInviteManager.sharedInstance().getPendingInvites();

        if (inviteList.size() == 0)
        {
            return;
        }
        presentInvitePrompt(inviteList.get(0));
    }

    /**
     * A null invite is ignored. The dialog is built inside runOnUiThread so this method can be
     * reached from any thread, and the invite is final so the click listeners can capture it.
     */
    private void presentInvitePrompt(final ISInviteDataModel modelInvite)
    {
        if (modelInvite == null)
        {
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_fragment_pending_invite);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Each button dismisses the dialog first and then sends the matching request, so
                // the progress bar appears over the screen and not over the prompt.
                ImageView imgProfile = (ImageView)dialog.findViewById(R.id.img_profile);

                TextView tvMessage = (TextView) dialog.findViewById(R.id.claim_description);

                Button buttonDecline = (Button) dialog.findViewById(R.id.button_decline);
                Button buttonAccept = (Button) dialog.findViewById(R.id.button_accept);

                String message = "You have received an invitation from " + modelInvite.organizationName + ".";
                tvMessage.setText(message);

                // Decline Action
                buttonDecline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                dialog.dismiss();

                                MainActivity.this.declineInvite(modelInvite);

                            }
                        });
                    }
                });

                // Accept Action
                buttonAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                dialog.dismiss();

                                MainActivity.this.acceptInvite(modelInvite);

                            }
                        });
                    }
                });

                dialog.show();

            }
        });
    }


    /**
     * Shows the progress bar and sends the accept request. Both callbacks switch to the UI thread
     * before hiding the bar, because they may arrive on another thread. An empty error message is
     * replaced by a generic toast text; equals is called on errorMessage, so the error model must
     * carry a non-null one.
     */
    private void acceptInvite(ISInviteDataModel modelInvite)
    {
        progressBar(progressBar, true);

        ISInviteManager.sharedInstance().requestAcceptInvite(this, modelInvite, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar(progressBar, false);

                        Log.e("Invite", "Succeeded");
                    }
                });
            }

            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar(progressBar, false);
                        if (responseDataModel.errorMessage.equals("")) {
                            MyApplication.getInstance().showToast("We've encounted an issue.");
                        } else {
                            MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as acceptInvite, except that no context is passed with the decline request.
     */
    private void declineInvite(ISInviteDataModel modelInvite)
    {
        progressBar(progressBar, true);

        ISInviteManager.sharedInstance().requestDeclineInvite(modelInvite, new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar(progressBar, false);

                        Log.e("Invite", "Succeeded");
                    }
                });
            }

            @Override
            public void onError(final ISNetworkResponseDataModel responseDataModel) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar(progressBar, false);
                        if (responseDataModel.errorMessage.equals("")) {
                            MyApplication.getInstance().showToast("We've encounted an issue.");
                        } else {
                            MyApplication.getInstance().showToast(responseDataModel.errorMessage);
                        }
                    }
                });
            }
        });
    }


    /**
     * The version entry is disabled so it acts only as a label, and its text is rebuilt on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MenuItem versionMenu = nav_bottom.getMenu().findItem(R.id.nav_app_version);
        versionMenu.setEnabled(false);
        versionMenu.setTitle(ISUtilsGeneral.getBeautifiedAppVersionInfo());
    }

    /**
     * Calling startService on a running service does not create a second instance; it only
     * delivers another start command. That is why onRequestPermissionsResult stops the service
     * before starting it again.
     */
    private void startServiceLocation() {

        startService(new Intent(this, LocationManagerService.class));
    }

    private void stopServiceLocation() {
        stopService(new Intent(this, LocationManagerService.class));
    }


    /**
     * Reverses onCreate. It clears the static handle, cancels the timer if one was set, stops the
     * location service, and unregisters the bus and both receivers before handing over to super.
     */
    @Override
    protected void onDestroy() {
        MainActivity.activity = null;

        if (this.updateCheckinTimer != null) {
            this.updateCheckinTimer.cancel();
            this.updateCheckinTimer = null;
        }

        stopServiceLocation();
        BusProvider.getInstance().unregister(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrganizationDataFetched);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mInvtesListUpdated);
        DebugMessageUtils.logD("MainActivity onDestroy");
        super.onDestroy();
    }


    /**
     * Only results for request code 111 are handled here. The location service restarts when either
     * of the first two requested permissions was granted.
     */
    @Override
    public void onRequestPermissionsResult(int resultCode, String permissions[], int[] grantResults) {

        if (resultCode == 111 && ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))){
            // The service registers for fixes when it is created, so it is stopped and created again.
            stopServiceLocation();
            startServiceLocation();
        }
        super.onRequestPermissionsResult(resultCode, permissions, grantResults);
    }

    /**
     * Back is resolved in this order. First it leaves the account screen. Then it pops the current
     * tab's own stack and sets the toolbar from the new top. Only when that tab has nothing left
     * to pop does the default handling run.
     */
    @Override
    public void onBackPressed() {
        if (!backFromAccountTab()) {
            if (mBackStackFragment.returnIsPossible(currentBottomTabScreenEnum)) {
                mBackStackFragment.goBack(currentBottomTabScreenEnum);
                initCustomToolbar(mBackStackFragment.getCurrentScreenTypeEnumFromStack(currentBottomTabScreenEnum));
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The toolbar home button shares the back logic above.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the account screen is on top, the tab setup reruns for the bottom item still marked
     * selected. That returns to that tab and consumes the back press.
     */
    private boolean backFromAccountTab() {
        if (currentScreenTypeEnum == ScreenTypeEnum.ACCOUNT) {
            identifyNavigationItemTab(mBottomNavigationView.getSelectedItemId());
            return true;
        }
        return false;
    }

    /**
     * The activity registers itself as the selection listener before selecting the queue item, so
     * that initial selection already runs the tab setup.
     */
    private void initBottomNavigationView() {
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        BottomNavigationViewHelper.disableShiftMode(mBottomNavigationView);
        mBottomNavigationView.setSelectedItemId(R.id.queueBarBtn);
    }



    /**
     * getNewIntent may return null, and then nothing starts. Otherwise the launch is posted 10 ms
     * later on a Handler bound to the calling thread's looper, so it runs after the current UI
     * work. Its result comes back under REQ_PROGRESS.
     */
    public void startClaimProgressActivity(ISTaskDataModel taskDataModel)
    {
        final Intent intent = ClaimProgressActivity.getNewIntent(this, taskDataModel);
        if (intent != null) {
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {
                    AnimationUtils.startActivityWithAnimation(MainActivity.this, null, intent, REQ_PROGRESS);
                }
            }, 10);
        }

    }

    /**
     * eventTitle is set before hideDefaultTitleBar because that method copies eventTitle into the
     * toolbar title. modelTask must carry a claim, since its claim number is read first. The
     * appointment screen goes into the maps container with the tab bar hidden, and its tag depends
     * on isNew.
     */
    public void startAppointmentFragment(boolean isNew, ISTaskDataModel modelTask) {

        eventTitle = modelTask.getClaimDataModel().szClaimNumber;

        tabbarNavigation.setVisibility(View.GONE);
        hideDefaultTitleBar();
        startFragmentEvent(AppointmentDetailFragment.newInstance(modelTask), R.id.containerMapsFragment, isNew?"Add AppointmentFragment":"AppointmentDetailFragment", mBackStackFragment);
    }

    /**
     * With isSchedule true the detail goes into the schedule container under the schedule title;
     * otherwise it goes into the claims container under the claims title. Each case uses its own
     * tag, and the created fragment and task are kept in fields.
     */
    public void startTaskDetailEventFragment(ISTaskDataModel modelTask, boolean isSchedule) {
        this.modelTask = modelTask;
        mTaskDetailFragment = TaskDetailFragment.newInstance(modelTask, isSchedule);

        if (isSchedule) {
            eventTitle = getResources().getString(R.string.schedule);
            initCustomToolbar(ScreenTypeEnum.TASK_DETAIL);
            startFragmentEvent(mTaskDetailFragment, R.id.containerScheduleFragment, "TaskDetailFragment", mBackStackFragment);
        } else {
            eventTitle = getResources().getString(R.string.claims);
            initCustomToolbar(ScreenTypeEnum.QUEUE_DETAIL);
            startFragmentEvent(mTaskDetailFragment, R.id.containerClaimFragment, "TaskDetailFragment1", mBackStackFragment);
        }

    }

    /**
     * The message list goes into the message board container, the tab bar is hidden and the
     * toolbar switches to back mode. endMessageListGragment restores the tab bar and the logo
     * mode. eventTitle is assigned before hideDefaultTitleBar reads it.
     */
    public void startMessageListFragment(ISChannelDataModel modelChannel) {

        messageEventFragment = MessageListFragment.newInstance(modelChannel);
        startFragmentEvent(messageEventFragment, R.id.containerMessageBoardFragment, "EventMessageFragment", mBackStackFragment);

        eventTitle = getResources().getString(R.string.event_messages);

        tabbarNavigation.setVisibility(View.GONE);
        hideDefaultTitleBar();
        initCustomToolbar(ScreenTypeEnum.MESSAGES_LIST);
    }

    /**
     * Logo mode shows the filter button and the logo and hides the title, and the menu icon
     * toggles the drawer on the start edge. The navigation listener is replaced on every call, so
     * switching modes also changes what the navigation icon does.
     */
    public void showDefaultTitleBar()
    {
        mToolbar = findViewById(R.id.main_toolbar);

        TextView btnFilter = mToolbar.findViewById(R.id.button_filter);
        LinearLayout titleLayout = mToolbar.findViewById(R.id.title_layout);
        LinearLayout logoLayout = mToolbar.findViewById(R.id.logo_layout);


        btnFilter.setVisibility(View.VISIBLE);
        logoLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);

        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanvasLayout.isDrawerOpen(Gravity.START)) {
                    mCanvasLayout.closeDrawer(Gravity.START);
                } else {
                    mCanvasLayout.openDrawer(Gravity.START);
                }
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showFilterDialog();
            }
        });
    }

    /**
     * Back mode shows the title from the current eventTitle, and the back icon runs onBackPressed.
     * Callers must set eventTitle before calling this.
     */
    public void hideDefaultTitleBar()
    {
        mToolbar = findViewById(R.id.main_toolbar);

        TextView btnFilter = mToolbar.findViewById(R.id.button_filter);
        LinearLayout titleLayout = mToolbar.findViewById(R.id.title_layout);
        TextView tvTitle = mToolbar.findViewById(R.id.main_title_textview);
        LinearLayout logoLayout = mToolbar.findViewById(R.id.logo_layout);

        btnFilter.setVisibility(View.GONE);
        logoLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);

        tvTitle.setText(eventTitle);

        mToolbar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Called when the message list is left; it reverses the tab bar and toolbar changes made in
     * startMessageListFragment.
     */
    public void endMessageListGragment() {
        tabbarNavigation.setVisibility(View.VISIBLE);

        showDefaultTitleBar();
    }

    /**
     * Uses the same container and the same "EventMessageFragment" tag as startMessageListFragment.
     * eventTitle is updated here, but the tab bar and title bar are not switched, so the new title
     * only appears when hideDefaultTitleBar next runs.
     */
    public void startLeaveFeedbackFragment(String claimId) {

        messageBoardEventFragment = LeaveFeedbackFragment.newInstance(claimId);
        startFragmentEvent(messageBoardEventFragment, R.id.containerMessageBoardFragment, "EventMessageFragment", mBackStackFragment);

        eventTitle = getResources().getString(R.string.service_messages);

        initCustomToolbar(ScreenTypeEnum.LEAVE_FEEDBACK);
    }

    /**
     * Goes into the full-screen container rather than a tab container, while still being recorded
     * in mBackStackFragment.
     */
    public void startFullScreenImageFragment(String imageUrl) {
        fullScreenImageFragment = FullScreenImageFragment.newInstance(imageUrl);
        startFragmentImage(fullScreenImageFragment, R.id.full_screen_fragment_container, "FullScreenImageFragment", mBackStackFragment);
    }

    /**
     * The info window fragment is supplied by the caller and pushed into the maps container.
     */
    public void startInfoWindowFragment(InfoWindowFragment infoWindowFragment){
        startFragmentInfoWindow(infoWindowFragment,R.id.containerMapsFragment, "InfoWindowFragment", mBackStackFragment);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return identifyNavigationItemTab(item.getItemId());
    }

    /**
     * Hides the keyboard, runs the setter for the chosen tab, then sets the toolbar for the top
     * screen of that tab's stack. A tab that still holds a pushed detail therefore shows the
     * detail's toolbar. Ids other than the three listed change no tab but still return true, so
     * the item is shown as selected.
     */
    private boolean identifyNavigationItemTab(int id) {
        hideKeyBoard();
        boolean result = true;
        switch (id) {
            case R.id.queueBarBtn:
                setClaimTab();
                break;
            case R.id.messagesBarBtn:
                setMessagesTab();
                break;
            case R.id.mapBarBtn:
                setMapsTab();
                break;
        }
        initCustomToolbar(mBackStackFragment.getCurrentScreenTypeEnumFromStack(currentBottomTabScreenEnum));
        return result;
    }



    /**
     * Creates each tab fragment once at startup and puts it in its own container, so later tab
     * switches only animate containers. The null checks keep a fragment that already exists, such
     * as claims after the initial selection, from being replaced.
     */
    private void startAllFragmentForHeating() {

        if (mMapsFragment == null) {
            mMapsFragment = new MapsFragment();
            startFragmentReplace(mMapsFragment, R.id.containerMapsFragment);
        }

        if (mClaimsFragment == null) {
            mClaimsFragment = new ClaimsFragment();
            startFragmentReplace(mClaimsFragment, R.id.containerClaimFragment);
        }
        if (mScheduleFragment == null) {
            mScheduleFragment = new ScheduleFragment();
            startFragmentReplace(mScheduleFragment, R.id.containerScheduleFragment);
        }
        if (mMessagesFragment == null) {
            mMessagesFragment = new MessagesChannelFragment();
            startFragmentReplace(mMessagesFragment, R.id.containerMessageBoardFragment);
        }
        if (mAccountFragment == null) {
            mAccountFragment = new AccountFragment();
            startFragmentReplace(mAccountFragment, R.id.containerAccountFragment);
        }
    }


    /**
     * All tab setters follow one pattern. They skip the animation when this tab is already
     * selected and create and commit the fragment if it is missing. They then slide the target
     * container in and the listed others out. The tab is recorded last, because
     * checkWeightScreenTypeEnum needs the previous tab.
     */
    private void setMapsTab() {
        if (currentBottomTabScreenEnum != ScreenTypeEnum.MAP) {

            if (mMapsFragment == null) {
                mMapsFragment = new MapsFragment();
                commitFragment(mMapsFragment, containerMapsFrameLayout, R.id.containerMapsFragment);
            }

            // The first container listed is the one that slides in; every container after it
            // slides out.
            startMovingAnimationFragment(ScreenTypeEnum.MAP,
                    containerMapsFrameLayout,
                    containerClaimLayout, containerMessageBoardLayout);
        }
        currentBottomTabScreenEnum = ScreenTypeEnum.MAP;
    }

    private void setClaimTab() {

        if (currentBottomTabScreenEnum != ScreenTypeEnum.QUEUE) {

            if (mClaimsFragment == null) {
                mClaimsFragment = new ClaimsFragment();
                commitFragment(mClaimsFragment, containerClaimLayout, R.id.containerClaimFragment);
            }

            startMovingAnimationFragment(ScreenTypeEnum.QUEUE,
                    containerClaimLayout,
                    containerMapsFrameLayout, containerMessageBoardLayout);
        }
        currentBottomTabScreenEnum = ScreenTypeEnum.QUEUE;
    }

    private void setScheduleTab()
    {

        if (currentBottomTabScreenEnum != ScreenTypeEnum.SCHEDULE) {

            if (mScheduleFragment == null) {
                mScheduleFragment = new ScheduleFragment();
                commitFragment(mScheduleFragment, containerScheduleLayout, R.id.containerScheduleFragment);
            }

            // The schedule tab slides out the maps, claim and message board containers while its
            // own slides in.
            startMovingAnimationFragment(ScreenTypeEnum.SCHEDULE,
                    containerScheduleLayout,
                    containerMapsFrameLayout,
                    containerClaimLayout, containerMessageBoardLayout);
        }
        currentBottomTabScreenEnum = ScreenTypeEnum.SCHEDULE;

    }

    private void setMessagesTab() {

        if (currentBottomTabScreenEnum != ScreenTypeEnum.MESSAGES_CHANNEL) {

            if (mMessagesFragment == null) {
                mMessagesFragment = new MessagesChannelFragment();
                commitFragment(mMessagesFragment, containerMessageBoardLayout, R.id.containerMessageBoardFragment);
            }

            startMovingAnimationFragment(ScreenTypeEnum.MESSAGES_CHANNEL,
                    containerMessageBoardLayout,
                    containerMapsFrameLayout,
                    containerClaimLayout);
        }
        currentBottomTabScreenEnum = ScreenTypeEnum.MESSAGES_CHANNEL;
    }

    /**
     * This guard reads currentScreenTypeEnum, the top of the back stack, rather than the selected
     * tab. The fragment's onResume is called directly before the containers slide.
     */
    private void setAccountTab() {
        if (currentScreenTypeEnum != ScreenTypeEnum.ACCOUNT) {

            if (mAccountFragment == null) {
                mAccountFragment = new AccountFragment();
                commitFragment(mAccountFragment, containerAccountLayout, R.id.containerAccountFragment);
            }
            mAccountFragment.onResume();
            startMovingAnimationFragment(
                    ScreenTypeEnum.ACCOUNT,
                    containerAccountLayout,
                    containerMessageBoardLayout,
                    containerMapsFrameLayout,
                    containerClaimLayout);
        }

        currentBottomTabScreenEnum = ScreenTypeEnum.ACCOUNT;
    }

    /**
     * Besides the container slide, this overload animates animatingView itself. It slides out to
     * the right when moving to a lower-weight tab and in from the right otherwise. Both animations
     * are skipped when the current tab is one of the types listed in each condition.
     */
    private void startMovingAnimationFragment(View animatingView,
                                              ScreenTypeEnum currentScreenTypeEnum, View willBeInvisibleView, View... otherWillBeInvisibleViews) {

        if (checkWeightScreenTypeEnum(currentScreenTypeEnum)) {
            if (currentBottomTabScreenEnum != ScreenTypeEnum.MESSAGES_CHANNEL &&
                    currentBottomTabScreenEnum != ScreenTypeEnum.QUEUE &&
                    currentBottomTabScreenEnum != ScreenTypeEnum.SCHEDULE &&
                    currentBottomTabScreenEnum != ScreenTypeEnum.ACCOUNT) {
                ViewAnimUtils.animSlideOutRight(animatingView);
            }
        } else {
            if (currentBottomTabScreenEnum != ScreenTypeEnum.SCHEDULE &&
                    currentBottomTabScreenEnum != ScreenTypeEnum.QUEUE) {
                ViewAnimUtils.animSlideInRight(animatingView);
            }
        }
        startMovingAnimationFragment(currentScreenTypeEnum, willBeInvisibleView, otherWillBeInvisibleViews);

        initCustomToolbar(currentScreenTypeEnum);
    }

    /**
     * When the new tab weighs less than the current one, the first view slides in from the left
     * and the rest slide out to the right; otherwise the first view enters from the right and the
     * rest leave to the left. For example, a previous weight of 2 and a next weight of 1 make
     * checkWeightScreenTypeEnum return true, so moveToLeft runs.
     */
    private void startMovingAnimationFragment(ScreenTypeEnum currentScreenTypeEnum,
                                              View willBeInvisibleView, View... otherWillBeInvisibleViews) {

        if (checkWeightScreenTypeEnum(currentScreenTypeEnum)) {
            moveToLeft(willBeInvisibleView, otherWillBeInvisibleViews);
        } else {
            moveToRight(willBeInvisibleView, otherWillBeInvisibleViews);
        }
        initCustomToolbar(currentScreenTypeEnum);
    }

    /**
     * Must run before currentBottomTabScreenEnum is updated. Afterwards it would compare a tab
     * with itself and return false, because equal weights count as a move to the right.
     */
    private boolean checkWeightScreenTypeEnum(ScreenTypeEnum currentScreenTypeEnum) {
        int prevWeight = getFragmentWeight(currentBottomTabScreenEnum);
        int nextWeight = getFragmentWeight(currentScreenTypeEnum);
        return prevWeight > nextWeight;
    }

    /**
     * The container is made visible before the fragment is placed into it.
     */
    private void commitFragment(Fragment fragment,
                                View willBeVisibleral, int containerId) {
        ViewUtils.setVisibleView(willBeVisibleral);

        startFragmentReplace(fragment, containerId);
    }

    private void moveToLeft(View
                                    _willBeVisibleralLayout, View... _otherWillBeInvisibleViews) {

        ViewAnimUtils.animSlideInLeft(_willBeVisibleralLayout);
        ViewAnimUtils.animSlideOutRight(_otherWillBeInvisibleViews);
    }

    private void moveToRight(View _willBeVisibleralLayout, View... _otherWillBeInvisibleViews) {

        ViewAnimUtils.animSlideInRight(_willBeVisibleralLayout);
        ViewAnimUtils.animSlideOutLeft(_otherWillBeInvisibleViews);
    }


    /**
     * The managers are reset first. Then the splash screen opens and this activity finishes, which
     * triggers the cleanup in onDestroy.
     */
    private void logOut() {
        ISAppManager.sharedInstance().initializeManagersAfterLogout();

        nextActivity(SplashActivity.getIntent(this));
        finish();
    }

    public void initCustomToolbar(ScreenTypeEnum screenTypeEnum) {

    }

    /**
     * The task is handed to the dialog before show, and the fixed tag names the dialog in the
     * fragment manager.
     */
    public void showQueueAcceptRequestFragment(ISTaskDataModel taskDataModel)
    {
        QueueAcceptRequestDialogFragment queueAcceptRequestDialogFragment = new QueueAcceptRequestDialogFragment();
        queueAcceptRequestDialogFragment.setData(taskDataModel);
        queueAcceptRequestDialogFragment.show(getSupportFragmentManager(), "QueueAcceptRequestDialogFragment");
    }

    public void showQueueScheduleClaimFragment(ISTaskDataModel taskDataModel)
    {
        QueueScheduleClaimDialogFragment queueScheduleClaimDialogFragment = new QueueScheduleClaimDialogFragment();
        queueScheduleClaimDialogFragment.setData(taskDataModel);
        queueScheduleClaimDialogFragment.show(getSupportFragmentManager(), "QueueScheduleClaimDialogFragment");
    }

    @Override
    public void onClickFragmentDialog(View v) {

    }

    @Override
    public void onClickFragmentDialog(View v, String temp) {

    }

    @Override
    public void onClickFragmentDialog(View v, ISTaskDataModel taskDataModel) {

    }

    /**
     * Shows the entered text as a debug toast, and hides the keyboard only once the schedule
     * fragment exists.
     */
    @Override
    public void onInputDialogDataResult(String description) {

        MyApplication.getInstance().showToastDEBUG(description);
        if (mScheduleFragment != null) {
            hideKeyBoard();
        }
    }

    /**
     * Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when it is
     * absent, which leaves the result at 0 and adds nothing to the drawer header.
     */
    public int getDefaultStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Each item maps to an activity and a request code. Logout acts at once and sets no intent, so
     * nothing is launched for it. A launch is posted 220 ms later on the menu view while
     * closeDrawers animates the drawer shut. Returning true keeps the tapped item checked.
     */
    private void setupSideMenu() {

        mSideMenu.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        menuItem.setChecked(true);
                        Intent intent = null;
                        int requestCode = 0;

                        switch (menuItem.getItemId()) {
                            case R.id.id_profile:
                                intent = new Intent(MainActivity.this, ProfileActivity.class);
                                requestCode = REQ_PROFILE;
                                break;
                            case R.id.id_history:
                                intent = new Intent(MainActivity.this, HistoryActivity.class);
                                requestCode = REQ_HISTORY;
                                break;
                            case R.id.id_settings:
                                intent = new Intent(MainActivity.this, SettingsActivity.class);
                                requestCode = REQ_SETTING;
                                break;
                            case R.id.id_help:
                                intent = new Intent(MainActivity.this, HelpActivity.class);
                                requestCode = REQ_HELP;
                                break;
                            case R.id.id_tutorial:
                                intent = new Intent(MainActivity.this, TutorialActivity.class);
                                requestCode = REQ_TUTORIAL;
                                break;
                            case R.id.id_logout:
                                logOut();
                                break;
                        }
                        if (intent != null) {
                            final Intent finalIntent = intent;
                            final int finalRequestCode = requestCode;
                            mSideMenu.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AnimationUtils.startActivityWithAnimation(MainActivity.this, null, finalIntent, finalRequestCode);
                                }
                            }, 220);
                        }

                        mCanvasLayout.closeDrawers();
                        return true;
                    }
                }
        );

        // Sets the tutorial entry's initial visibility; the organization receiver calls this again
        // when data arrives.
        updateSideMenu();
    }


    /**
     * The null guard covers a call before the view is bound. The tutorial entry is visible only
     * when the organization manager reports at least one tutorial link.
     */
    private void updateSideMenu()
    {
        if (mSideMenu == null)
        {
            return;
        }

        List tutorialLinks = ISOrganizationManager.sharedInstance().getAllTutorialLinks();

        // Show the tutorial menu item only when tutorial links exist

        MenuItem tutorialMenuItem = mSideMenu.getMenu().findItem(R.id.id_tutorial);

        if (tutorialLinks.size() <= 0)
        {
            tutorialMenuItem.setVisible(false);
        } else {
            tutorialMenuItem.setVisible(true);
        }
        Log.d("appDebug", "Tutorial: " + String.valueOf(tutorialLinks.size()));
    }

    /**
     * Filtering is handled only for the map and queue tabs; on any other tab, or when that tab's
     * fragment is missing, the button does nothing.
     */
    private void showFilterDialog()
    {
        if (currentBottomTabScreenEnum == ScreenTypeEnum.MAP && mMapsFragment != null)
        {
            mMapsFragment.showFilterPopupDialog();
        } else if (currentBottomTabScreenEnum == ScreenTypeEnum.QUEUE && mClaimsFragment != null)
        {
            mClaimsFragment.showFilterPopupDialog();
        }
    }


    /**
     * Layout resource handed to the superclass for this screen; it must contain every view id
     * bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
