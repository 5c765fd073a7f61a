/*
 * The empty default bodies let an observer override only the events it handles.
 */
package com.gardeno.insurance.ismodels.localnotification;

public interface ISNotificationObserver {

    default void formListUpdated(){}
    default void claimListUpdated(){}
    default void requestFormReload(){}

}
