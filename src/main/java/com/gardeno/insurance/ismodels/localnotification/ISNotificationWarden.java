/*
 * Keeps one process-wide list of notification observers and sends every broadcast to each of them.
 * Registration ignores null and repeated observers, and the list is copy-on-write so it can change
 * while a broadcast runs. A broadcast calls claimListUpdated, then formListUpdated, then
 * requestFormReload on each observer in turn.
 */
package com.gardeno.insurance.ismodels.localnotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ISNotificationWarden implements ISNotificationObservable{

    private List<ISNotificationObserver> observers = new CopyOnWriteArrayList<>();

    private ISNotificationWarden(){

    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization runs
     * only once, so every caller gets the same instance without explicit locking.
     */
    private static class SingletonHelper {
        private static final ISNotificationWarden INSTANCE = new ISNotificationWarden();
    }

    public static ISNotificationWarden getInstance(){

        return ISNotificationWarden.SingletonHelper.INSTANCE;
    }

    @Override
    public boolean addObserver(ISNotificationObserver observer) {

        if(observer == null) {
            return false;
        }
        // The contains check keeps each observer in the list at most once, so a broadcast reaches
        // it once; a second add of the same observer returns false.
        if(observers.contains(observer)){
            return false;
        }

        return observers.add(observer);
    }

    @Override
    public boolean removeObserver(ISNotificationObserver observer) {

        // Removing an observer that is not registered returns false and leaves the list unchanged.
        if(observers.contains(observer)){
            return observers.remove(observer);
        }

        return false;
    }

    @Override
    public void removeAllObservers() {

        observers.clear();
    }

    @Override
    public void notifyTaskObservers() {

        //do not do anything if we have no observers
        if(observers == null || observers.size() == 0){
            return;
        }

        // The list is copy-on-write, so observers may be added or removed during a broadcast;
        // the loop iterates a snapshot taken when it starts.
        synchronized (observers) {
            for (ISNotificationObserver ob : observers) {

                if(ob != null) {
                    ob.claimListUpdated();
                }

                if(ob != null) {
                    ob.formListUpdated();
                }

                if(ob != null) {
                    ob.requestFormReload();
                }
            }
        }
    }

    public void clearAll(){
        observers.clear();
    }

}
