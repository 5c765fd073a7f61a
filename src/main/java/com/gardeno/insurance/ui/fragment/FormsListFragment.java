/*
 * Shows the task's form references in a ListView, rebuilding arrayForms from the task on creation
 * and on each claim-list notification. A row tap runs openForm, which checks isLoading and then
 * makes one or two asynchronous manager requests. Every branch ends in openFormPages or
 * onLoadFailed; when the activity is still attached, both hop to the UI thread and clear the
 * loading state. The task model comes in memory from newInstance and is looked up again by id
 * after recreation. The observer added in onCreateView is removed in onDestroy.
 */
package com.gardeno.insurance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.forms.ISFormManager;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormDefinitionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionRefModel;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationObserver;
import com.gardeno.insurance.ismodels.localnotification.ISNotificationWarden;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;

import java.util.ArrayList;

/**
 * Lists the forms of a task. A tap loads the task's submission of that form, or starts a new one
 * from the form definition, and opens its pages. Uses the layout and rows of SubFormsListFragment.
 */
public class FormsListFragment extends BaseFragment implements ISNotificationObserver {

    public static final String TAG = "FormsListFragment";
    /**
     * Only the id goes into the arguments; the model itself is not saved, so after recreation
     * onCreate looks it up again.
     */
    private static final String ARG_TASK_ID = "taskId";

    private ListView listView;
    private TextView titleTextView;
    private ProgressBar progressBar;
    private View viewLoading;

    /**
     * May be null when the claim manager no longer knows the task; refreshList then shows no rows
     * and openForm does nothing.
     */
    private ISTaskDataModel mModelTask;
    private final ArrayList<ISFormRefModel> arrayForms = new ArrayList<>();
    /**
     * Changed only through showLoading. While it is true, openForm ignores taps, so two loads
     * cannot run at once.
     */
    private boolean isLoading;

    public FormsListFragment() {
        // Required empty public constructor
    }

    public static FormsListFragment newInstance(ISTaskDataModel taskData) {
        FormsListFragment fragment = new FormsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TASK_ID, taskData.id);
        fragment.setArguments(args);
        // The model is set directly, outside the bundle, so onCreate skips the lookup for a fresh
        // instance.
        fragment.mModelTask = taskData;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mModelTask == null && getArguments() != null) {
            // Reached after recreation, when the field set in newInstance is gone.
            mModelTask = ISClaimManager.sharedInstance().getTaskById(getArguments().getString(ARG_TASK_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_forms_list, container, false);
        listView = view.findViewById(R.id.listView);
        titleTextView = view.findViewById(R.id.txtTitle);
        progressBar = view.findViewById(R.id.progressBar);
        viewLoading = view.findViewById(R.id.viewLoading);

        titleTextView.setText(R.string.forms_list_title);
        // The loading state starts hidden; viewLoading was assigned just above, so showLoading can
        // reach it.
        showLoading(false);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return arrayForms.size();
            }

            @Override
            public Object getItem(int position) {
                return arrayForms.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.formitem_section_item, null);
                }
                TextView textView = convertView.findViewById(R.id.id_title);
                textView.setText(arrayForms.get(position).szName);
                // Rows are recycled, so the listener is set again on every bind to point at this
                // row's current position.
                convertView.setOnClickListener(v -> openForm(arrayForms.get(position)));
                return convertView;
            }
        });

        // Registered once the adapter is set, because a notification leads to refreshList, which
        // casts and notifies that adapter.
        ISNotificationWarden.getInstance().addObserver(this);
        refreshList();
        return view;
    }

    private void refreshList() {
        // Cleared first, so a null task leaves an empty list rather than stale rows.
        arrayForms.clear();
        if (mModelTask != null) {
            arrayForms.addAll(mModelTask.arrayFormsRef);
        }
        // This can run before the view exists; then only the data list is updated.
        if (listView != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    private void showLoading(boolean isShow) {
        isLoading = isShow;
        progressBar(progressBar, isShow);
        if (viewLoading != null) {
            viewLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The task's submission is matched to the form by name, as the form screens record it. An
     * existing one is fetched from the server, or from the local store when the server does not
     * have it yet; otherwise a new, unsaved submission is made from the form definition.
     */
    private void openForm(final ISFormRefModel formRef) {
        // Taps during a load are ignored, so a double tap opens one screen.
        if (isLoading || mModelTask == null) {
            return;
        }
        showLoading(true);

        final ISFormManager formManager = ISFormManager.sharedInstance();
        String organizationId = mModelTask.modelOrganization.id;
        // A null or invalid ref sends the flow into the new-submission branch below.
        ISFormSubmissionRefModel submissionRef = mModelTask.getAdjusterFormSubmissionRefByFormRef(formRef);

        if (submissionRef != null && submissionRef.isValid()) {
            final String submissionId = submissionRef.submissionId;
            // Built once and shared by both fallbacks of the server request that follows.
            final ISNetworkManagerResponse localResponse = new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel data) {
                    onSubmissionLoaded(formRef, data);
                }

                @Override
                public void onError(ISNetworkResponseDataModel data) {
                    onLoadFailed(data);
                }
            };
            formManager.requestGetFormSubmissionById(organizationId, submissionId, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel data) {
                    // A success without a submission object is handled like an error and falls
                    // back to the local store.
                    if (data.isSuccess() && data.parsedObject instanceof ISFormSubmissionDataModel) {
                        onSubmissionLoaded(formRef, data);
                    } else {
                        formManager.realm_requestGetFormSubmissionById(submissionId, localResponse);
                    }
                }

                @Override
                public void onError(ISNetworkResponseDataModel data) {
                    formManager.realm_requestGetFormSubmissionById(submissionId, localResponse);
                }
            });
        } else {
            formManager.requestGetFormById(organizationId, formRef.formId, false, new ISNetworkManagerResponse() {
                @Override
                public void onComplete(ISNetworkResponseDataModel data) {
                    if (data.isSuccess() && data.parsedObject instanceof ISFormDefinitionDataModel) {
                        // The new submission is built on the client and not saved here; only the
                        // pages screen receives it.
                        ISFormSubmissionDataModel submission = ISFormSubmissionDataModel.instanceFromFormDefinition((ISFormDefinitionDataModel) data.parsedObject);
                        openFormPages(formRef, submission);
                    } else {
                        onLoadFailed(data);
                    }
                }

                @Override
                public void onError(ISNetworkResponseDataModel data) {
                    onLoadFailed(data);
                }
            });
        }
    }

    private void onSubmissionLoaded(ISFormRefModel formRef, ISNetworkResponseDataModel data) {
        if (data.isSuccess() && data.parsedObject instanceof ISFormSubmissionDataModel) {
            openFormPages(formRef, (ISFormSubmissionDataModel) data.parsedObject);
        } else {
            onLoadFailed(data);
        }
    }

    /**
     * Callbacks may come on the network thread, so the screen is opened on the UI thread.
     */
    private void openFormPages(ISFormRefModel formRef, ISFormSubmissionDataModel submission) {
        // When the fragment is detached, the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            showLoading(false);
            // Only ClaimProgressActivity can show the pages screen; in any other host the load
            // just ends.
            if (getActivity() instanceof ClaimProgressActivity) {
                ((ClaimProgressActivity) getActivity()).startFormPagesFragment(mModelTask, submission, formRef);
            }
        });
    }

    private void onLoadFailed(ISNetworkResponseDataModel data) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            showLoading(false);
            // A fixed message is used when the response or its errorMessage is null or empty.
            String szMessage = data != null && data.errorMessage != null && !data.errorMessage.isEmpty()
                    ? data.errorMessage : "Sorry, we've encountered an error while loading the form.";
            MyApplication.getInstance().showToast(szMessage);
        });
    }

    /**
     * The task is replaced by the manager's current copy when outdated; once it is gone the
     * screen closes.
     */
    @Override
    public void claimListUpdated() {
        if (getActivity() == null) {
            return;
        }
        // The refresh and the possible close both touch views, so they run on the UI thread. The
        // activity is checked again there because it may have detached in between.
        getActivity().runOnUiThread(() -> {
            if (getActivity() == null || mModelTask == null) {
                return;
            }
            // Only an outdated copy is fetched again; a null result from getTaskById means the
            // task is gone.
            if (mModelTask.isOutdated) {
                mModelTask = ISClaimManager.sharedInstance().getTaskById(mModelTask.id);
            }
            if (mModelTask == null) {
                onBackPressAction();
            } else {
                refreshList();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the addObserver in onCreateView, so notifications stop reaching this fragment
        // once it is destroyed.
        ISNotificationWarden.getInstance().removeObserver(this);
        super.onDestroy();
    }
}
