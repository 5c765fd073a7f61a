/*
 * Holds the criteria for a task list: the sort order (status by default), claim number,
 * organization id, status, date and claim type. The field initializers set the defaults.
 */
package com.gardeno.insurance.ismodels.claim.datamodel;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;

import java.util.Date;

public class ISTaskFilterOptionDataModel {

    public ISUtilsGeneral.ISEnumTaskSortBy enumSortBy = ISUtilsGeneral.ISEnumTaskSortBy.STATUS;
    public String szClaimNumber = "";
    public String organizationId = null;
    public ISUtilsGeneral.ISEnumTaskStatus enumStatus = ISUtilsGeneral.ISEnumTaskStatus.NONE;
    public Date date = null;
    public ISUtilsGeneral.ISEnumClaimType enumType = ISUtilsGeneral.ISEnumClaimType.NONE;

    /**
     * Restores the same defaults the field initializers assign.
     */
    private void initialize() {
        enumSortBy = ISUtilsGeneral.ISEnumTaskSortBy.STATUS;
        szClaimNumber = "";
        organizationId = null;
        enumStatus = ISUtilsGeneral.ISEnumTaskStatus.NONE;
        date = null;
        enumType = ISUtilsGeneral.ISEnumClaimType.NONE;
    }
}
