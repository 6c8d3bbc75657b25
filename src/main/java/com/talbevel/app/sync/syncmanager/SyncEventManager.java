/*
 * Central event hub for the sync layer: it keeps four subscriber lists (sync, network, worker and
 * internal network), and each fire method walks one list in registration order, calling the
 * matching callback on each subscriber. Services report progress by calling the fire methods on
 * the shared instance from getInstance, and subscribers join or leave through the subscribe and
 * unsubscribe pairs. reset can replace that instance with an empty one, after which subscribers
 * have to register again. The lists are CopyOnWriteArrayLists, so a fire loop iterates a snapshot
 * and a subscriber may unsubscribe from inside its own callback without disturbing the loop.
 */
package com.talbevel.app.sync.syncmanager;

import android.content.Context;
import android.util.Log;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncInternalNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncNetworkSubscriber;
import com.talbevel.app.sync.interfaces.ISyncSubscriber;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.SyncManagerUtil;

import app.shared.core.activity.ActivityTracker;
import app.log.AppLogger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class SyncEventManager {
    /**
     * Volatile so a thread that sees a non-null value in getInstance's unlocked first check also
     * sees the fully built manager; reset writes it under the same lock.
     */
    public static volatile SyncEventManager instance =null;
     /**
      * Monitor shared by getInstance and reset; a new manager is only constructed while holding
      * it.
      */
     public static Object lock = new Object();


    /**
     * Both loggers are created in init, not at declaration, and every subscribe method logs
     * through logger, so init has to run before any of them is used.
     */
    public AppLogger debugLogger;
    public Logger logger;
    public SyncEventManager(){

        syncSubscribers= new CopyOnWriteArrayList<ISyncSubscriber>();
        networkSubscribers = new CopyOnWriteArrayList<ISyncNetworkSubscriber>();
        workerSubscribers = new CopyOnWriteArrayList<ISyncWorkerSubscriber>();
        // allocated but not kept
        new CopyOnWriteArrayList<>();
        internalNetworkSubscribers = new CopyOnWriteArrayList<ISyncInternalNetworkSubscriber>();
    // init must come before the warn on the next line, which uses logger; the lists above are
    // already built, so a fresh manager starts with no subscribers.
    init();

       logger.warn("sync event manager instance created ");
        Log.d("SingleTonEventManager","instance created");

    }

    /**
     * Double-checked locking: the unlocked check serves the common case, and the second check
     * inside lock stops two threads that both saw null from each constructing a manager, with one
     * overwriting the other's subscribers.
     */
    public static SyncEventManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                Log.d("SingleTonEventManager","inside synchonized returned");


                if (instance == null) {

                    instance = new SyncEventManager();
                    return instance;
                }
                else {

                    return instance;}

            }
        }
        else
            {
                Log.d("SingleTonEventManager","Prevous instance returned");
            return instance;
        }


    }

    /**
     * Matches by class name, ignoring case, not by object identity, so the first registered
     * instance of a class stands for all its instances; for example, with one SyncQueueManager
     * registered, passing a second SyncQueueManager object returns 0. Returns -1 when no
     * registered subscriber has that class; a null argument throws on getClass.
     */
    public int indexOfWorkerSubscriber(ISyncWorkerSubscriber subscriber){

        int index = -1;
        // A snapshot, as a worker's thread may unsubscribe while a screen subscribes.
        Object[] subscribers = workerSubscribers.toArray();
        for (int i = 0; i < subscribers.length; i++) {
            if (subscribers[i].getClass().getName().equalsIgnoreCase(subscriber.getClass().getName())) {
                index = i;
                break;
            }
        }
        return index;
    }


    public void init(){

        debugLogger = new AppLogger();
        logger = Logger.getLogger(ApplicationUtil.class);

    }

    /**
     *  A {@link CopyOnWriteArrayList} holding the same <ISyncSubscriber> object list
     *
     */

    public CopyOnWriteArrayList<ISyncSubscriber> syncSubscribers=null;
    /**
     * A {@link CopyOnWriteArrayList} holding the same <ISyncNetworkSubscriber> object list
     *
     */

    public CopyOnWriteArrayList<ISyncNetworkSubscriber> networkSubscribers=null;

    /**
     * A {@link CopyOnWriteArrayList} holding the same <ISyncWorkerSubscriber> object list
     *
     */

    public CopyOnWriteArrayList<ISyncWorkerSubscriber>  workerSubscribers=null;

    /**
     * A {@link CopyOnWriteArrayList} holding the same <ISyncInternalNetworkSubscriber> object list
     *
     */

    public CopyOnWriteArrayList<ISyncInternalNetworkSubscriber> internalNetworkSubscribers=null;

    /**
     * SYNC SUBSCRIBER METHODS
     */



    public int indexOfSyncSubscriber(ISyncSubscriber pSubscriber) {

        // Same class-name match as indexOfWorkerSubscriber, over a snapshot of the sync list.
        int index = -1;
        Object[] subscribers = syncSubscribers.toArray();
        for (int i = 0; i < subscribers.length; i++) {
            if (subscribers[i].getClass().getName().equalsIgnoreCase(pSubscriber.getClass().getName())) {
                index = i;
                break;
            }
        }
        return index;

    }

    /**
     * The add is skipped when a subscriber of the same class is already registered, so subscribing
     * a new instance of that class keeps the old instance in the list.
     */
    public void subscribeSyncSubscriber(ISyncSubscriber pSubscriber) {
        logger.warn("listsyncsubscriber == "+syncSubscribers);
        if(indexOfSyncSubscriber(pSubscriber) == -1){

            syncSubscribers.add(pSubscriber);
        }
   }

    /**
     * Removal goes by equals through contains and remove, unlike the class-name check used when
     * subscribing; a different object of a registered class removes nothing.
     */
    public void unsubscribeSyncSubscriber(ISyncSubscriber pSubscriber) {

        if(syncSubscribers.contains(pSubscriber)){
            syncSubscribers.remove(pSubscriber);
            logger.warn("remove class instance sync  unusbscribed listSyncSubs is "+"== "+syncSubscribers);

        }
    }

    /**
     * EVENTS METHODS NETWORK
     */

    public void subscribeNetworkSubscriber(ISyncNetworkSubscriber pSubscriber) {
        // Dedupes by class name, the same rule as the sync and worker lists.
        if(indexOfNetworkSubscriber(pSubscriber) == -1){
            networkSubscribers.add(pSubscriber);
        }

    }

    public void unsubscribeNetworkSubscriber(ISyncNetworkSubscriber pSubscriber) {
        if(networkSubscribers.contains(pSubscriber)){
            networkSubscribers.remove(pSubscriber);

        }
    }

    /**
     * EVENTS METHODS FOR INTERNAL SERVICES NETWORK
     */

    public void subscribeInternalNetworkSubscriber(ISyncInternalNetworkSubscriber pSubscriber) {
        // Unlike the other three lists, this one dedupes by equals, so two distinct objects of the
        // same class can both be registered and both receive every internal network event.
        if(!internalNetworkSubscribers.contains(pSubscriber)) {
            internalNetworkSubscribers.add(pSubscriber);
        }
    }

    public void unsubscribeInternalNetworkSubscriber(ISyncInternalNetworkSubscriber pSubscriber) {
        if(internalNetworkSubscribers.contains(pSubscriber)){
            internalNetworkSubscribers.remove(pSubscriber);

        }
    }


    /**
     * EVENTS METHODS WORKER
     */

    public int indexOfNetworkSubscriber(ISyncNetworkSubscriber pSubscriber) {
        // Class-name match over a snapshot of the network list; -1 when absent.
        int index = -1;
        Object[] subscribers = networkSubscribers.toArray();
        for (int i = 0; i < subscribers.length; i++) {
            if (subscribers[i].getClass().getName().equalsIgnoreCase(pSubscriber.getClass().getName())) {
                index = i;
                break;
            }
        }

        return index;
    }

    public void subscribeWorkerSubscriber(ISyncWorkerSubscriber pSubscriber) {
        logger.warn("subscriber list "+"== "+workerSubscribers);
        if(indexOfWorkerSubscriber(pSubscriber) == -1){
            workerSubscribers.add(pSubscriber);

        }
    }

    /**
     * Removes by position rather than by object: whichever registered instance shares the
     * argument's class is taken out, even if it is not the object passed in.
     */
    public void unsubscribeWorkerSubscriber(ISyncWorkerSubscriber pSubscriber) {

        try {
            logger.warn("remove class instance sync  instance is "+"== "+ pSubscriber);
            if(indexOfWorkerSubscriber(pSubscriber) > -1){
                // The index is looked up again for the removal; any exception from the lookup or
                // the removal is caught below and only logged, so unsubscribing never throws to
                // the caller.
                workerSubscribers.remove(indexOfWorkerSubscriber(pSubscriber));
                logger.warn("remove class instance sync  unusbscribed is "+"== "+workerSubscribers);

            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * JUST INTERFACE EVENT METHODS
     */

    public void fireSyncStarted(boolean isPriorSync,Context context) {

        // The callbacks here are not wrapped in try/catch, so an exception from one subscriber
        // ends the loop, later subscribers miss the event, and the exception reaches the caller;
        // the same holds for every fire method except fireSyncInterrupted.
        for (ISyncSubscriber subscriber : syncSubscribers) {
            subscriber.syncStarted(isPriorSync,context);
            debugLogger.logValue("Sync"," sync Type "+isPriorSync);
            logger.warn("Alex Sync check sync Type fireEventSyncStarted()");
        }

    }


    public void fireSyncSucceed(boolean isPriorSync,Context context,String day) {
        // The iterator is a snapshot taken here, so subscribers added or removed by a syncSucceed
        // callback do not change this pass.
        Iterator<ISyncSubscriber> i = syncSubscribers.iterator();
        debugLogger.logValue("Sync Log == ", " fireEventSyncSucceed List "+syncSubscribers);
        ISyncSubscriber subscriber = null;
        while (i.hasNext()) {
            subscriber = i.next();
            subscriber.syncSucceed(isPriorSync , context,day);
            debugLogger.logValue("Sync Log", " sync status =====  "+isPriorSync+" == "+ "subscriber === "+subscriber);
        }

    }


    public void fireSyncInterrupted(Context context,boolean isPriorSync,String day) {


        Iterator<ISyncSubscriber> i = syncSubscribers.iterator();

        debugLogger.logValue("Sync Log == ", " fireEventSyncInterrupted List "+syncSubscribers);
        while (i.hasNext()) {
            // Each subscriber is wrapped separately, so a failing syncInteruppted callback is
            // logged and the remaining subscribers are still notified.
            try {
                ISyncSubscriber subscriber = i.next();

                debugLogger.logValue("Sync Log == ", " fireEventSyncInterrupted subscriber "+subscriber);

                subscriber.syncInteruppted(isPriorSync,context,day);

            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    public void fireSetSyncScheduleTime(long timer){

        for (ISyncSubscriber subscriber : syncSubscribers) {
            subscriber.setSyncScheduleTime(timer);
        }

    }


    public void fireNetworkSucceed(ISyncWorkerService pService) {

        for (ISyncNetworkSubscriber subscriber : networkSubscribers) {

            subscriber.networkSucceed(pService);
        }
    }

    public void fireNetworkFailed(INetworkService pService) {
        Iterator<ISyncNetworkSubscriber> i = networkSubscribers.iterator();
        debugLogger.logValue("Sync Log == ", " fireEventNetworkFailed List "+networkSubscribers);
        ISyncNetworkSubscriber subscriber = null;
        while (i.hasNext()) {
            subscriber = i.next();
            debugLogger.logValue("Sync Log == ", " fireEventNetworkFailed List "+subscriber);
            subscriber.networkFailed(pService);
        }
    }

    public void fireStartInternalNetworkHit(INetworkService pService) {
        Iterator<ISyncInternalNetworkSubscriber> i = internalNetworkSubscribers.iterator();

        debugLogger.logValue("Sync Log == ", " fireEventStartInternalNetworkService List "+internalNetworkSubscribers);

        while (i.hasNext()) {
            pService.getEntityId();
            ISyncInternalNetworkSubscriber subscriber = i.next();

            debugLogger.logValue("Sync Log == ", " fireEventStartInternalNetworkService subscriber "+subscriber);

            subscriber.startInternalNetworkHit(pService);
        }
    }

    public void fireStartNetworkHit(INetworkService pService) {

        Iterator<ISyncNetworkSubscriber> i = networkSubscribers.iterator();
        ISyncNetworkSubscriber subscriber = null;

        // Subscribers are called before the registration below, so if one throws, the service is
        // not registered with SyncManagerUtil.
        while (i.hasNext()) {
            subscriber = i.next();

            subscriber.startNetworkHit(pService);
        }
        // Registration with SyncManagerUtil runs once per call, whatever the number of network
        // subscribers. Prior services are also registered as sending services.
        SyncManagerUtil oSyncMgrUtil = SyncManagerUtil.getSyncSyncManagerUtilInstance(pService.getContext());
        oSyncMgrUtil.registerToNetworkService(pService);
        if(pService.isPrior()== true){
            oSyncMgrUtil.registerToSyncSendingNetworkService(pService);
        }

    }

    public void fireInternalNetworkSucceed(INetworkService pService) {
        Iterator<ISyncInternalNetworkSubscriber> i = internalNetworkSubscribers.iterator();
        ISyncInternalNetworkSubscriber subscriber = null;
        while (i.hasNext()) {
            subscriber = i.next();

            debugLogger.logValue("Sync Log == ", " fireEventInternalNetworkSucceed subscriber "+subscriber + " inetworkService "+pService.getServiceName());

            subscriber.internalNetworkSucceed(pService);
        }
    }

    public void fireInternalNetworkFailed(INetworkService pService) {
        Iterator<ISyncInternalNetworkSubscriber> i = internalNetworkSubscribers.iterator();
        ISyncInternalNetworkSubscriber subscriber = null;
        while (i.hasNext()) {
            subscriber = i.next();

            debugLogger.logValue("Sync Log", " fireEventInternalNetworkFailed subscriber  =====  "+subscriber);
            subscriber.internalNetworkFailed(pService);
        }
    }

    public void fireUpdateFileProgress(INetworkService pService, boolean flag) {
        Iterator<ISyncInternalNetworkSubscriber> i = internalNetworkSubscribers.iterator();
        ISyncInternalNetworkSubscriber subscriber = null;
        while (i.hasNext()) {
            subscriber = i.next();
            subscriber.updateFileProgress(pService, flag);
        }
    }

    public void fireStartWorker(ISyncWorkerService pService) {

        for (ISyncWorkerSubscriber subscriber : workerSubscribers) {
            // The service's own isPrior value is passed as the priority flag.
            subscriber.startWorker(pService, pService.isPrior());
        }
    }



    public void fireWorkerSucceed(ISyncWorkerService pService) {
        Iterator<ISyncWorkerSubscriber> i = workerSubscribers.iterator();
        ISyncWorkerSubscriber subscriber = null;

        debugLogger.logValue("Sync Log", " fireEventWorkerSucceed LIST =====  "+workerSubscribers);

        while (i.hasNext()) {
            subscriber = i.next();

            debugLogger.logValue("Sync Log", " fireEventWorkerSucceed subscriber =====  "+subscriber);

            subscriber.workerSucceed(pService);
        }

    }

    public void fireWorkerFailed(ISyncWorkerService pService) {
        Iterator<ISyncWorkerSubscriber> i = workerSubscribers.iterator();
        ISyncWorkerSubscriber subscriber = null;

        while (i.hasNext()) {
            subscriber = i.next();

            debugLogger.logValue("Sync Log", " fireEventWorkerFailed subscriber  =====  "+subscriber);

            subscriber.workerFailed(pService);

        }
    }

    /**
     * Static synchronized and then lock, so it excludes other reset calls and any construction in
     * getInstance. For a non-prior sync it swaps in a brand-new manager, dropping every registered
     * subscriber, and calls clearInstance on LogManager and ActivityTracker and releaseInstance on
     * SyncManager. Separately, when the manager is not bound, SyncManager.getInstance is called.
     * Example: reset(false, true) only calls SyncManager.getInstance; reset(true, false) rebuilds
     * and clears but does not call it.
     */
    public static synchronized void reset(boolean isManagerBound, boolean isPriorSync) {

        if(!isPriorSync) {
            synchronized (lock) {
            if (instance != null) {

                // When no manager existed, none is created here; the next getInstance builds it.
                instance = null;
                instance = new SyncEventManager();
            }
            }

            LogManager.clearInstance();
            ActivityTracker.clearInstance();
            SyncManager.releaseInstance();
        }
        if(!isManagerBound){

            SyncManager.getInstance();
        }

    }

    public void fireSetSyncHighScheduleTime(Context context){

        Iterator<ISyncSubscriber> i = syncSubscribers.iterator();
        debugLogger.logValue("Sync High Log == ", " fireEventSetSyncHighTimer List "+syncSubscribers);
        ISyncSubscriber subscriber = null;
        while (i.hasNext()) {
            subscriber = i.next();
            subscriber.setSyncHighScheduleTime(context);

        }
    }

}
