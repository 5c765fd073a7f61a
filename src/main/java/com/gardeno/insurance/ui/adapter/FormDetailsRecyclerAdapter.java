/*
 * Shows a form as a vertical list of collapsible sections, one RecyclerView row per entry of the
 * view model's section list. Each expanded section's fields are inflated by field type as child
 * views of that row. Values the user types, picks or deletes are not written to the models here;
 * they go out through FormDetailsAdapterListener as section and field indexes. After a picker
 * changes a value, the view model's rule results are recomputed and visibility is refreshed, in
 * place for the current section and through row notifications for other sections.
 * updateViewWithForm swaps in a new view model and rebinds every row.
 */
package com.gardeno.insurance.ui.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataSourceDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldRuleResultDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSectionDataModel;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;
import com.gardeno.insurance.ui.custom.ExpandableHeightGridView;
import com.gardeno.insurance.ui.custom.UIFormTitleLabel;
import com.gardeno.insurance.ui.fragment.ViewModel.ISFormViewModel;
import com.gardeno.insurance.ui.fragment.dialogs.MediaBottomSheetFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Each row holds one section header and a LinearLayout of field views. The field views are built
 * inside the holder rather than as their own RecyclerView rows, so a full bind rebuilds a whole
 * section at once.
 */
public class FormDetailsRecyclerAdapter extends RecyclerView.Adapter<FormDetailsRecyclerAdapter.ViewHolder> {

    /**
     * Used to inflate field layouts, build grid image views and show the date and confirm dialogs.
     * When it is a FragmentActivity, it also hosts the media bottom sheet.
     */
    Activity parentActivity;

    /**
     * Receives every user action. The indexes it gets are positions in vmForm.arraySections and in
     * that section's arrayFields.
     */
    FormDetailsAdapterListener callback;
    /**
     * Source of sections, per-section expanded flags and rule results. It is read on every bind,
     * so a new model must come in through updateViewWithForm for the list to refresh.
     */
    private ISFormViewModel vmForm;


    /**
     * Callbacks from field views to the screen that owns the form. fieldIndex is -1 in onItemClick
     * when the section header was tapped, otherwise the field's position. maxAllowed is 1 for a
     * single photo field and 10 for a multiple photo field. The index in onDeleteValue is the
     * media position, which is 0 for single photo and signature fields.
     */
    public interface FormDetailsAdapterListener {
        void onClickAddMedia(int sectionIndex, int fieldIndex,  int maxAllowed);
        void onClickSignature(int sectionIndex, int fieldIndex);
        void onClickEdit(String szID, int sectionIndex, int fieldIndex);

        void onClickMediaViewNote(ArrayList<ISMediaDataModel> arrMedia, int index);
        void onClickMediaPreview(ArrayList<ISMediaDataModel> arrMedia, int index);

        void onItemClick(int sectionIndex, int fieldIndex);
        /**
         * value is a String for text, number, formatted, text view, date and single picker fields,
         * and an ArrayList of data-source values for multi pickers.
         */
        void onUpdateValue(int sectionIndex, int fieldIndex, Object value);
        void onDeleteValue(int sectionIndex, int fieldIndex, int index);
    }

    public FormDetailsRecyclerAdapter(Activity context, ISFormViewModel vmForm, FormDetailsAdapterListener callback) {
        this.parentActivity = context;
        this.vmForm = vmForm;
        this.callback = callback;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one section layout; field views are added later, at bind time.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_section_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding always starts with the holder's full bind, which rebuilds the section's field
        // views.
        holder.bindView(position);
    }

    /**
     * One row per section, including sections hidden by rules; those are bound as GONE rather than
     * left out of the count.
     */
    @Override public int getItemCount() {
        return vmForm.arraySections.size();
    }

    /**
     * Rebuilds every expanded section's field views from the new model's values.
     */
    public void updateViewWithForm(ISFormViewModel vmForm) {
        this.vmForm = vmForm;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row root; it is set to GONE when a rule hides the whole section.
         */
        View view;
        // Section info.

        TextView id_title;
        ImageView id_other_item;
        RelativeLayout layout_touch;
        LinearLayout form_section_list_view;

        /**
         * These three are set on each bind and read by the init methods and by listeners at event
         * time. Listeners therefore report the section this holder is bound to when the tap or
         * edit happens.
         */
        boolean bExpand;
        ISFormSectionDataModel modelSection;
        int indexSection;

        ViewHolder(View v) {
            super(v);

            this.view = v;
            id_title = (TextView) v.findViewById(R.id.id_title);
            id_other_item = (ImageView) v.findViewById(R.id.id_other_item);
            layout_touch = (RelativeLayout) v.findViewById(R.id.layout_touch);
            form_section_list_view = (LinearLayout) v.findViewById(R.id.form_section_list_view);

        }

        /**
         * Full bind: clears the section's field views and inflates them again.
         */
        void bindView(int sectionIndex) {
            bindView(sectionIndex, false);
        }

        /**
         * With onlyBindVisible true, existing field views are kept and only their visibility is
         * updated from current rule results. This mode is used after a rule change, so the picker
         * that triggered it is not rebuilt.
         */
        void bindView(int sectionIndex, boolean onlyBindVisible) {

            modelSection = vmForm.arraySections.get(sectionIndex);

            // The section's own key is looked up among the rule results; having no result means
            // the section is visible.
            ISFormFieldRuleResultDataModel result = vmForm.getRuleResultForFieldKey(modelSection.szKey);
            if (result != null && !result.isVisible) {
                view.setVisibility(View.GONE);
                layout_touch.setVisibility(View.GONE);
                // Returning early leaves the previous field views in place under a GONE row. They
                // are rebuilt on the next full bind once the section is visible again.
                return;
            }
            view.setVisibility(View.VISIBLE);
            layout_touch.setVisibility(View.VISIBLE);

            // arrayExpanded must have an entry for every section index, or get throws.
            bExpand = vmForm.arrayExpanded.get(sectionIndex);
            this.indexSection = sectionIndex;
            id_title.setText(modelSection.szLabel);

            // -1 as fieldIndex tells the listener that the header was tapped, not a field.
            layout_touch.setOnClickListener(v1 -> callback.onItemClick(sectionIndex, -1));

            if (bExpand) {

                // The arrow's two rotations, 270 and 90, mark the expanded and collapsed states.
                id_other_item.setRotation(270);
                form_section_list_view.setVisibility(View.VISIBLE);

                // Only a full bind clears the list, because the visibility-only pass needs the
                // existing views so it can find them by tag.
                if (onlyBindVisible == false) {
                    form_section_list_view.removeAllViews();
                }

                for (int j = 0; j < modelSection.arrayFields.size(); j++) {

                    ISFormFieldDataModel modelField = modelSection.arrayFields.get(j);
                    View tableLayout = null;

                    // Only refresh visibility of the already inflated field views
                    if (onlyBindVisible) {
                        // findViewWithTag returns the first match under the list, so field keys
                        // must be unique within a section for each view to be found. A field with
                        // no matching view yields null and is skipped.
                        tableLayout = form_section_list_view.findViewWithTag(modelField.szFieldKey);

                    } else {

                        // Each field type has its own layout and init method. Any type not listed
                        // falls back to the plain text field.
                        switch (modelField.enumFieldType) {
                            default:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_text_field_item, null);
                                initTextFieldItem(tableLayout, j);
                                break;

                            case NUMBERFIELD:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_number_field_item, null);
                                initFormNumberItem(tableLayout, j);
                                break;

                            case FORMATTEDFIELD:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_phone_field_item, null);
                                initFormPhoneFieldItem(tableLayout, j);
                                break;


                            case TEXTVIEW:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_text_view_item, null);
                                initTextViewItem(tableLayout, j);
                                break;

                            case SINGLE_LISTPICKER:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_list_picker_item, null);
                                initFormSinglePickerItem(tableLayout, j);
                                break;

                            case DATEPICKER:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_date_picker_item, null);
                                initFormDatePickerItem(tableLayout, j);
                                break;

                            case MULTI_LISTPICKER:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_multi_list_picker_item, null);
                                initFormMultiPickerItem(tableLayout, j);
                                break;

                            case SINGLE_PHOTOPICKER:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_single_photo, null);
                                initSinglePhotoItem(tableLayout, j);
                                break;

                            case MULTI_PHOTOPICKER:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_multiple_photo, null);
                                initMultiplePhotoItem(tableLayout, j);
                                break;

                            case SIGNATURE:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_signature_item, null);
                                initSignatureItem(tableLayout, j);
                                break;

                            case SUBFORM:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_subform_item, null);
                                initSubFormItem(tableLayout, j);
                                break;

                            case TEXTLABEL:
                                tableLayout = LayoutInflater.from(parentActivity).inflate(R.layout.formitem_label_item, null);
                                initTextLabelItem(tableLayout, j);
                                break;
                        }
                    }

                    if (tableLayout != null) {
                        // Field-level rule result; as with sections, having no result means
                        // visible. Fields hidden by rules stay in the list as GONE, so a later
                        // visibility-only pass can show them again.
                        ISFormFieldRuleResultDataModel ruleResult = vmForm.getRuleResultForFieldKey(modelField.szFieldKey);
                        if (ruleResult == null || ruleResult.isVisible) {
                            tableLayout.setVisibility(View.VISIBLE);

                        } else {
                            tableLayout.setVisibility(View.GONE);
                        }

                        if (onlyBindVisible == false) {
                            // The tag links the view to its field key for the visibility-only
                            // pass.
                            tableLayout.setTag(modelField.szFieldKey);
                            form_section_list_view.addView(tableLayout);
                        }
                    }
                }

            } else {

                id_other_item.setRotation(90);
                form_section_list_view.setVisibility(View.GONE);
            }
        }

        /**
         * Subform fields show only a title. Tapping one reports the section and field through
         * onItemClick, the same callback the header uses with -1.
         */
        private void initSubFormItem(View v, int index)
        {

            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            TextView id_title = (TextView) v.findViewById(R.id.id_title);
            RelativeLayout layout_touch = (RelativeLayout) v.findViewById(R.id.layout_touch);

            id_title.setText(modelField.szFieldName);
            layout_touch.setOnClickListener(view -> {
                callback.onItemClick(indexSection, index);
            });
        }

        /**
         * The initial value is set before the watcher is attached, so filling the field does not
         * send an update. After that, every edit sends the full current text as a String.
         */
        private void initFormNumberItem(View v, int index)
        {

            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            EditText txtData = (EditText) v.findViewById(R.id.id_data_item);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);
            txtData.setText(convertObjectToString(modelField.parsedObject));

            txtData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    callback.onUpdateValue(indexSection, index, txtData.getText().toString());
                }
            });
        }

        /**
         * Same flow as the number field, using the formatted-field layout: the value is set first,
         * then each edit reports the full text.
         */
        private void initFormPhoneFieldItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            EditText txtData = (EditText) v.findViewById(R.id.id_data_item);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);
            txtData.setText(convertObjectToString(modelField.parsedObject));

            txtData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    callback.onUpdateValue(indexSection, index, txtData.getText().toString());
                }
            });
        }

        /**
         * The date text is filled only from the model, and only the icon opens the picker. The
         * picked date is written both to the text and to the listener.
         */
        private void initFormDatePickerItem(View v, int index)
        {

            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            TextView txtData = (TextView) v.findViewById(R.id.id_data_item);
            ImageView icon = (ImageView) v.findViewById(R.id.id_other_item);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);
            txtData.setText(convertObjectToString(modelField.parsedObject));

            icon.setOnClickListener(v1 -> showCalendar(txtData, index));
        }

        /**
         * Single choice uses the same MultiSelectionSpinner with multi-selection turned off.
         */
        private void initFormSinglePickerItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);

            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            MultiSelectionSpinner spinner = (MultiSelectionSpinner) v.findViewById(R.id.id_data_item);
            ImageView img_arrow = (ImageView) v.findViewById(R.id.id_other_item);
            img_arrow.setRotation(90);
            spinner.isMultiSelection = false;

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);

            // LinkedHashMap keeps insertion order, so option positions line up with
            // arrayDataSource positions. The selection callback relies on that alignment.
            LinkedHashMap<String, Boolean> options = new LinkedHashMap<String, Boolean>();
            for(int i=0; i<modelField.arrayDataSource.size(); i++) {

                ISFormFieldDataSourceDataModel modelDataSource = modelField.arrayDataSource.get(i);

                // An option is preselected when the stored value, as text, equals its szValue. An
                // empty stored value selects nothing.
                boolean bSelect = (convertObjectToString(modelField.parsedObject).isEmpty() == false) && (convertObjectToString(modelField.parsedObject).equals(modelDataSource.szValue));
                options.put(modelDataSource.szName, bSelect);
            }

            // selection holds one boolean per option, in arrayDataSource order.
            spinner.setItems(options, selection -> {

                ArrayList<String> arrayConvertedValue = new ArrayList<>();
                for(int i=0; i<modelField.arrayDataSource.size(); i++) {

                    if (selection[i]) {

                        ISFormFieldDataSourceDataModel modelFieldDataSource = modelField.arrayDataSource.get(i);
                        arrayConvertedValue.add(modelFieldDataSource.szValue);
                    }
                }



                // Only the first selected value is sent, passed through
                // ISUtilsString.refineString; with nothing selected, an empty string is sent. For
                // example, values "A" and "B" with selection {false, true} send refineString("B").
                String value = arrayConvertedValue.size() > 0 ? ISUtilsString.refineString(arrayConvertedValue.get(0)) : "";

                callback.onUpdateValue(indexSection, index, value);

                // Rules are updated only after the listener has been given the new value.
                updateRuleResultForField(indexSection, index);
            });
        }

        private void initFormMultiPickerItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);

            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            MultiSelectionSpinner spinner = (MultiSelectionSpinner) v.findViewById(R.id.id_data_item);
            ImageView img_arrow = (ImageView) v.findViewById(R.id.id_other_item);
            img_arrow.setRotation(90);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);

            LinkedHashMap<String, Boolean> options = new LinkedHashMap<String, Boolean>();

            ArrayList<String> parsedValues = new ArrayList<>();

            // Any stored value that is not an ArrayList, including null, is treated as no
            // selection.
            if (modelField.parsedObject instanceof ArrayList) {

                parsedValues = (ArrayList<String>) modelField.parsedObject;
            }


            for(ISFormFieldDataSourceDataModel modelDataSource : modelField.arrayDataSource) {

                boolean bSelect = false;
                for(int i=0; i<parsedValues.size(); i++) {
                    // An exception from the comparison, such as one from a null szValue, is
                    // printed and that entry counts as not matching; the bind does not fail.
                    try {

                        if (modelDataSource.szValue.equals(parsedValues.get(i))) {
                            bSelect = true;
                            break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                options.put(modelDataSource.szName, bSelect);
            }

            spinner.setItems(options, selection -> {

                ArrayList<String> arrayConvertedValue = new ArrayList<>();
                for(int i=0; i<modelField.arrayDataSource.size(); i++) {

                    if (selection[i]) {

                        ISFormFieldDataSourceDataModel modelFieldDataSource = modelField.arrayDataSource.get(i);
                        arrayConvertedValue.add(modelFieldDataSource.szValue);
                    }
                }

                // Sends all selected values as a list in arrayDataSource order, or an empty list
                // when nothing is selected. For example, values "A", "B" and "C" with selection
                // {true, false, true} send ["A", "C"].
                callback.onUpdateValue(indexSection, index, arrayConvertedValue);

                updateRuleResultForField(indexSection, index);
            });
        }

        /**
         * Asks the view model to recompute rules for the changed field. When that returns true, it
         * refreshes this section's field visibility in place. It also notifies each other section
         * whose key appears among the rule results, so those rows rebind.
         */
        private void updateRuleResultForField(int indexSection, int indexField)
        {
            // Reads the adapter's current field, so a model set through updateViewWithForm is the
            // one used.
            ISFormViewModel vmForm = FormDetailsRecyclerAdapter.this.vmForm;

            if (vmForm.updateRuleResultsForField(indexSection, indexField)) {

                // The visibility-only bind keeps the picker view that triggered this call in
                // place.
                bindView(indexSection, true);

                for(int i=0; i<vmForm.arraySections.size(); i++) {

                    // The current section is skipped here, since it was just refreshed above.
                    if (i != indexSection) {

                        // A section is notified once per matching rule result, so several results
                        // carrying its key cause several notifyItemChanged calls for that row.
                        for (ISFormFieldRuleResultDataModel ruleResult : vmForm.arrayRuleResults ) {

                            ISFormSectionDataModel modelSec = vmForm.arraySections.get(i);
                            if (modelSec.szKey.equals(ruleResult.szFieldKey)) {
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Default text field, with the same flow as the number field: the value is set first, then
         * every edit reports the full text.
         */
        private void initTextFieldItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            TextView txtData = (TextView) v.findViewById(R.id.id_data_item);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);
            txtData.setText(convertObjectToString(modelField.parsedObject));

            txtData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    callback.onUpdateValue(indexSection, index, txtData.getText().toString());
                }
            });
        }

        /**
         * Multi-line text entry. After the initial value is set, it reports its whole text on each
         * change.
         */
        private void initTextViewItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            MultiAutoCompleteTextView edtData = (MultiAutoCompleteTextView) v.findViewById(R.id.id_data_item);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);
            edtData.setText(convertObjectToString(modelField.parsedObject));

            edtData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    callback.onUpdateValue(indexSection, index, edtData.getText().toString());
                }
            });
        }

        /**
         * Labels show the field's value, not its name, and have no listener.
         */
        private void initTextLabelItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            TextView id_title = (TextView) v.findViewById(R.id.id_title);

            id_title.setText(convertObjectToString(modelField.parsedObject));
        }

        /**
         * The field holds at most one ISMediaDataModel. Any other value shows the add placeholder,
         * and tapping it asks for one media item.
         */
        private void initSinglePhotoItem(View v, int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);

            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            formTitle.setText(convertObjectToString(modelField.szFieldName));
            formTitle.updateText(modelField.isRequired);

            ImageView img_photo = (ImageView) v.findViewById(R.id.imgAttachment);

            if (modelField.parsedObject instanceof ISMediaDataModel) {

                ISMediaDataModel modelMedia = (ISMediaDataModel) modelField.parsedObject;

                // PDFs show a fixed placeholder and get no tap listener or border, so they cannot
                // be previewed or deleted from this view.
                if (modelMedia.enumMimeType == ISUtilsGeneral.ISEnumMediaMimeType.PDF) {

                    img_photo.setImageResource(R.drawable.placeholder_pdf);
                } else {

                    // A copy on disk is decoded directly; otherwise the media model loads the
                    // image using the current user's auth token.
                    File file = OfflineManager.sharedInstance().loadImageFromDisk(modelMedia.mediaId, modelMedia.enumMimeType);

                    if (file != null && file.exists()) {
                        img_photo.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } else {
                        modelMedia.showToImageView(img_photo, ISUserManager.sharedInstance().authToken);
                    }

                    // A yellow border marks media that has a note and a grey border marks media
                    // without one. szNote must be non-null here.
                    if (modelMedia.szNote.isEmpty() == false) {
                        img_photo.setBackgroundResource(R.drawable.image_border_yellow);
                    } else {
                        img_photo.setBackgroundResource(R.drawable.image_border_grey);
                    }

                    img_photo.setOnClickListener(v1 -> {
                        // A one-item list lets preview and note use the same list-and-index form
                        // as multiple photo fields, always with index 0.
                        ArrayList<ISMediaDataModel> arrayMedias = new ArrayList<>();
                        arrayMedias.add(modelMedia);


                        // The bottom sheet needs a FragmentActivity's fragment manager; with any
                        // other activity, the tap does nothing.
                        if (parentActivity instanceof FragmentActivity) {

                            MediaBottomSheetFragment bottomSheetFragment = new MediaBottomSheetFragment();

                            bottomSheetFragment.setListener(new MediaBottomSheetFragment.MediaBottomSheetFragmentListener() {
                                @Override
                                public void onPressedPreview(View v) {
                                    callback.onClickMediaPreview(arrayMedias, 0);
                                }

                                @Override
                                public void onPressedViewNote(View v) {
                                    callback.onClickMediaViewNote(arrayMedias, 0);
                                }

                                @Override
                                public void onPressedDelete(View v) {

                                    // The delete confirmation is run on the UI thread because it
                                    // builds and shows a dialog.
                                    parentActivity.runOnUiThread(() -> promptForDeleteItem(indexSection, index, 0));
                                }

                                @Override
                                public void onPressedCancel(View v) {

                                }
                            });
                            bottomSheetFragment.show(((FragmentActivity)parentActivity).getSupportFragmentManager(), bottomSheetFragment.getTag());
                        }
                    });

                }

            } else {

                img_photo.setImageResource(R.drawable.placeholder_add);
                img_photo.setOnClickListener(v1 -> callback.onClickAddMedia(indexSection, index, 1));
            }
        }

        /**
         * Shows the stored media list in a grid that expands to its full height inside the
         * scrolling list, followed by a trailing add tile.
         */
        private void initMultiplePhotoItem(View v, final int index)
        {
            ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);

            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            formTitle.setText(convertObjectToString(modelField.szFieldName));
            formTitle.updateText(modelField.isRequired);

            ExpandableHeightGridView gridPhotos = (ExpandableHeightGridView) v.findViewById(R.id.gridPhotos);
            gridPhotos.setExpanded(true);

            // A new list holding the stored items; the callbacks receive this list and positions
            // within it.
            final ArrayList<ISMediaDataModel> list = new ArrayList<>();

            if (modelField.parsedObject instanceof ArrayList) {

                ArrayList<ISMediaDataModel> arrayMedias = (ArrayList<ISMediaDataModel>) modelField.parsedObject;
                list.addAll(arrayMedias);
            }

            gridPhotos.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // One extra cell is added for the add tile. For example, 3 media give 4 cells:
                    // positions 0 to 2 hold media and position 3 holds the add tile.
                    return list.size() + 1;
                }

                @Override
                public Object getItem(int position) {
                    if (position < list.size()) {
                        return list.get(position);
                    }

                    // The add tile has no item.
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // A new ImageView is made for every cell; convertView is not reused.
                    final ImageView img = new ImageView(parentActivity);
                    img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    DisplayMetrics dm = parentActivity.getResources().getDisplayMetrics();
                    float dp = 60;
                    // Converts 60dp to pixels; at density 2.0, cells are 120 pixels tall.
                    float fpixels = dp * dm.density;
                    img.getLayoutParams().height = (int) fpixels;

                    if (position < list.size()) {

                        final ISMediaDataModel modelMedia = list.get(position);

                        // Unlike the single photo field, PDF cells still get the tap listener
                        // below, so they can be previewed and deleted.
                        if (modelMedia.enumMimeType == ISUtilsGeneral.ISEnumMediaMimeType.PDF) {

                            img.setImageResource(R.drawable.placeholder_pdf);
                        } else {

                            File file = OfflineManager.sharedInstance().loadImageFromDisk(modelMedia.mediaId, modelMedia.enumMimeType);
                            if (file != null && file.exists()) {
                                img.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            } else {
                                modelMedia.showToImageView(img, ISUserManager.sharedInstance().authToken);
                            }

                            if (modelMedia.szNote.isEmpty() == false) {
                                img.setBackgroundResource(R.drawable.image_border_yellow);
                            } else {
                                img.setBackgroundResource(R.drawable.image_border_grey);
                            }
                        }

                        img.setOnClickListener(v -> {

                            if (parentActivity instanceof FragmentActivity) {

                                MediaBottomSheetFragment bottomSheetFragment = new MediaBottomSheetFragment();
                                bottomSheetFragment.setListener(new MediaBottomSheetFragment.MediaBottomSheetFragmentListener() {
                                    @Override
                                    public void onPressedPreview(View v) {
                                        // Preview and note receive the tapped cell's position
                                        // within the list.
                                        callback.onClickMediaPreview(list, position);
                                    }

                                    @Override
                                    public void onPressedViewNote(View v) {

                                        callback.onClickMediaViewNote(list, position);
                                    }

                                    @Override
                                    public void onPressedDelete(View v) {

                                        // position is the media index passed on to onDeleteValue.
                                        parentActivity.runOnUiThread(() -> promptForDeleteItem(indexSection, index, position));
                                    }

                                    @Override
                                    public void onPressedCancel(View v) {

                                    }
                                });
                                bottomSheetFragment.show(((FragmentActivity)parentActivity).getSupportFragmentManager(), bottomSheetFragment.getTag());
                            }
                        });

                    } else {

                        img.setImageResource(R.drawable.placeholder_add);
                        img.setBackgroundResource(R.drawable.image_border_grey);
                        img.setOnClickListener(v12 -> {
                            // 10 is passed as maxAllowed for this field.
                            callback.onClickAddMedia(indexSection, index, 10);
                        });
                    }
                    return img;
                }
            });
        }

        /**
         * parsedObject must be null or an ISMediaDataModel; the cast throws for any other type.
         */
        private void initSignatureItem(View v, final int index)
        {
            final ISFormFieldDataModel modelField = modelSection.arrayFields.get(index);
            final ISMediaDataModel modelMedia = (ISMediaDataModel) modelField.parsedObject;

            UIFormTitleLabel formTitle = (UIFormTitleLabel) v.findViewById(R.id.id_title);
            ImageView imgSignature = (ImageView) v.findViewById(R.id.img_signature);

            formTitle.setText(modelField.szFieldName);
            formTitle.updateText(modelField.isRequired);

            if (modelMedia != null) {

                // Only PNG signatures are drawn. Other types keep the layout's default image but
                // still get the border and the tap menu.
                if (modelMedia.enumMimeType == ISUtilsGeneral.ISEnumMediaMimeType.PNG) {

                    File file = OfflineManager.sharedInstance().loadImageFromDisk(modelMedia.mediaId, modelMedia.enumMimeType);
                    if (file != null && file.exists()) {
                        imgSignature.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } else {
                        modelMedia.showToImageView(imgSignature, ISUserManager.sharedInstance().authToken);
                    }
                }

                if (modelMedia.szNote.isEmpty() == false) {
                    imgSignature.setBackgroundResource(R.drawable.image_border_yellow);
                } else {
                    imgSignature.setBackgroundResource(R.drawable.image_border_grey);
                }


                final ArrayList<ISMediaDataModel> list = new ArrayList<>();
                list.add(modelMedia);

                imgSignature.setOnClickListener(v1 -> {

                    if (parentActivity instanceof FragmentActivity) {

                        MediaBottomSheetFragment bottomSheetFragment = new MediaBottomSheetFragment();
                        // The note row is hidden, and the note callback is reused to edit the
                        // signature: onClickEdit receives the media URL string together with the
                        // field's indexes.
                        bottomSheetFragment.bShowViewNote = false;
                        bottomSheetFragment.setListener(new MediaBottomSheetFragment.MediaBottomSheetFragmentListener() {
                            @Override
                            public void onPressedPreview(View v) {
                                callback.onClickMediaPreview(list, 0);
                            }

                            @Override
                            public void onPressedViewNote(View v) {
                                callback.onClickEdit(modelMedia.getUrlString(), indexSection, index);
                            }

                            @Override
                            public void onPressedDelete(View v) {

                                parentActivity.runOnUiThread(() -> promptForDeleteItem(indexSection, index, 0));
                            }

                            @Override
                            public void onPressedCancel(View v) {

                            }
                        });
                        bottomSheetFragment.show(((FragmentActivity)parentActivity).getSupportFragmentManager(), bottomSheetFragment.getTag());
                    }
                });

            } else {

                imgSignature.setImageResource(R.drawable.placeholder_add);
                // With no signature yet, tapping starts capture through onClickSignature.
                imgSignature.setOnClickListener(v12 -> callback.onClickSignature(indexSection, index));
            }
        }

        /**
         * The picker opens on today's date, not on the field's current value.
         */
        private void showCalendar(TextView txtDate, int index) {

            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(parentActivity, (datepicker, selectedYear, selectedMonth, selectedDay) -> {
                // The picker's month is zero-based, so it is incremented. The text is
                // month-day-year formatted with Locale.US. For example, selectedMonth 0 and
                // selectedDay 7 give "01-07-" followed by the four-digit year.
                txtDate.setText(String.format(Locale.US,"%02d-%02d-%04d", (selectedMonth+1), selectedDay, selectedYear));
                // Reads back the text just set, so the displayed text and the reported value are
                // the same string.
                callback.onUpdateValue(indexSection, index, txtDate.getText().toString());
            }, year, month, day);

            mDatePicker.show();
        }

        /**
         * Turns a stored value into display text: null and the literal text "null" both become an
         * empty string, and anything else becomes its toString.
         */
        private String convertObjectToString(Object anyValue)
        {
            if (anyValue == null) {
                return "";
            }

            String szValue = anyValue.toString();
            if (szValue.isEmpty() || szValue.equals("null")) {
                return "";
            }

            return szValue;
        }

        //<editor-fold desc="Delete Handler">

        final void promptForDeleteItem(final int indexSection, final int indexField, final int indexImg) {

            // Asks for confirmation before deleting. On Yes, the listener removes the value and
            // the section is fully rebound. indexImg selects the media item and is 0 for single
            // photo and signature fields.
            final Activity mActivity = parentActivity;

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.warning);
            builder.setMessage("Are you sure you want to delete?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    callback.onDeleteValue(indexSection, indexField, indexImg);
                    // The full bind rebuilds every field view of this section from the model after
                    // the deletion.
                    bindView(indexSection);
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            final androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();

            // Button colors are set after show(), because getButton returns the buttons only once
            // the dialog has been created.
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            pbutton.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            nbutton.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        }

        //</editor-fold>
    }
}
