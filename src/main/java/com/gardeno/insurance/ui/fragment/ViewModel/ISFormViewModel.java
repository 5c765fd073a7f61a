package com.gardeno.insurance.ui.fragment.ViewModel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldRuleResultDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormPageDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSectionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISSubFormDataModel;

import java.util.ArrayList;

/**
 * This class is created to hold data and connect views and data models. Only data needed to be displayed or edited
 * by views are included in this class
 */
public class ISFormViewModel {
    /**
     * Holds the data the form views display or edit: one expanded flag per section, at the same
     * index, plus the current visibility result for each field key.
     */
    public String szFormName = "";
    public ArrayList<ISFormSectionDataModel> arraySections = new ArrayList<>();
    /**
     * Must stay the same length as arraySections. Both factories add one false per section, so
     * every section starts collapsed.
     */
    public ArrayList<Boolean> arrayExpanded = new ArrayList<>();
    public ArrayList<ISFormFieldRuleResultDataModel> arrayRuleResults = new ArrayList<>();
    public boolean hasChanges = false;

    public ISFormViewModel(){

    }

    public static ISFormViewModel instanceFromPage(ISFormPageDataModel dataModel){
        ISFormViewModel result = new ISFormViewModel();
        result.szFormName = dataModel.szName;
        // Only the list is copied. The section objects are shared with the source data model, so
        // edits made through this view model change that model's fields.
        result.arraySections.addAll(dataModel.arraySections);
        for(ISFormSectionDataModel sectionDataModel : result.arraySections){
            result.arrayExpanded.add(false);
        }
        return result;
    }

    public static ISFormViewModel instanceFromSubForm(ISSubFormDataModel dataModel){
        ISFormViewModel result = new ISFormViewModel();
        result.szFormName = dataModel.getFormTitle();
        result.arraySections.addAll(dataModel.arraySections);
        for(ISFormSectionDataModel sectionDataModel : result.arraySections){
            result.arrayExpanded.add(false);
        }
        return result;
    }

    /**
     * Both indices must be in range, otherwise the list lookup throws. Any call sets hasChanges,
     * even when the value was ignored because its type did not match.
     */
    public void updateValue(Object updatedValue, int intSectionIndex, int intFieldIndex){
        ISFormFieldDataModel fieldDataModel = arraySections.get(intSectionIndex).arrayFields.get(intFieldIndex);

        if (fieldDataModel.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_PHOTOPICKER) {
            // if the field is mutil-photopicker, we will append the new value at the end of existing values
            // (a photo chosen from the gallery comes alone)
            if (updatedValue instanceof ISMediaDataModel) {
                updatedValue = new ArrayList<>(java.util.Collections.singletonList((ISMediaDataModel) updatedValue));
            }
            if (updatedValue instanceof ArrayList
                    && fieldDataModel.parsedObject instanceof ArrayList) {
                ArrayList<ISMediaDataModel> arrayUpdate = (ArrayList<ISMediaDataModel>)updatedValue;
                ArrayList<ISMediaDataModel> arrayOriginal = (ArrayList<ISMediaDataModel>)fieldDataModel.parsedObject;
                // A new list is built rather than appending in place, so any other holder of the
                // old list keeps its old contents. For example, two existing photos plus one
                // update gives a new list of three.
                ArrayList<ISMediaDataModel> arrayNew = new ArrayList<ISMediaDataModel>(arrayOriginal);
                arrayNew.addAll(arrayUpdate);
                fieldDataModel.parsedObject = arrayNew;
            }
        }
        else if (fieldDataModel.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SINGLE_PHOTOPICKER) {
            // A value that is not a media model is ignored for this field type, and the previous
            // value stays.
            if (updatedValue instanceof ISMediaDataModel) {
                fieldDataModel.parsedObject = updatedValue;
            }
        }
        else {
            fieldDataModel.parsedObject = updatedValue;
        }

        hasChanges = true;
    }

    /**
     * delete value from the field. For single photopicker field, no index is required, for multi
     * photopicker, the index of the value need to be provided
     * @param intSectionIndex
     * @param intFieldIndex
     * @param intValueIndex
     */
    public void deleteValue(int intSectionIndex, int intFieldIndex, int intValueIndex) {
        ISFormFieldDataModel fieldDataModel = arraySections.get(intSectionIndex).arrayFields.get(intFieldIndex);
        if (fieldDataModel.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.MULTI_PHOTOPICKER) {
            if (fieldDataModel.parsedObject instanceof ArrayList) {
                ArrayList<ISMediaDataModel> arrayValues = (ArrayList<ISMediaDataModel>)fieldDataModel.parsedObject;
                ArrayList<ISMediaDataModel> arrayNew = new ArrayList<ISMediaDataModel>(arrayValues);
                // An index at or past the end leaves the list unchanged, but the copy is still
                // stored and hasChanges is still set. A negative index is not guarded and throws.
                if (intValueIndex < arrayNew.size()) {
                    arrayNew.remove(intValueIndex);
                }
                fieldDataModel.parsedObject = arrayNew;
            }
        }
        else if (fieldDataModel.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SINGLE_PHOTOPICKER
                || fieldDataModel.enumFieldType == ISUtilsGeneral.ISEnumFormFieldType.SIGNATURE) {
            fieldDataModel.parsedObject = null;
        }

        hasChanges = true;
    }

    /**
     * generate rule results for all fields.
     */
    public void generateRuleResults() {
        // Results are rebuilt from scratch. Fields are visited in section order, so when two rules
        // target the same key, the later field's visibility wins.
        arrayRuleResults = new ArrayList<ISFormFieldRuleResultDataModel>();

        for(ISFormSectionDataModel section : arraySections){
            for(ISFormFieldDataModel field : section.arrayFields) {
                ArrayList<ISFormFieldRuleResultDataModel> arrayNewResults = field.generateFieldRulesResult();
                addRuleResultsIfNeeded(arrayNewResults);
            }
        }
    }

    /**
     * only generate rule result for the fields that user specified,
     * @param intSectionIndex
     * @param intFieldIndex
     * @return true if there is rules regarding that field otherwise, return false
     */
    public boolean updateRuleResultsForField(int intSectionIndex, int intFieldIndex) {
        // Out-of-range indices return false instead of throwing. Negative indices are not checked.
        if (intSectionIndex >= arraySections.size()) {
            return false;
        }
        ISFormSectionDataModel sectionDataModel = arraySections.get(intSectionIndex);
        if (intFieldIndex >= sectionDataModel.arrayFields.size()) {
            return false;
        }
        ISFormFieldDataModel fieldDataModel = sectionDataModel.arrayFields.get(intFieldIndex);
        ArrayList<ISFormFieldRuleResultDataModel> arrayResults = fieldDataModel.generateFieldRulesResult();

        // if there is no result, we don't need to update rule results
        if (arrayResults.isEmpty()) {
            return false;
        }

        addRuleResultsIfNeeded(arrayResults);
        return true;
    }

    /**
     * for each of the rule results generated from a rule associated with a field, check if the target of this
     * rule exist in array that holds current results, if it exist, override the result value, if not, add this
     * result into array.
     * @param arrayNewResults
     */
    public void addRuleResultsIfNeeded(ArrayList<ISFormFieldRuleResultDataModel> arrayNewResults) {
        // Existing entries are updated in place, so references held elsewhere see the new
        // visibility. Each lookup scans the whole list, so the cost grows with the number of
        // results times the number of updates.
        for (ISFormFieldRuleResultDataModel result : arrayNewResults) {
            boolean isExist = false;
            for(ISFormFieldRuleResultDataModel existedResult : this.arrayRuleResults) {
                // Field keys must not be null, otherwise equals throws. Matching is by key only,
                // so only isVisible is copied from a later result.
                if (existedResult.szFieldKey.equals(result.szFieldKey)) {
                    existedResult.isVisible = result.isVisible;
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                arrayRuleResults.add(result);
            }
        }
    }

    /**
     * Returns null when no rule has produced a result for this key, so callers must handle a
     * missing result.
     */
    public ISFormFieldRuleResultDataModel getRuleResultForFieldKey(String szFieldKey){
        for(ISFormFieldRuleResultDataModel resultDataModel : arrayRuleResults){
            if(resultDataModel.szFieldKey.equals(szFieldKey)){
                return resultDataModel;
            }
        }
        return null;
    }
}
