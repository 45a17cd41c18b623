/*
 * Sets up process-wide state when the app starts. It stores itself in static fields, initializes
 * the shared ad preferences, and creates the app-open ad manager. It then initializes billing and
 * Firebase and starts watching connectivity. Each time a network becomes available, a
 * remote-config manager is created, and once preferences are ready a boolean flag is written to
 * them.
 */
package com.renlaria.thumbnail.maker.Activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Network;

import com.renlaria.thumbnail.maker.adsManager.AppOpenAdManager;
import com.google.firebase.FirebaseApp;

import app.ads.prefs.AdPreferences;
import app.billing.flow.BillingHelper;
import app.common.NetworkConnectivityMonitor;
import app.common.RemoteConfigManager;
import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public class App extends Application {

    public static App instance;
    public static App thumbnailApp;
    public static Context appContext;
    public static Activity currentActivity;
    /**
     * Both this field and preferenceSingleton refer to the same AdPreferences object, so a change
     * made through either is seen through both.
     */
    public static AdPreferences appSettings = new AdPreferences();
    public static AdPreferences preferenceSingleton = appSettings;
    public static AppOpenAdManager appOpenAdManager;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These static references are assigned before any other setup, so they are already filled
        // in for everything that runs below.
        appContext = this;
        instance = this;
        thumbnailApp = this;

        appSettings.initPreferences(this, true);



        appOpenAdManager = new AppOpenAdManager(this);

        BillingHelper.init(this);

        FirebaseApp.initializeApp(this);
        NetworkConnectivityMonitor networkConnectivityMonitor = new NetworkConnectivityMonitor(this);
        networkConnectivityMonitor.startMonitoring();
        networkConnectivityMonitor.setListener(new NetworkConnectivityMonitor.NetworkListener() {
            @Override
            public void onNetworkAvailable(Network network) {
                // A new RemoteConfigManager is built, with a null second argument, every time a
                // network becomes available, not only on the first connection.
                new RemoteConfigManager(appContext, null);
            }

            @Override
            public void onNetworkLost(Network network) {

            }
        });

        if (appSettings.isInitialized()) {
            SharedPreferences sharedPreferences = appSettings.preferences;
            if(sharedPreferences == null){
                // This call always throws, so the throw null below only satisfies Java's flow
                // analysis.
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
            // The flag is written as true on every app start whenever the preferences are
            // initialized.
            AppUtils.saveBoolean(sharedPreferences,
                    "CrossPromotionalBannerVisibility",
                    true);
        }
    }
}
