package com.pelvebex.urdu.keyboard.tasks;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Hands the app name back and shows it as the activity's title when done.
 */
public class AppNameLoadTask extends AsyncTask<String, String, String> {
    private final Activity activity;
    private final String appName;

    public AppNameLoadTask(Activity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    protected String doInBackground(String... strings) {
        return appName;
    }

    @Override
    protected void onPostExecute(String name) {
        activity.setTitle(name);
    }
}
