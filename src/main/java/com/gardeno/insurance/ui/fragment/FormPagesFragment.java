/*
 * Lists the pages of one form submission and opens the detail screen for the page the user taps.
 * newInstance sets the task, submission and form reference directly as fields and leaves the
 * arguments bundle empty. onCreateView copies the submission's pages into a local list, which the
 * anonymous adapter reads for both row count and row content. A row tap builds a view model for
 * that page and passes it to the hosting ClaimProgressActivity, together with the three fields and
 * a breadcrumb prefix.
 */
package com.gardeno.insurance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormPageDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormRefModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.fragment.ViewModel.ISFormViewModel;

import java.util.ArrayList;
import java.util.Locale;

public class FormPagesFragment extends BaseFragment {

  public static final String TAG = "FormPagesFragment";

  @BindView(R.id.listView) ListView listView;
  @BindView(R.id.txtTitle) TextView titleTextView;

  private View mView;
  public ISTaskDataModel mModelTask;
  public ISFormSubmissionDataModel mSubmissionModel;
  public ISFormRefModel refForm;

  private static final String ARG_TASK = "taskModel";
  private static final String ARG_SUBMISSION = "submissionModel";

  public static FormPagesFragment newInstance(
      ISTaskDataModel taskModel,
      ISFormSubmissionDataModel submissionModel,
      ISFormRefModel formRef
  ) {
    FormPagesFragment fragment = new FormPagesFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    fragment.mModelTask = taskModel;
    fragment.mSubmissionModel = submissionModel;
    fragment.refForm = formRef;
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.fragment_form_pages, container, false);
    bindButterKnife(this, mView);

    // Holds a copy of the submission's pages for the adapter; with no submission it stays empty,
    // so the list shows zero rows and the title is cleared.
    final ArrayList<ISFormPageDataModel> arrayPages;
    arrayPages = new ArrayList<>();

    if (mSubmissionModel != null) {
      titleTextView.setText(mSubmissionModel.modelFormData.szFormName);
      arrayPages.addAll(mSubmissionModel.modelFormData.arrayPages);
    } else {
      titleTextView.setText(null);
    }

    listView.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        return arrayPages.size();
      }

      @Override
      public Object getItem(int i) {
        return arrayPages.get(i);
      }

      @Override
      public long getItemId(int i) {
        return i;
      }

      @Override
      public View getView(final int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused as is, and a new one is inflated only when the list has none to
        // offer; the layout is inflated with a null parent, so no parent layout params are
        // applied.
        if (view == null) {
          view = getActivity().getLayoutInflater().inflate(R.layout.formitem_section_item, null);
        }
        final TextView textView = view.findViewById(R.id.id_title);
        textView.setText(arrayPages.get(i).szName);

        // The listener is set again on every bind because a recycled row may still carry the
        // listener of another position; the lambda captures this call's index.
        view.setOnClickListener(v -> openFormDetailFragment(arrayPages.get(i)));

        return view;
      }
    });

    return mView;
  }

  private void openFormDetailFragment(ISFormPageDataModel pageDataModel) {
    // generateRuleResults runs before the view model is handed on, so the detail screen receives
    // it after that step.
    final ISFormViewModel formDetailViewModel = ISFormViewModel.instanceFromPage(pageDataModel);
    // The host must be a ClaimProgressActivity or the cast throws; the breadcrumb is the page name
    // plus " > ", so a page named "Roof" gives "Roof > ".
    formDetailViewModel.generateRuleResults();
    ((ClaimProgressActivity) getActivity()).startFormDetailsFragment(mModelTask, formDetailViewModel, mSubmissionModel,
        refForm, String.format(Locale.US, "%s > ", pageDataModel.szName));
  }
}
