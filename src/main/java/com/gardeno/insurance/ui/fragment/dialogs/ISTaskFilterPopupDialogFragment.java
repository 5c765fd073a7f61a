/*
 * Shows a filter popup for task lists: it fills organization, status and type spinners, a claim
 * number field, a date field and three sort buttons, and reports the chosen filter to a listener.
 * setData must run before the view is created, because onCreateView builds the spinner lists for
 * the target screen and then preselects values from the given model. The sortType field is shared
 * by the sort buttons, initFilterOptions and the Done handler. The spinner lists are read again on
 * Done to turn selected positions back into values. Each of the three action buttons tells the
 * listener first and then dismisses the popup.
 */
package com.gardeno.insurance.ui.fragment.dialogs;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsDate;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskFilterOptionDataModel;
import com.gardeno.insurance.ismodels.organization.ISOrganizationManager;
import com.gardeno.insurance.ismodels.organization.datamodel.ISOrganizationDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ISTaskFilterPopupDialogFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Callbacks for the three action buttons, called through mFilterListener, which must be
     * assigned before any button is pressed because the click handler calls it directly.
     */
    public interface onFilterPopupDialogListener {
        /**
         * Receives a newly built model holding the values shown when Done was pressed, not the
         * instance passed to setData.
         */
        public void didTaskFilterPopupSearchClick(ISTaskFilterOptionDataModel model);
        public void didTaskFilterPopupClearClick();
        public void didTaskFilterPopupCloseClick();
    }

    public static final String TAG = "ISTaskFilterPopupDialogFragment";

    private View view;
    private Spinner etOrgnization, etStatus, etType;
    public onFilterPopupDialogListener mFilterListener;
    /**
     * Model passed to setData; it is read only while the view is being set up and is never written
     * back on Done.
     */
    private ISTaskFilterOptionDataModel modelFilter;
    /**
     * Screen the popup serves; it picks the status list and whether the sort buttons and the
     * status spinner are enabled.
     */
    private ISUtilsGeneral.ISTaskFilterPopupFor enumFilterFor;
    private TextView etDate;
    private EditText etClaimNumber;

    /**
     * Selected sort order as a code: 0 status, 1 date, 2 type, matching the mapping in the Done
     * handler.
     */
    private int sortType;
    private TextView buttonStatus, buttonDate, buttonType;
    private TextView buttonDone, buttonClear;
    private ImageButton buttonClose;

    /**
     * Spinner contents; each list index equals its spinner position, which is how
     * setSelectSpinerItem and the Done handler convert between text and selection.
     */
    private List<String> arrayOrgNames = new ArrayList<String>();
    private List<String> arrayStatus = new ArrayList<String>();
    private List<String> arryTypes = new ArrayList<String>();

    /**
     * Set only by the date picker's OK handler and cleared once the date is applied or on Cancel,
     * so onDateSet writes the field only after an explicit OK.
     */
    boolean isCalendarOkayClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.detail_filter_popup, container);
        buttonStatus = view.findViewById(R.id.button_sort_status);
        buttonDate = view.findViewById(R.id.button_date);
        buttonType = view.findViewById(R.id.button_type);

        buttonDone = view.findViewById(R.id.button_done);
        buttonClose = view.findViewById(R.id.negativeButton);
        buttonClear = view.findViewById(R.id.button_clear);

        etOrgnization = view.findViewById(R.id.et_organizations);
        etStatus = view.findViewById(R.id.et_status);
        etDate = view.findViewById(R.id.et_date);
        etType = view.findViewById(R.id.et_type);

        etClaimNumber = view.findViewById(R.id.et_claim_number);

        // All three action buttons share one listener that switches on the view id.
        buttonClose.setOnClickListener(btnListener);
        buttonDone.setOnClickListener(btnListener);
        buttonClear.setOnClickListener(btnListener);

        // Order matters: the spinners need their adapters from buildFilterOptions before
        // initFilterOptions can select entries in them.
        buildFilterOptions();
        // Sort type defaults to 0 (status); initFilterOptions then applies the model's sort order
        // so Done reports the choice shown by the highlighted button.
        sortType = 0;
        initFilterOptions();
        // Attaches the click listeners for the sort buttons and the date field.
        initView(modelFilter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the dialog is shown; a null model leaves every control at its default,
     * and a null filterFor leaves the status list empty because no branch in buildFilterOptions
     * matches.
     */
    public void setData(ISTaskFilterOptionDataModel model, ISUtilsGeneral.ISTaskFilterPopupFor filterFor) {
        modelFilter = model;
        enumFilterFor = filterFor;
    }

    /**
     * Rebuilds the three spinner lists and adapters, then applies the per-screen rules: MAP greys
     * out and disables the sort buttons, and CLAIM_HISTORY selects the completed status and locks
     * the status spinner.
     */
    private void buildFilterOptions() {
        arrayOrgNames = new ArrayList<String>();
        // Index 0 is the all entry, so organization names start at position 1, in the order the
        // manager holds them.
        arrayOrgNames.add("All Organizations");
        for (ISOrganizationDataModel mo: ISOrganizationManager.sharedInstance().arrayOrganizations) {
            arrayOrgNames.add(mo.szName);
        }

        arrayStatus = new ArrayList<String>();
        // CLAIM_LIST and MAP offer the same statuses with an all entry first; CLAIM_HISTORY offers
        // only COMPLETED and has no all entry.
        if(enumFilterFor == ISUtilsGeneral.ISTaskFilterPopupFor.CLAIM_LIST) {
            arrayStatus.add("All Statuses");
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.PENDING.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.ARRIVED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.DEPARTED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.FAILED.toString());
        } else if(enumFilterFor == ISUtilsGeneral.ISTaskFilterPopupFor.CLAIM_HISTORY) {
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.COMPLETED.toString());
        } else if(enumFilterFor == ISUtilsGeneral.ISTaskFilterPopupFor.MAP) {
            arrayStatus.add("All Statuses");
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.PENDING.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.ASSIGNED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.SCHEDULED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.EN_ROUTE.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.ARRIVED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.DEPARTED.toString());
            arrayStatus.add(ISUtilsGeneral.ISEnumTaskStatus.FAILED.toString());
        }

        arryTypes = new ArrayList<String>();
        arryTypes.add("All Types");
        // Type names are appended in the order getAvailableValue returns them, after the all entry
        // at position 0.
        for(int i = 0; i<ISUtilsGeneral.ISEnumClaimType.getAvailableValue().size();i++) {
            arryTypes.add(ISUtilsGeneral.ISEnumClaimType.getAvailableValue().get(i));
        }

        // Starts with all three sort buttons enabled and in the unselected outline style; a
        // selected one is filled in later by initFilterOptions or by a click.
        setSegmentSortBy(true);

        // Enabled here so that only the CLAIM_HISTORY branch below leaves the status spinner
        // locked.
        etStatus.setEnabled(true);

        // `etOrganizations` spinner
        etOrgnization.setOnItemSelectedListener(this);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayOrgNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// Drop down layout style - list view with radio button
        etOrgnization.setAdapter(dataAdapter); // attaching data adapter to spinner

        // `etStatus` spinner
        etStatus.setOnItemSelectedListener(this);
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, arrayStatus);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        etStatus.setAdapter(dataAdapter1);

        // `etType` spiner
        etType.setOnItemSelectedListener(this);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, arryTypes);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        etType.setAdapter(dataAdapter2);

        // Runs after the adapters are attached, because selecting a spinner item needs the adapter
        // in place.
        if(enumFilterFor == ISUtilsGeneral.ISTaskFilterPopupFor.MAP) {
            setSegmentSortBy(false);

        } else if(enumFilterFor == ISUtilsGeneral.ISTaskFilterPopupFor.CLAIM_HISTORY) {
            // Selects the entry whose text equals Completed, if the status list holds one, before
            // the spinner is disabled.
            setSelectSpinerItem(1, "Completed");
            etStatus.setEnabled(false);
        }
    }

    /**
     * Copies the model's values into the controls; for a null model it returns early, leaving the
     * defaults from buildFilterOptions, including sortType 0 with no sort button filled.
     */
    private void initFilterOptions() {
        if(modelFilter == null) {
            return;
        }

        etClaimNumber.setText(modelFilter.szClaimNumber);

        // Organization
        if(modelFilter.organizationId == null || modelFilter.equals("") || ISOrganizationManager.sharedInstance().getOrganizationById(modelFilter.organizationId) == null) {
            setSelectSpinerItem(0, "All Organizations");
        } else {
            // Selection is by display name, so if two organizations share a name the later
            // position in the list is chosen.
            setSelectSpinerItem(0, ISOrganizationManager.sharedInstance().getOrganizationById(modelFilter.organizationId).szName);
        }

        // Status
        if(modelFilter.enumStatus == ISUtilsGeneral.ISEnumTaskStatus.NONE) {
            setSelectSpinerItem(1, "All Statuses");
        } else {
            setSelectSpinerItem(1, modelFilter.enumStatus.toString());
        }
        // CLAIM_HISTORY overrides the model's status, because its list holds only the completed
        // entry.
        if(enumFilterFor == ISUtilsGeneral.ISTaskFilterPopupFor.CLAIM_HISTORY) {
            setSelectSpinerItem(1, "Completed");
        }

        // Date
        etDate.setText(ISUtilsDate.getStringFromDateTimeWithFormat(modelFilter.date, ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy.toString(), null));

        // Type
        if(modelFilter.enumType == ISUtilsGeneral.ISEnumClaimType.NONE) {
            setSelectSpinerItem(2, "All Types");
        } else {
            setSelectSpinerItem(2, modelFilter.enumType.toString());
        }

        // Sort by
        if(modelFilter.enumSortBy == ISUtilsGeneral.ISEnumTaskSortBy.STATUS) {
            setDefaultSortByButton();
            buttonStatus.setBackgroundResource(R.drawable.button_select_blue);
            buttonStatus.setTextColor(Color.WHITE);
        } else if(modelFilter.enumSortBy == ISUtilsGeneral.ISEnumTaskSortBy.DATE) {
            sortType = 1;
            setDefaultSortByButton();
            buttonDate.setBackgroundResource(R.drawable.button_select_blue);
            buttonDate.setTextColor(Color.WHITE);
        } else if(modelFilter.enumSortBy == ISUtilsGeneral.ISEnumTaskSortBy.TYPE) {
            sortType = 2;
            setDefaultSortByButton();

            buttonType.setBackgroundResource(R.drawable.button_select_blue);
            buttonType.setTextColor(Color.WHITE);
        }
    }

    /**
     * Selects the entry equal to szSel in the spinner chosen by sType: 0 organization, 1 status, 2
     * type. The loop does not stop at a match, so with duplicates the last one wins. With no
     * match, or any other sType, the selection stays as it was.
     */
    private void setSelectSpinerItem(int sType, String szSel) {
       if(sType == 0) {
           for(int i = 0; i < arrayOrgNames.size(); i++) {
               String sz1 = arrayOrgNames.get(i);
               if(sz1.equals(szSel)) {
                   etOrgnization.setSelection(i);
               }
           }
       } else if(sType == 1) {
           for(int i = 0; i < arrayStatus.size(); i++) {
               String sz2 = arrayStatus.get(i);
               if(sz2.equals(szSel)) {
                   etStatus.setSelection(i);
               }
           }
       } else if(sType == 2) {
           for(int i = 0; i < arryTypes.size(); i++) {
               String sz3 = arryTypes.get(i);
               if(sz3.equals(szSel)) {
                   etType.setSelection(i);
               }
           }
       }
    }

    /**
     * Sets the enabled state and look of all three sort buttons together: enabled gives a blue
     * outline and blue text, disabled gives a grey background and grey text, and neither fills any
     * button.
     */
    private void setSegmentSortBy(boolean bEnable) {
        buttonStatus.setEnabled(bEnable);
        buttonDate.setEnabled(bEnable);
        buttonType.setEnabled(bEnable);

        if(bEnable) {
            buttonStatus.setBackgroundResource(R.drawable.button_select_blue_border);
            buttonDate.setBackgroundResource(R.drawable.button_select_blue_border);
            buttonType.setBackgroundResource(R.drawable.button_select_blue_border);
            buttonStatus.setTextColor(Color.parseColor("#1387c7"));
            buttonDate.setTextColor(Color.parseColor("#1387c7"));
            buttonType.setTextColor(Color.parseColor("#1387c7"));

        } else {
            buttonStatus.setBackgroundResource(R.drawable.background_grey);
            buttonDate.setBackgroundResource(R.drawable.background_grey);
            buttonType.setBackgroundResource(R.drawable.background_grey);
            buttonStatus.setTextColor(Color.parseColor("#99999a"));
            buttonDate.setTextColor(Color.parseColor("#99999a"));
            buttonType.setTextColor(Color.parseColor("#99999a"));

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles Close, Done and Clear; for each of them the listener is called first and the popup
     * is dismissed afterwards.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.negativeButton: {
                    mFilterListener.didTaskFilterPopupCloseClick();
                } break;

                case R.id.button_done: {
                    // A new model is built from the controls instead of editing the one from
                    // setData, so any field not set below keeps the new model's default.
                    ISTaskFilterOptionDataModel modelFilter = new ISTaskFilterOptionDataModel();
                    modelFilter.szClaimNumber = etClaimNumber.getText().toString();

                    // Sort by
                    if(sortType == 0) {
                        modelFilter.enumSortBy = ISUtilsGeneral.ISEnumTaskSortBy.STATUS;
                    } else if(sortType == 1) {
                        modelFilter.enumSortBy = ISUtilsGeneral.ISEnumTaskSortBy.DATE;
                    } else if(sortType == 2) {
                        modelFilter.enumSortBy = ISUtilsGeneral.ISEnumTaskSortBy.TYPE;
                    }

                    // Organizations
                    if(etOrgnization.getSelectedItemPosition() != -1) {
                        // The chosen name is looked up again in the manager; when the lookup
                        // returns null, organizationId keeps its default.
                        ISOrganizationDataModel cmp1 = ISOrganizationManager.sharedInstance().getOrganizationByName(arrayOrgNames.get(etOrgnization.getSelectedItemPosition()));
                        if(cmp1 != null){
                            modelFilter.organizationId = cmp1.id;
                        }
                    }

                    // Status
                    if(etStatus.getSelectedItemPosition() != -1) {
                        // Turns the displayed text back into a status through fromString, since
                        // the list holds the enum toString values plus the all entry.
                        modelFilter.enumStatus = ISUtilsGeneral.ISEnumTaskStatus.fromString(arrayStatus.get(etStatus.getSelectedItemPosition()));
                    }

                    // DateFormat
                    if(!etDate.getText().toString().equals("")) {
                        modelFilter.date = ISUtilsDate.getDateTimeFromStringWithFormat(etDate.getText().toString(), ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy.toString(), null);
                    }

                    // Type
                    if(etType.getSelectedItemPosition() != -1) {
                        modelFilter.enumType = ISUtilsGeneral.ISEnumClaimType.fromString(arryTypes.get(etType.getSelectedItemPosition()));
                    }

                    mFilterListener.didTaskFilterPopupSearchClick(modelFilter);
                } break;

                case R.id.button_clear: {
                    mFilterListener.didTaskFilterPopupClearClick();
                } break;
            }

            // Runs after every branch, so Close, Done and Clear all close the popup.
            dismiss();
        }
    };

    /**
     * Opens a date picker on today's date in the default time zone, not on the date already in the
     * field, and writes the picked day into etDate in MMddyyyy form only when OK is pressed.
     */
    private void showDatePopupPicker() {
        Calendar myCalendar = Calendar.getInstance(TimeZone.getDefault());

        DatePickerDialog.OnDateSetListener datePickerListener =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // Only apply the date once the OK button has been pressed
                        if(isCalendarOkayClicked) {
                            // Cleared at once so that any later call to onDateSet does not write
                            // the date again, including a call from the dialog itself, which also
                            // holds this listener.
                            isCalendarOkayClicked = false;
                            // DatePicker months are zero-based like Calendar.MONTH, so January
                            // arrives as 0 and is stored without an offset; the time of day stays
                            // as it was when the calendar was created.
                            myCalendar.set(Calendar.YEAR, selectedYear);
                            myCalendar.set(Calendar.MONTH, selectedMonth);
                            myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                            Date mDate = myCalendar.getTime();
                            String szDate = ISUtilsDate.getStringFromDateTimeWithFormat(mDate, ISUtilsGeneral.ISEnumDateTimeFormat.MMddyyyy.toString(), null);
                            etDate.setText(szDate);
                        }
                    }
                };

        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, datePickerListener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // Replaces the dialog's Cancel handler; it clears the flag so a later onDateSet call is
        // ignored.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_NEGATIVE){
                    dialog.cancel();
                    isCalendarOkayClicked = false;
                }
            }
        });

        // Replaces the dialog's OK handler: it sets the flag and then calls the listener itself
        // with the picker's current values, and the listener clears the flag after writing the
        // date.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE){
                    isCalendarOkayClicked = true;
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    datePickerListener.onDateSet(datePicker, datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                }
            }
        });
        // Back presses and taps outside do not close the picker, so only Cancel or OK can close
        // it.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Resets all three sort buttons to the unselected outline style without changing their enabled
     * state; callers then fill the selected one.
     */
    private void setDefaultSortByButton() {
        buttonStatus.setBackgroundResource(R.drawable.button_select_blue_border);
        buttonDate.setBackgroundResource(R.drawable.button_select_blue_border);
        buttonType.setBackgroundResource(R.drawable.button_select_blue_border);
        buttonStatus.setTextColor(Color.parseColor("#1387c7"));
        buttonDate.setTextColor(Color.parseColor("#1387c7"));
        buttonType.setTextColor(Color.parseColor("#1387c7"));
    }

    /**
     * Wires the sort buttons so each click stores its code in sortType and fills only itself, and
     * makes a tap on the date field open the picker.
     */
    private void initView(ISTaskFilterOptionDataModel model) {
        buttonStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = 0;
                setDefaultSortByButton();

                buttonStatus.setBackgroundResource(R.drawable.button_select_blue);
                buttonStatus.setTextColor(Color.WHITE);
            }
        });
        buttonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = 1;
                setDefaultSortByButton();
                buttonDate.setBackgroundResource(R.drawable.button_select_blue);
                buttonDate.setTextColor(Color.WHITE);
            }
        });
        buttonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = 2;
                setDefaultSortByButton();

                buttonType.setBackgroundResource(R.drawable.button_select_blue);
                buttonType.setTextColor(Color.WHITE);
            }
        });
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePopupPicker();
            }
        });
    }
}
