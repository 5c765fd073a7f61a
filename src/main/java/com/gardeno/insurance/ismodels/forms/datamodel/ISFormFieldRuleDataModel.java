/*
 * A conditional rule for form fields: a condition checked against a list of values, an action
 * aimed at a list of target field keys, and an else action. deserialize restores the defaults
 * (EQUALS, SHOW, HIDE, empty lists) and then overrides them from whichever JSON keys are present.
 * serialize always writes all five keys back. testValue evaluates the condition against a field's
 * current value: the EQUALS family compares one string case-insensitively, and the CONTAINS family
 * checks membership in a list of strings with exact, case-sensitive equality. Choosing between the
 * action and the else action is left to callers.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ISFormFieldRuleDataModel {

    /**
     * These three defaults are also restored by initialize, so a rule whose JSON omits a key keeps
     * the matching default.
     */
    public ISUtilsGeneral.ISEnumFormFieldRuleCondition enumCondition = ISUtilsGeneral.ISEnumFormFieldRuleCondition.EQUALS;
    public ISUtilsGeneral.ISEnumFormFieldRuleAction enumAction = ISUtilsGeneral.ISEnumFormFieldRuleAction.SHOW;
    public ISUtilsGeneral.ISEnumFormFieldRuleAction enumElseAction = ISUtilsGeneral.ISEnumFormFieldRuleAction.HIDE;
    /**
     * The condition's operands. EQUALS only matches when this holds exactly one entry.
     */
    public ArrayList<String> arrayValues = new ArrayList<>();
    /**
     * Keys of the fields that the action or else action applies to.
     */
    public ArrayList<String> arrayTargetKeys = new ArrayList<>();

    /**
     * Replaces both lists with new instances instead of clearing them, so a list a caller obtained
     * earlier keeps its old contents.
     */
    public void initialize() {
        this.enumCondition = ISUtilsGeneral.ISEnumFormFieldRuleCondition.EQUALS;
        this.enumAction = ISUtilsGeneral.ISEnumFormFieldRuleAction.SHOW;
        this.enumElseAction = ISUtilsGeneral.ISEnumFormFieldRuleAction.HIDE;
        this.arrayValues = new ArrayList<>();
        this.arrayTargetKeys = new ArrayList<>();
    }

    public void deserialize(JSONObject jsonObject) {
        initialize();
        if (jsonObject == null) {
            return;
        }

        try {
            // Condition
            if (jsonObject.has("condition")) {
                String szCondition = ISUtilsString.refineString(jsonObject.getString("condition"));
                // The enum value comes from fromString applied to the refined text. An absent
                // "condition" key keeps EQUALS.
                enumCondition = ISUtilsGeneral.ISEnumFormFieldRuleCondition.fromString(szCondition);
            }
            // Action
            if (jsonObject.has("action")) {
                String szAction = ISUtilsString.refineString(jsonObject.getString("action"));
                enumAction = ISUtilsGeneral.ISEnumFormFieldRuleAction.fromString(szAction);
            }
            // Else Action
            if (jsonObject.has("elseAction")) {
                String szElseAction = ISUtilsString.refineString(jsonObject.getString("elseAction"));
                enumElseAction = ISUtilsGeneral.ISEnumFormFieldRuleAction.fromString(szElseAction);
            }
            // Values
            if (jsonObject.has("values") && !jsonObject.isNull("values")) {
                JSONArray jsonArrayValues = jsonObject.getJSONArray("values");
                for (int i = 0; i < jsonArrayValues.length(); i++) {
                    // Each element is cast to String. A non-string element throws, and the catch
                    // below stops reading; values already added stay, and targetKeys is never
                    // read.
                    String szValue = (String) jsonArrayValues.get(i);
                    arrayValues.add(szValue);
                }
            }
            // Target Keys
            if (jsonObject.has("targetKeys") && !jsonObject.isNull("targetKeys")) {
                JSONArray jsonArrayTargetKeys = jsonObject.getJSONArray("targetKeys");
                for (int i = 0; i < jsonArrayTargetKeys.length(); i++) {
                    String szTargetKeys = (String) jsonArrayTargetKeys.get(i);
                    arrayTargetKeys.add(szTargetKeys);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject serialize() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Enums are written with toString; deserialize reads them back through fromString.
            jsonObject.put("condition", enumCondition.toString());
            jsonObject.put("action", enumAction.toString());
            jsonObject.put("elseAction", enumElseAction.toString());

            // Both arrays are always written, as empty arrays when the lists are empty.
            JSONArray arrayValuesSerialized = new JSONArray();
            for (String field : arrayValues) {
                arrayValuesSerialized.put(field);
            }
            jsonObject.put("values", arrayValuesSerialized);

            JSONArray arrayTargetKeysSerialized = new JSONArray();
            for (String field : arrayTargetKeys) {
                arrayTargetKeysSerialized.put(field);
            }
            jsonObject.put("targetKeys", arrayTargetKeysSerialized);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return jsonObject;
    }

    public boolean isValid() {
        // A rule needs at least one value and one target key. For example, values ["Yes"] with no
        // targetKeys is invalid.
        return !arrayValues.isEmpty() && !arrayTargetKeys.isEmpty();
    }

    //
    // MARK: - Public methods
    //

    /// Tests whether the specified value matches the condition rule.
    public boolean testValue(Object value) {
        // A value of the wrong type is replaced by an empty default: a non-String becomes "" in
        // the EQUALS cases, and a non-ArrayList becomes an empty list in the CONTAINS cases.
        switch (enumCondition) {
            case EQUALS: {
                // With zero or two or more values, EQUALS never matches. Example: values ["Yes"]
                // and value "yes" give true because the comparison ignores case.
                if (arrayValues.size() != 1) {
                    return false;
                }
                String stringValue = "";
                if (value instanceof String) {
                    stringValue = (String) value;
                }
                return stringValue.equalsIgnoreCase(arrayValues.get(0));
            }
            // Matches when any value equals the input, ignoring case. Values ["a","b"] with input
            // "B" give true; an empty values list always gives false.
            case EQUALS_ANY: {
                String stringValue = "";
                if (value instanceof String) {
                    stringValue = (String) value;
                }

                if (!arrayValues.isEmpty()) {
                    for (String field : arrayValues) {
                        if (stringValue.equalsIgnoreCase(field)){
                            return true;
                        }
                    }
                }

                return false;
            }
            // The inverse of EQUALS_ANY. Values ["a","b"] with input "C" give true and with "A"
            // give false; an empty values list always gives true.
            case NOT_EQUALS: {
                String stringValue = "";
                if (value instanceof String) {
                    stringValue = (String) value;
                }

                if (!arrayValues.isEmpty()) {
                    for (String field : arrayValues) {
                        if (stringValue.equalsIgnoreCase(field)){
                            return false;
                        }
                    }
                }

                return true;
            }
            // ArrayList.contains uses equals, so this comparison is case-sensitive. Values
            // ["x","y"] against input ["y","z"] give true; an empty values list gives false.
            case CONTAINS_ANY: {
                ArrayList<String> valueArray = new ArrayList<>();
                if (value instanceof ArrayList) {
                    valueArray = (ArrayList<String>) value;
                }

                for (String field : arrayValues) {
                    if (valueArray.contains(field)){
                        return true;
                    }
                }

                return false;
            }
            // Every value must appear in the input list. Values ["x","y"] against ["x"] give
            // false; an empty values list gives true because no check fails.
            case CONTAINS_ALL: {
                ArrayList<String> valueArray = new ArrayList<>();
                if (value instanceof ArrayList) {
                    valueArray = (ArrayList<String>) value;
                }

                for (String field : arrayValues) {
                    if (!valueArray.contains(field)){
                        return false;
                    }
                }

                return true;
            }
            // True only when no value appears in the input list. Values ["x"] against ["x","z"]
            // give false; an empty values list gives true.
            case NOT_CONTAINS: {
                ArrayList<String> valueArray = new ArrayList<>();
                if (value instanceof ArrayList) {
                    valueArray = (ArrayList<String>) value;
                }

                for (String field : arrayValues) {
                    if (valueArray.contains(field)){
                        return false;
                    }
                }

                return true;
            }
            // Any condition constant not handled above counts as a match.
            default:
                return true;
        }
    }
}
