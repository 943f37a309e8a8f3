package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Background job that only logs and shows a toast, then reports success.
 */
public class OSDWorker extends Worker {
    private static final String TAG="OSDWorker";
    public OSDWorker(@NonNull Context context, @NonNull WorkerParameters params) { super(context, params); }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "doWork: called");
        // The toast is built from the application context, as a worker has no activity, and shown
        // on the main thread, as the worker's own thread has no looper.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(),"doWork() called",Toast.LENGTH_LONG).show());

        return Result.success();
    }

}
