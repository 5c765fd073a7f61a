/*
 * Contract for registering, unregistering and clearing notification observers, and for
 * broadcasting to the registered ones.
 */
package com.gardeno.insurance.ismodels.localnotification;

public interface ISNotificationObservable {
    public boolean addObserver(ISNotificationObserver observer);
    public boolean removeObserver(ISNotificationObserver observer);
    public void removeAllObservers();

    public void notifyTaskObservers();
}
