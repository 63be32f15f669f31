package com.valteno.universalmarketingmockup;

import android.app.Application;

import unnamed.AppTheme;
import unnamed.ThemeOption;

/** The application: one instance, reached everywhere through getInstance(), holding the app-wide state. */
public class AppController extends Application {
    private static AppController instance;

    public ThemeOption theme = AppTheme.PRINT;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
