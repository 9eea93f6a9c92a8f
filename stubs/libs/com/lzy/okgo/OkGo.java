// Stand-in for OkGo: the download library's entry point, holding the application.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }
}
