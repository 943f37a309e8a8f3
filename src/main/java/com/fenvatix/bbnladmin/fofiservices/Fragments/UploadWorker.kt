package com.fenvatix.bbnladmin.fofiservices.Fragments

import android.util.Log

import androidx.work.Worker

import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiInterface
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesModel

import retrofit2.Call

/**
 * Runs one blocking services-list call on the worker thread and maps the HTTP code to the result.
 */
class UploadWorker : Worker() {
    val TAG="UploadWorker"

    override fun doWork(): WorkerResult {

        val APICompanyServices: Call<AvailableServicesModel> =
            ApiClient.getApiClient().create(ApiInterface::class.java).availableServiceOrPlansList_Api()
        // execute() is synchronous, so this must stay off the main thread, as Worker.doWork is.
        val response_compmay_services = APICompanyServices.execute()
        // Only exactly 200 counts as success; other 2xx codes and redirects return FAILURE, and
        // the body is not checked.
        if (response_compmay_services.code() == 200) {
            val results = response_compmay_services.body()
            Log.i(TAG,"response 200")
            return WorkerResult.SUCCESS
        } else {
            return WorkerResult.FAILURE
        }
    }
}
