/*
 * Initializes Firebase with the application context when the app process starts, after the base
 * onCreate runs.
 */
package com.galvatro.ltl;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class GalvatroPUDApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);

    }
}
