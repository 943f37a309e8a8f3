/*
 * A WorkManager worker that makes one blocking Retrofit call to availableServiceOrPlansList_Api.
 * It reports success only for HTTP 200 and failure for any other status.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiInterface
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesModel

import retrofit2.Call

class UploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    val TAG="UploadWorker"

    override fun doWork(): Result {

        val APICompanyServices: Call<AvailableServicesModel> =
            ApiClient.getApiClient().create(ApiInterface::class.java).availableServiceOrPlansList_Api()
        // execute() blocks until the response arrives. This is allowed because WorkManager runs
        // doWork on a background thread.
        val response_compmay_services = APICompanyServices.execute()
        // Only exactly 200 counts as success. Codes such as 201 or 204 return failure, which
        // WorkManager does not retry, unlike Result.retry().
        if (response_compmay_services.code() == 200) {
            val results = response_compmay_services.body()
            Log.i(TAG,"response 200")
            return Result.success()
        } else {
            return Result.failure()
        }
    }
}
