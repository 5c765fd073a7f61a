/*
 * Pairs a field key with whether rules left that field visible, which defaults to visible.
 */
package com.gardeno.insurance.ismodels.forms.datamodel;

public class ISFormFieldRuleResultDataModel {
    public String szFieldKey = "";
    public boolean isVisible = true;
}
