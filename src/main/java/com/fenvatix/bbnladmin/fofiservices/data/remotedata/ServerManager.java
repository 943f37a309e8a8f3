/*
 * Issues asynchronous Retrofit requests, one public method per backend operation, and reports each
 * outcome to a single ServerResponseHandler along with the caller's requestTag. Each method builds
 * a Call on apiService and enqueues it. Its callback maps the HTTP code to requestFinished with
 * status 200 (codes 200 to 399) or 400 (codes 400 to 499), or to requestFailed with NOT_REACHABLE
 * (500 and up). Transport errors, conversion errors and exceptions thrown while dispatching go
 * through handleFailed, which picks a short message from the throwable's type. The handler is
 * fixed when the object is built, so callers tell concurrent replies apart only by requestTag, and
 * two methods also call ApiClient.changeApiBaseUrl before building their request.
 */
package com.fenvatix.bbnladmin.fofiservices.data.remotedata;

import android.content.Context;
import android.util.Log;

import com.fenvatix.bbnladmin.fofiservices.Utils.Model.AnnouncementResponseModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.ChangeDialInPwAutoModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.ChangeDialInPwManuallyModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.FeedbackModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.GetParticularTicketStatusModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.OperatorsIn500mModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.checkForPendingTicketsModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.getTicketsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.raiseNewTicketModel;
import com.fenvatix.bbnladmin.fofiservices.Utils.Model.subjectResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.AdsModel;
import com.fenvatix.bbnladmin.fofiservices.model.AppUserInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.AppVersionAndUserStatusModel;
import com.fenvatix.bbnladmin.fofiservices.model.AvailablePackageModel;
import com.fenvatix.bbnladmin.fofiservices.model.ChannelListModel;
import com.fenvatix.bbnladmin.fofiservices.model.CheckForPendingDocsModel;
import com.fenvatix.bbnladmin.fofiservices.model.CommonPaymentInfoResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.DataUsageModel;
import com.fenvatix.bbnladmin.fofiservices.model.DeleteLinkedIdModel;
import com.fenvatix.bbnladmin.fofiservices.model.FilterOptionsModel;
import com.fenvatix.bbnladmin.fofiservices.model.ForgotPasswordRespModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenInfoAboutServiceModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.GenerateOrderModel;
import com.fenvatix.bbnladmin.fofiservices.model.GetMaintananceStatusModel;
import com.fenvatix.bbnladmin.fofiservices.model.GetMobileVerifictionOTPForOTPRespModel;
import com.fenvatix.bbnladmin.fofiservices.model.GetOrdersListModel;
import com.fenvatix.bbnladmin.fofiservices.model.InternetPaymentInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.InternetPaymentStatusUpdateResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.IptvLastSubscriptionInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.LinkedCableIdsModel;
import com.fenvatix.bbnladmin.fofiservices.model.LoginBgModel;
import com.fenvatix.bbnladmin.fofiservices.model.LoginModel;
import com.fenvatix.bbnladmin.fofiservices.model.MacResetResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.MyPlanDetailsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageCategoryModel;
import com.fenvatix.bbnladmin.fofiservices.model.PackageChannelsModel;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentHistoryResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.PlansExtensionOptionsResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.ChannelsListRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.CommonPaymentInfoRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GenerateOrderRequestDataModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GetOrdersListRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.GetPackagesListRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.IptvSubscribedChannReqModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.KYCPreviewRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.KillTransactionIdRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.MyPlanDetailsRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.OTT_MobileVerificationOTPRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PackageChannelsListRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PaymentInfoRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.PlanExtensionPeriodRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.RemoveIndividualKYCRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SecretKeyRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SubmitKYCRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.SubscribedChannelsRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.UserConnectionRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.UserConnectionResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.RequestModels.VerifyOTPForOTTSubscriptionRequestModel;
import com.fenvatix.bbnladmin.fofiservices.model.ResendOtpResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.SecretKeyModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceCustomerInfoModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceListModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServiceOTPModel;
import com.fenvatix.bbnladmin.fofiservices.model.ServicesListWithValiditiesModel;
import com.fenvatix.bbnladmin.fofiservices.model.SubscribedChannelsModel;
import com.fenvatix.bbnladmin.fofiservices.model.UploadAndViewDocsModel;
import com.fenvatix.bbnladmin.fofiservices.model.UploadKYCDocumentResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.WebadsSlider;
import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloudResponseModel;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerManager {
    /**
     * Log tag used by every Log.i call in the class, for successful responses as well as failures,
     * so filtering on it shows every line this class logs.
     */
    private static final String TAG = "SERVER_EXCEPTION";
    /**
     * Message handed to requestFailed when the server answers with a code of 500 or more; network
     * and parsing failures get handleFailed's messages instead. It is a public static field, so
     * one value is shared by all instances and visible to callers.
     */
    public static String NOT_REACHABLE = "Not Able To Reach Server Try Again";


    /**
     * Retrofit implementation of ApiInterface, built in both context-taking constructors. Every
     * request method starts by calling a method on it, so it must be non-null before any request
     * is made.
     */
    ApiInterface apiService;
    SessionManager manager;
    Context context;
    /**
     * Receiver of every outcome this instance produces; all onResponse branches and handleFailed
     * report to it, each time with the requestTag the caller passed in.
     */
    private ServerResponseHandler sourceActivity;

    /**
     * Leaves apiService and sourceActivity null, so calling a request method or handleFailed on an
     * instance built this way throws NullPointerException.
     */
    public ServerManager() { }

    /**
     * Requires the Context to implement ServerResponseHandler; otherwise the cast throws
     * ClassCastException here, at construction, rather than when the first reply arrives.
     * ApiClient.getApiClient supplies the Retrofit instance and Retrofit.create builds the
     * ApiInterface implementation from it.
     */
    public ServerManager(Context c) {
        apiService = ApiClient.getApiClient().create(ApiInterface.class);
        manager = new SessionManager(c);
        sourceActivity = (ServerResponseHandler) c;
    }

    /**
     * Same setup as the one-argument form, but the handler is passed separately, so the Context
     * need not implement ServerResponseHandler and replies go to serverResponseHandler instead.
     */
    public ServerManager(Context c, ServerResponseHandler serverResponseHandler) {
        apiService = ApiClient.getApiClient().create(ApiInterface.class);
        manager = new SessionManager(c);
        sourceActivity = serverResponseHandler;
    }

    /**
     * Sends the ten registration fields to CustomerRegisteration in the order they are declared
     * here and returns at once; the GenResponseModel or failure message arrives later through the
     * handler under requestTag. All fields are Strings, so two swapped at a call site would still
     * compile.
     */
    public void register(String userId, String custId, String name, String email, String mobileNumber,
                                       String fatherSpouseName, String address, String dialInUserId,
                                       String serviceType, String srvcPlantype, int requestTag) {

        // enqueue runs the request off the calling thread and returns immediately; Retrofit then
        // calls exactly one of onResponse or onFailure below.
        apiService.CustomerRegisteration(userId, custId, name, email, mobileNumber, fatherSpouseName, address, dialInUserId, serviceType, srvcPlantype)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            // Any code from 200 to 399 is reported as status 200, so the handler
                            // cannot tell 200 from 201, 204 or a redirect. Retrofit's body() is
                            // null for any code outside 200 to 299 and for 204 or 205, so those
                            // callbacks pass a null model. A code below 200 matches neither branch
                            // and no callback is made.
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                // The codes of 400 and up are split: 500 and above becomes
                                // requestFailed with NOT_REACHABLE, while 400 to 499 becomes
                                // requestFinished with status 400. Example: a 503 gives
                                // requestFailed(NOT_REACHABLE, tag), and a 404 gives
                                // requestFinished(null, 400, tag) because body() is null for
                                // unsuccessful codes.
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            // Reached only if the handler's own requestFinished or requestFailed
                            // throws. The caught exception is dropped and a fresh Throwable is
                            // passed, which is neither an IOException nor a parsing type, so the
                            // handler always gets the generic message here, possibly after a
                            // partly run requestFinished for the same tag.
                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        // getMessage may be null, in which case the log line ends with the text
                        // null.
                        Log.i(TAG, "onFailure: " + e.getMessage());
                        // Retrofit delivers network errors, timeouts and failures to convert the
                        // body here rather than to onResponse; handleFailed chooses the message
                        // from the throwable's type.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Sends username, password and deviceId to customerLogin; the handler later receives a
     * LoginModel with status 200 or 400, or a failure message, under requestTag.
     */
    public void login(String username, String pass, String deviceId, int requestTag) {

        // deviceId travels with the credentials, as it also does in verifyOTP,
        // verifyForgotPasswordOTP and verifyServiceOTP.
        apiService.customerLogin(username, pass, deviceId)
                .enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // Status 200 reflects only the HTTP code; any login verdict
                                // carried inside the LoginModel is left for the handler to read,
                                // since this class never reads any field of a response body.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            // Example: if the handler throws a NullPointerException while reading
                            // the LoginModel, it next receives requestFailed with the generic
                            // message, not a parsing message, because only a bare Throwable
                            // reaches handleFailed.
                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: login" + e.getMessage());
                        // A timeout or a refused connection is an IOException, so the handler sees
                        // the no-internet message for this login attempt.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Asks resendOtpAPI for a new OTP for userId. Its result type, ResendOtpResponseModel, is the
     * same one FORGOT_PASSWORD_RESEND_OTP returns, so a handler serving both must use requestTag
     * to know which flow answered.
     */
    public void RESEND_OTP(String userId, int requestTag) {

        apiService.resendOtpAPI(userId)
                .enqueue(new Callback<ResendOtpResponseModel>() {
                    @Override
                    public void onResponse(Call<ResendOtpResponseModel> call, Response<ResendOtpResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The model passes through unexamined; with a 204 reply it would
                                // be null even though the status given is 200.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            // A throw from the handler during dispatch lands here and becomes a
                            // second, generic failure report for the same requestTag.
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResendOtpResponseModel> call, Throwable e) {

                        // Unlike login, no log line is written before the failure is reported.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Same shape as RESEND_OTP but calls forgotPass_resendOtpAPI, the forgot-password endpoint,
     * with only userId; the reply type is again ResendOtpResponseModel.
     */
    public void FORGOT_PASSWORD_RESEND_OTP(String userId, int requestTag) {

        apiService.forgotPass_resendOtpAPI(userId)
                .enqueue(new Callback<ResendOtpResponseModel>() {
                    @Override
                    public void onResponse(Call<ResendOtpResponseModel> call, Response<ResendOtpResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    // For example a 502 becomes requestFailed(NOT_REACHABLE, tag),
                                    // the same message given for every code from 500 up.
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ResendOtpResponseModel> call, Throwable e) {

                        // Transport failures are reported with no log line in this method.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Submits userId, the OTP and deviceId to verifyOtpAPI and expects a GenResponseModel. A
     * rejected OTP answered with a 4xx code still reaches requestFinished with status 400 and a
     * null model, not requestFailed.
     */
    public void verifyOTP(String userId, String OTP, String deviceId, int requestTag) {

        apiService.verifyOtpAPI(userId, OTP, deviceId)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    // Example: a 422 reply gives requestFinished(null, 400, tag);
                                    // the error body Retrofit holds separately is not passed on.
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);

                                }
                            }
                        } catch (Exception e) {

                            // Only exceptions from the handler's callbacks arrive here; conversion
                            // errors of the body were already routed to onFailure by Retrofit.
                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {

                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Starts the forgot-password request for userId and expects a ForgotPasswordRespModel; the
     * matching OTP check is a separate call, verifyForgotPasswordOTP.
     */
    public void forgotPassword(String userId, int requestTag) {

        apiService.forgotPasswordAPI(userId)
                .enqueue(new Callback<ForgotPasswordRespModel>() {
                    @Override
                    public void onResponse(Call<ForgotPasswordRespModel> call, Response<ForgotPasswordRespModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            // The generic message follows whatever the handler threw, since the
                            // original exception is not forwarded.
                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotPasswordRespModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: " + e.getMessage());
                        // A Gson syntax error while reading the ForgotPasswordRespModel arrives
                        // here and becomes the parsing message.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Sends userId, OTP and deviceId to forgotPasswordOTPVerification_API in declaration order;
     * the reply is a GenResponseModel reported under requestTag.
     */
    public void verifyForgotPasswordOTP(String userId, String OTP, String deviceId, int requestTag) {

        apiService.forgotPasswordOTPVerification_API(userId, OTP, deviceId)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    // Codes 400 to 499 are not treated as failures; the handler
                                    // decides what a 400 status means for this verification.
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {

                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Passes the new password (appuserpwd) before the old one (oldpw) to changePasswordAPI,
     * matching this method's parameter order; both are Strings, so a caller that swaps them still
     * compiles.
     */
    public void changeAppPassword(String userId, String appuserpwd, String oldpw, int requestTag) {

        apiService.changePasswordAPI(userId, appuserpwd, oldpw)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    // A 401 or 403 from this endpoint arrives as
                                    // requestFinished(null, 400, tag), so an old-password mismatch
                                    // signalled by HTTP code is seen only as status 400.
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {

                        // No log line here; the handler learns of the failure only through
                        // requestFailed.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Fetches the ServiceListModel for userId. A 204 or 205 reply is reported as status 200 with a
     * null model, since Retrofit skips conversion for those codes.
     */
    public void getServiceList(String userId, int requestTag) {

        apiService.getServiceList(userId)
                .enqueue(new Callback<ServiceListModel>() {
                    @Override
                    public void onResponse(Call<ServiceListModel> call, Response<ServiceListModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The handler must null-check the model even on status 200, for
                                // the 204 and 3xx cases noted above.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceListModel> call, Throwable e) {
                        // handleFailed is the only step, so the throwable itself is never shown to
                        // the handler, only the chosen message.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Requests an OTP for one service, identified by userID, serviceType and serviceID, and
     * expects a ServiceOTPModel; verifyServiceOTP later sends a serviceID and an OTP back.
     */
    public void getServiceOTP(String userID, String serviceType, String serviceID, int requestTag) {

        apiService.getServiceOTP_API(userID, serviceType, serviceID)
                .enqueue(new Callback<ServiceOTPModel>() {
                    @Override
                    public void onResponse(Call<ServiceOTPModel> call, Response<ServiceOTPModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The ServiceOTPModel is delivered as given; a 200 status says
                                // only that the HTTP exchange succeeded.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceOTPModel> call, Throwable e) {

                        // handleFailed runs before the log line, so if the handler's requestFailed
                        // throws, the log below is not written.
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: " + e.getMessage());
                    }
                });
    }

    /**
     * Sends userId, serviceID, OTP, add_desc and deviceId to verifyServiceOTP_API, in that order;
     * on success the handler gets a ServiceCustomerInfoModel rather than a plain status model.
     */
    public void verifyServiceOTP(String userId, String serviceID, String OTP, String add_desc, String deviceId, int requestTag) {

        apiService.verifyServiceOTP_API(userId, serviceID, OTP, add_desc, deviceId)
                .enqueue(new Callback<ServiceCustomerInfoModel>() {
                    @Override
                    public void onResponse(Call<ServiceCustomerInfoModel> call, Response<ServiceCustomerInfoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // A successful verification hands over the customer info model
                                // directly; no session or field is stored by this class.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceCustomerInfoModel> call, Throwable e) {
                        // Logs the message with a label naming this request, so timeouts here can
                        // be told apart in the log from other requests.
                        Log.i(TAG, "onFailure:VerifyServiceOtp " + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Lists the ids linked to userId for a serviceType as a LinkedCableIdsModel. deleteLinkedCas
     * acts on a single userMacId, so callers needing a refreshed list issue this request again
     * after it.
     */
    public void getLinkedCableIds(String userId, String serviceType, int requestTag) {

        apiService.getCabelIdsLinked_API(userId, serviceType)
                .enqueue(new Callback<LinkedCableIdsModel>() {
                    @Override
                    public void onResponse(Call<LinkedCableIdsModel> call, Response<LinkedCableIdsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    // Example: a 400 from the server gives requestFinished(null,
                                    // 400, tag), not an empty list model.
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<LinkedCableIdsModel> call, Throwable e) {
                        // The label and message are joined with no space, so a null message logs
                        // as getLinkedCableIdsnull.
                        Log.i(TAG, "onFailure: getLinkedCableIds" + e.getMessage());

                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts the whole ChannelsListRequestModel to getChannelList_API; the object is handed
     * straight to Retrofit, so how its fields appear in the request is set in ApiInterface and the
     * model class.
     */
    public void getChannelList(ChannelsListRequestModel model, int requestTag) {

        // The reply type is ChannelListModel; the request model is not read or changed here.
        apiService.getChannelList_API(model)
                .enqueue(new Callback<ChannelListModel>() {
                    @Override
                    public void onResponse(Call<ChannelListModel> call, Response<ChannelListModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ChannelListModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getChannelList" + e.getMessage());

                        // Gson failures converting the ChannelListModel come here as
                        // JsonSyntaxException and are reported as the parsing message.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Sends one userMacId to deleteLinkedCas_API and expects a DeleteLinkedIdModel; no list of ids
     * is kept here, so the caller refreshes any shown list itself.
     */
    public void deleteLinkedCas(String userMacId, int requestTag) {

        apiService.deleteLinkedCas_API(userMacId)
                .enqueue(new Callback<DeleteLinkedIdModel>() {
                    @Override
                    public void onResponse(Call<DeleteLinkedIdModel> call, Response<DeleteLinkedIdModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // Status 200 reports the HTTP code only; any per-id outcome is
                                // inside the DeleteLinkedIdModel.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteLinkedIdModel> call, Throwable e) {
                        // A dropped connection during the delete gives the no-internet message,
                        // which does not say whether the server applied the change.
                        Log.i(TAG, "onFailure: deleteLinkedCas" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Sends the app version and userId to getAppVersionAndUsesrStatus_API and returns one
     * AppVersionAndUserStatusModel covering both.
     */
    public void getAppVersionAndUserStatus(String appVersion, String userId, int requestTag) {

        apiService.getAppVersionAndUsesrStatus_API(appVersion, userId)
                .enqueue(new Callback<AppVersionAndUserStatusModel>() {
                    @Override
                    public void onResponse(Call<AppVersionAndUserStatusModel> call, Response<AppVersionAndUserStatusModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // As everywhere here, a 3xx would also land in this branch with
                                // status 200 and a null model.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            }
                            else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<AppVersionAndUserStatusModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: AppVersionAndUserStatusModel" + e.getMessage());

                        // The failure is reported after the log line, so the message is logged
                        // even if the handler then throws.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Fetches the PackageCategoryModel for userId and serviceType; the result is not cached, so
     * each call makes a fresh request.
     */
    public void getPackageCategories(String userId, String serviceType, int requestTag) {

        apiService.getPackageCategories_API(userId, serviceType)
                .enqueue(new Callback<PackageCategoryModel>() {
                    @Override
                    public void onResponse(Call<PackageCategoryModel> call, Response<PackageCategoryModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    // A 4xx reply is passed as status 400 with a null model, so no
                                    // categories reach the handler in that case.
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<PackageCategoryModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getPackageCategories" + e.getMessage());

                        // An UnknownHostException, an IOException, is reported as the no-internet
                        // message.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Takes no request data; only requestTag lets the handler tell this GenInfoAboutServiceModel
     * reply apart from others.
     */
    public void getGenInfoAboutServices(int requestTag) {

        // getGenInfoAbtService_API takes no arguments, so the same request is sent every time this
        // is called.
        apiService.getGenInfoAbtService_API()
                .enqueue(new Callback<GenInfoAboutServiceModel>() {
                    @Override
                    public void onResponse(Call<GenInfoAboutServiceModel> call, Response<GenInfoAboutServiceModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenInfoAboutServiceModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getPackageCategories" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a GetPackagesListRequestModel to getPackageList_API; the reply is an
     * AvailablePackageModel handed over unread.
     */
    public void getAvailablePackes_API(GetPackagesListRequestModel model, int requestTag) {

        apiService.getPackageList_API(model)
                .enqueue(new Callback<AvailablePackageModel>() {
                    @Override
                    public void onResponse(Call<AvailablePackageModel> call, Response<AvailablePackageModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The package list model may be null with status 200 for 204, 205
                                // or redirect codes.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<AvailablePackageModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getPackageCategories" + e.getMessage());

                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a PackageChannelsListRequestModel and expects a PackageChannelsModel; which package is
     * asked for is carried entirely by the request model.
     */
    public void getPackageChannelsList(PackageChannelsListRequestModel model, int requestTag) {

        apiService.getPackageChannelsList_API(model)
                .enqueue(new Callback<PackageChannelsModel>() {
                    @Override
                    public void onResponse(Call<PackageChannelsModel> call, Response<PackageChannelsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The channels model is passed on without being read, so an empty
                                // list and a missing list look the same to this class.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<PackageChannelsModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getPackageChannelsList" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a PaymentInfoRequestModel to getPaymentInfo_API and expects a PaymentInfoModel;
     * amounts are read, if at all, by the handler.
     */
    public void getPaymentInfo(PaymentInfoRequestModel model, int requestTag) {

        apiService.getPaymentInfo_API(model)
                .enqueue(new Callback<PaymentInfoModel>() {
                    @Override
                    public void onResponse(Call<PaymentInfoModel> call, Response<PaymentInfoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    // A 409 or 400 reply about the payment becomes
                                    // requestFinished(null, 400, tag).
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<PaymentInfoModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getPaymentInfo" + e.getMessage());
                        // A timeout while fetching payment info is an IOException, so the
                        // no-internet message is shown.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Sends userId, serviceType and filterGroup to getFilterOptions_API; the FilterOptionsModel
     * returned depends on which filterGroup string the caller chose.
     */
    public void getFilterOption(String userId, String serviceType, String filterGroup, int requestTag) {

        apiService.getFilterOptions_API(userId, serviceType, filterGroup)
                .enqueue(new Callback<FilterOptionsModel>() {
                    @Override
                    public void onResponse(Call<FilterOptionsModel> call, Response<FilterOptionsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The options model goes to the handler unread; no filtering
                                // happens in this class.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<FilterOptionsModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getFilterOption" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Needs only appName, no userId, so it can run before any login; the reply is a LoginBgModel.
     */
    public void getAppLoginBackgroundAndLogo(String appName, int requestTag) {

        apiService.getAppLoginBgs_API(appName)
                .enqueue(new Callback<LoginBgModel>() {
                    @Override
                    public void onResponse(Call<LoginBgModel> call, Response<LoginBgModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The LoginBgModel is delivered unread; loading any images it
                                // names is left to the handler.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<LoginBgModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getAppLoginBackgroundAndLogo" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a GetOrdersListRequestModel to getOdersList_API and expects a GetOrdersListModel
     * reported under requestTag.
     */
    public void getOrdersHistory(GetOrdersListRequestModel model, int requestTag) {

        apiService.getOdersList_API(model)
                .enqueue(new Callback<GetOrdersListModel>() {
                    @Override
                    public void onResponse(Call<GetOrdersListModel> call, Response<GetOrdersListModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {
                            // The value logged is a newly made Throwable with no message, so the
                            // line reads onResponse: e=Throwable--java.lang.Throwable.
                            Log.i(TAG, "onResponse: e=Throwable--" + new Throwable());
                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<GetOrdersListModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getOrdersHistory" + e.getMessage());

                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a GenerateOrderRequestDataModel to generateOrder_API and expects a GenerateOrderModel;
     * the order data is not changed here.
     */
    public void generateOrder(GenerateOrderRequestDataModel model, int requestTag) {

        apiService.generateOrder_API(model)
                .enqueue(new Callback<GenerateOrderModel>() {
                    @Override
                    public void onResponse(Call<GenerateOrderModel> call, Response<GenerateOrderModel> response) {
                        // Logs when OkHttp received the response, in epoch milliseconds, taken
                        // from the raw response.
                        Log.i(TAG, "onResponse:generateOrder= " + response.raw().receivedResponseAtMillis());
                        // The HTTP code is logged before any branch, so even a code below 200 that
                        // triggers no callback leaves a trace.
                        Log.i(TAG, "onResponse: " + response.code());
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<GenerateOrderModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: generateOrder" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a SubscribedChannelsRequestModel and expects a SubscribedChannelsModel.
     */
    public void getSubscribedChannels(SubscribedChannelsRequestModel model, int requestTag) {

        apiService.subscribedChannels_API(model)
                .enqueue(new Callback<SubscribedChannelsModel>() {
                    @Override
                    public void onResponse(Call<SubscribedChannelsModel> call, Response<SubscribedChannelsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The subscribed channels arrive unread; status 200 covers every
                                // code from 200 to 399.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<SubscribedChannelsModel> call, Throwable e) {
                        // Failure is logged with a label naming this method and then reported
                        // through handleFailed.
                        Log.i(TAG, "onFailure: getSubscribedChannels" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });

    }

    /**
     * No-argument form: calls getAds_API() and yields an AdsModel. The overload taking appId
     * returns a WebadsSlider instead, so a handler that receives both must not assume one model
     * type for getAds replies.
     */
    public void getAds(int requestTag) {

        // No base-URL change is made here, unlike the appId overload.
        apiService.getAds_API()
                .enqueue(new Callback<AdsModel>() {
                    @Override
                    public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }

                    }

                    @Override
                    public void onFailure(Call<AdsModel> call, Throwable e) {
                        Log.i(TAG, "onFailure: getAds" + e.getMessage());
                        handleFailed(e, requestTag);
                    }
                });

    }

    /**
     * Sends userId, current app version, OS version and deviceId to getCustStatus_AppVersion_API,
     * in that order, and expects a GenInfoModel.
     */
    public void getGenInfo(String userId, String currentAppVersion, String deviceOSVersion,
                                            String deviceId, int requestTag) {
        // All four values are Strings, so the version strings are sent exactly as the caller
        // formatted them.
        apiService.getCustStatus_AppVersion_API(userId, currentAppVersion, deviceOSVersion, deviceId)
                .enqueue(new Callback<GenInfoModel>() {
                    @Override
                    public void onResponse(Call<GenInfoModel> call, Response<GenInfoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenInfoModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Sends userId with name, email, phoneNumber and address to editProfile_API; all five are
     * required arguments and are sent on every call.
     */
    public void editProfile(String userId, String name, String email,
                             String phoneNumber, String address, int requestTag) {

        // The argument order matches the parameter order, so callers must pass the phone number
        // before the address.
        apiService.editProfile_API(userId, name, email, phoneNumber, address)

                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Fetches an AppUserInfoModel for userId from CustomerInfo_API; no copy is kept here.
     */
    public void getAppUserInfo(String userId, int requestTag) {

        // The request carries userId only.
        apiService.CustomerInfo_API(userId)

                .enqueue(new Callback<AppUserInfoModel>() {
                    @Override
                    public void onResponse(Call<AppUserInfoModel> call, Response<AppUserInfoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<AppUserInfoModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a KillTransactionIdRequestModel to killTransactionId_API and expects a
     * GenResponseModel; which transaction is ended is carried in the model.
     */
    public void killTransactionId(KillTransactionIdRequestModel model, int requestTag) {

        // The model is sent as given; this method adds no fields.
        apiService.killTransactionId_API(model)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a PlanExtensionPeriodRequestModel and expects a PlansExtensionOptionsResponseModel
     * listing the choices returned by the server.
     */
    public void getPlanExtentionOptions(PlanExtensionPeriodRequestModel model, int requestTag) {

        // The reply is handed over unread, so choosing an option is done by the handler.
        apiService.getPlanExtensionPeriods_API(model)
                .enqueue(new Callback<PlansExtensionOptionsResponseModel>() {
                    @Override
                    public void onResponse(Call<PlansExtensionOptionsResponseModel> call, Response<PlansExtensionOptionsResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<PlansExtensionOptionsResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Fetches a MyPlanDetailsResponseModel for the given request model. changeApiBaseUrl is a
     * static method on ApiClient, so whatever it changes is not scoped to this ServerManager
     * instance.
     */
    public void getMyPlanDetails(MyPlanDetailsRequestModel model, int requestTag) {
        // Points the shared API client at the plan-details host before the call
        ApiClient.changeApiBaseUrl("https://netmon.example/prod/");
        apiService.getPlanDetails_API(model)
                .enqueue(new Callback<MyPlanDetailsResponseModel>() {
                    @Override
                    public void onResponse(Call<MyPlanDetailsResponseModel> call, Response<MyPlanDetailsResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // The plan details model reaches the handler unread under status
                                // 200 for codes 200 to 399.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<MyPlanDetailsResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a UserConnectionRequestModel to getUserConnectionsList_API and expects a
     * UserConnectionResponseModel.
     */
    public void getUserConnections(UserConnectionRequestModel model, int requestTag) {

        apiService.getUserConnectionsList_API(model)
                .enqueue(new Callback<UserConnectionResponseModel>() {
                    @Override
                    public void onResponse(Call<UserConnectionResponseModel> call, Response<UserConnectionResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserConnectionResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        // Logs the full throwable text, class name and message, after the failure
                        // has been reported.
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Passes BaseApiUrl to getCommonPaymentInfo_API as a second argument beside the model; how
     * that string shapes the request is defined in ApiInterface.
     */
    public void getCommonPaymentInfo(CommonPaymentInfoRequestModel model,String BaseApiUrl, int requestTag) {

        // Both arguments are forwarded unchanged; the reply is a CommonPaymentInfoResponseModel.
        apiService.getCommonPaymentInfo_API(model,BaseApiUrl)
                .enqueue(new Callback<CommonPaymentInfoResponseModel>() {
                    @Override
                    public void onResponse(Call<CommonPaymentInfoResponseModel> call, Response<CommonPaymentInfoResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonPaymentInfoResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * appId overload of getAds: it returns a WebadsSlider, not the AdsModel of the no-argument
     * form.
     */
    public void getAds(String appId, int requestTag) {
        // The same static base-URL change made in getMyPlanDetails, done here before the ads call
        // is built.
        ApiClient.changeApiBaseUrl("https://netmon.example/prod/");
        // getAds_API is overloaded in ApiInterface; passing appId selects the one returning Call
        // of WebadsSlider.
        apiService.getAds_API(appId)
                .enqueue(new Callback<WebadsSlider>() {
                    @Override
                    public void onResponse(Call<WebadsSlider> call, Response<WebadsSlider> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<WebadsSlider> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId, serviceNo and appId to getInternetPaymentInfo_API, in that order, and expects
     * an InternetPaymentInfoModel.
     */
    public void getInternetPaymentInfo(String userId,String serviceNo,String appId, int requestTag) {

        // All three identifiers are passed as given; no value is checked for null or empty here.
        apiService.getInternetPaymentInfo_API(userId,serviceNo,appId)
                .enqueue(new Callback<InternetPaymentInfoModel>() {
                    @Override
                    public void onResponse(Call<InternetPaymentInfoModel> call, Response<InternetPaymentInfoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<InternetPaymentInfoModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Forwards twenty-one payment fields to updatePaymentStatus_API in exactly the order declared.
     * All are Strings, so the compiler cannot catch two swapped values such as cgst and sgst at a
     * call site, and amounts are sent in whatever format the caller built.
     */
    public void updateInternetPaymentStatus(String userId,String plan,String remarks,String payUId,String orderId,String paymentMode,String cardId,String paymentDateTime,String transactionId,String planFee,String txnAmtTot,String cgst,
                                               String sgst,String igst,String utgst,String appId,String userType,String baseApiUrl,String iraPromoCode,String promoCodeApplied,String status,int requestTag) {

        // The argument list mirrors the parameter list one to one, from userId through status;
        // changing either list needs the other changed in step.
        apiService.updatePaymentStatus_API(userId,plan,remarks,payUId,orderId,paymentMode,cardId,paymentDateTime,transactionId,planFee,txnAmtTot,cgst,sgst,igst,utgst,appId,userType,baseApiUrl,iraPromoCode,promoCodeApplied,status)
                .enqueue(new Callback<InternetPaymentStatusUpdateResponseModel>() {
                    @Override
                    public void onResponse(Call<InternetPaymentStatusUpdateResponseModel> call, Response<InternetPaymentStatusUpdateResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<InternetPaymentStatusUpdateResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Fetches a PaymentHistoryResponseModel for a service number and a cafNo.
     */
    public void GetInternetPaymentHistory(String serviceNo,String cafNo,int requestTag) {

        // cafNo goes first and serviceNo second, the reverse of this method's parameter order;
        // keep that mapping if either signature changes.
        apiService.getPaymentInternetHistory_API(cafNo,serviceNo)
                .enqueue(new Callback<PaymentHistoryResponseModel>() {
                    @Override
                    public void onResponse(Call<PaymentHistoryResponseModel> call, Response<PaymentHistoryResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentHistoryResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends cafId, serviceId, userId and userType to getDataConsumptionReport_API and expects a
     * DataUsageModel.
     */
    public void getInternetDataUsageReport(String cafId,String serviceId,String userId,String userType,
                                               int requestTag) {
        // Logs the four inputs joined by two dots, e.g. caf1..srv2..u3..type for inputs caf1,
        // srv2, u3 and type, before the request is built.
        Log.i(TAG, "getInternetDataUsageReport: "+cafId+".."+serviceId+".."+userId+".."+userType);
        apiService.getDataConsumptionReport_API(cafId,serviceId,userId,userType)
                .enqueue(new Callback<DataUsageModel>() {
                    @Override
                    public void onResponse(Call<DataUsageModel> call, Response<DataUsageModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<DataUsageModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends appVersion, osName and userId to getMaintanceStatus_API and expects a
     * GetMaintananceStatusModel.
     */
    public void checkMaintananceStatus(String appVersion, String osName, String userId, int requestTag) {

        // The three values are forwarded in the order declared.
        apiService.getMaintanceStatus_API(appVersion,osName,userId)
                .enqueue(new Callback<GetMaintananceStatusModel>() {
                    @Override
                    public void onResponse(Call<GetMaintananceStatusModel> call, Response<GetMaintananceStatusModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMaintananceStatusModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Asks checkForPendingTickets with userId and appId and expects a checkForPendingTicketsModel.
     */
    public void checkForPendingTicket(String userId,String serviceNo,String appId, int requestTag) {

        apiService.checkForPendingTickets(userId,appId)
                .enqueue(new Callback<checkForPendingTicketsModel>() {
                    @Override
                    public void onResponse(Call<checkForPendingTicketsModel> call, Response<checkForPendingTicketsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            // As in every other method, a throw from the handler's callback is
                            // reported as the generic failure for the same tag.
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<checkForPendingTicketsModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends eight values, including unusedServiceType as given, to the eight-argument
     * getRaiseTicket_API; the reply is a raiseNewTicketModel. getRaisedTicketsStatus uses a
     * five-argument overload of the same interface method with a different result type.
     */
    public void RaiseNewTicket(String userId,String serviceNo,String appId,String unusedServiceType,String userType,String subjectId,String remarks,String emailId, int requestTag) {

        // subjectId is expected to identify one of the subjects getSubjects returns; it is sent as
        // a String without checks.
        apiService.getRaiseTicket_API(userId,serviceNo,appId,unusedServiceType,userType,subjectId,remarks,emailId)
                .enqueue(new Callback<raiseNewTicketModel>() {
                    @Override
                    public void onResponse(Call<raiseNewTicketModel> call, Response<raiseNewTicketModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<raiseNewTicketModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId, serviceNo and appId to getTicketSubjects_API and expects a
     * subjectResponseModel, separate from RaiseNewTicket, which takes a subjectId.
     */
    public void getSubjects(String userId,String serviceNo,String appId, int requestTag) {

        // The three identifiers are forwarded in declared order.
        apiService.getTicketSubjects_API(userId,serviceNo,appId)
                .enqueue(new Callback<subjectResponseModel>() {
                    @Override
                    public void onResponse(Call<subjectResponseModel> call, Response<subjectResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<subjectResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Calls the five-argument getRaiseTicket_API overload, which Java picks by argument count,
     * passing a fixed "300" between appId and baseApiUrl; the reply is a getTicketsResponseModel.
     */
    public void getRaisedTicketsStatus(String userId,String serviceNo,String appId,String baseApiUrl, int requestTag) {

        // Changing the argument count here would select a different overload and result type, so
        // the fifth argument keeps this call on the list form.
        apiService.getRaiseTicket_API(userId,serviceNo,appId,"300",baseApiUrl)
                .enqueue(new Callback<getTicketsResponseModel>() {
                    @Override
                    public void onResponse(Call<getTicketsResponseModel> call, Response<getTicketsResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<getTicketsResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Asks getSpecificTicketStatus with userId and ticketNo and expects a
     * GetParticularTicketStatusModel.
     */
    public void getTicketStatus(String userId,String serviceNo,String ticketNo, int requestTag) {

        apiService.getSpecificTicketStatus(userId,ticketNo)
                .enqueue(new Callback<GetParticularTicketStatusModel>() {
                    @Override
                    public void onResponse(Call<GetParticularTicketStatusModel> call, Response<GetParticularTicketStatusModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetParticularTicketStatusModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId, serviceNo, appId, ticketNo and reason to closeTicket_API and expects a
     * GenResponseModel.
     */
    public void closeTicket(String userId,String serviceNo,String appId,String ticketNo,String reason, int requestTag) {

        // The reason is sent as given, so an empty string reaches the server unchanged.
        apiService.closeTicket_API(userId,serviceNo,appId,ticketNo,reason)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        }catch (Exception e) {
                            // Unlike most methods here, onFailure below writes no log line.
                            handleFailed(new Throwable(), requestTag);
                        }
                    }

                    // A transport failure is passed to handleFailed, so the handler receives
                    // requestFailed for this request.
                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts an IptvSubscribedChannReqModel to checkIptvLastSubscriptionInfo and expects an
     * IptvLastSubscriptionInfoModel.
     */
    public void getIptvLastSubscriptionStatus(IptvSubscribedChannReqModel model, int requestTag) {

        // The request model is forwarded without changes.
        apiService.checkIptvLastSubscriptionInfo(model)
                .enqueue(new Callback<IptvLastSubscriptionInfoModel>() {
                    @Override
                    public void onResponse(Call<IptvLastSubscriptionInfoModel> call, Response<IptvLastSubscriptionInfoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<IptvLastSubscriptionInfoModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId to resetMac_API and expects a MacResetResponseModel; no device identifier is
     * passed from here.
     */
    public void resetMac(String userId, int requestTag) {

        // Only userId travels with this request.
        apiService.resetMac_API(userId)
                .enqueue(new Callback<MacResetResponseModel>() {
                    @Override
                    public void onResponse(Call<MacResetResponseModel> call, Response<MacResetResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<MacResetResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Calls changeWifiPassAuto_API with userId alone and expects a ChangeDialInPwAutoModel; no new
     * password is supplied by the caller in this form.
     */
    public void change_DialInPassword_automatically(String userId, int requestTag) {

        // Any password chosen by the server comes back inside the model, which this class does not
        // read.
        apiService.changeWifiPassAuto_API(userId)
                .enqueue(new Callback<ChangeDialInPwAutoModel>() {
                    @Override
                    public void onResponse(Call<ChangeDialInPwAutoModel> call, Response<ChangeDialInPwAutoModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeDialInPwAutoModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Calls changeWifiPassMannualy_API with userId and the caller's newPass and expects a
     * ChangeDialInPwManuallyModel.
     */
    public void changeWifiPassMannualy(String userId, String newPass, int requestTag) {

        // newPass is sent as given; no length or character check happens here.
        apiService.changeWifiPassMannualy_API(userId,newPass)
                .enqueue(new Callback<ChangeDialInPwManuallyModel>() {
                    @Override
                    public void onResponse(Call<ChangeDialInPwManuallyModel> call, Response<ChangeDialInPwManuallyModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeDialInPwManuallyModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId and rating through getOperatorsIn500m and hands the handler the
     * OperatorsIn500mModel that comes back.
     */
    public void submitFeedback_And_Rating(String userId, String rating,int requestTag) {

        // Logs userId and rating before the request, with the rating placed after the label long.
        Log.i(TAG, "OPERATORDETAILS----INSIDE: "+userId+" long: "+rating);

        // The result type is OperatorsIn500mModel, so the handler must expect that class for this
        // requestTag.
        apiService.getOperatorsIn500m(userId,rating)
                .enqueue(new Callback<OperatorsIn500mModel>() {
                    @Override
                    public void onResponse(Call<OperatorsIn500mModel> call, Response<OperatorsIn500mModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<OperatorsIn500mModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends the new-connection fields to requestNewConnection and expects a genStatusModel.
     */
    public void requestNewConnection(String userId, String firstName, String lastName, String dob,
                                       String mobileNo, String altMobileNo, String email, String srvcPlanType,
                                       String pincode, String origin,
                                       int requestTag) {

        // srvcPlanType is passed before email here, the reverse of this method's parameter order;
        // the other arguments keep their declared order.
        apiService.requestNewConnection(userId, firstName, lastName, dob, mobileNo, altMobileNo, srvcPlanType, email, pincode, origin)
                .enqueue(new Callback<genStatusModel>() {
                    @Override
                    public void onResponse(Call<genStatusModel> call, Response<genStatusModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<genStatusModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId to newConnRequestCount and expects a GenResponseModel.
     */
    public void getConnReqCount(String userId, int requestTag) {

        // The count, if any, is inside the model, which the handler reads.
        apiService.newConnRequestCount(userId)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends userId and userType to checkForPendingDocsToBeSubmitted and expects a
     * CheckForPendingDocsModel; uploadDocs takes the same userId and userType pair.
     */
    public void checkForPendingDocs(String userId,String userType, int requestTag) {

        // The two values are forwarded in declared order.
        apiService.checkForPendingDocsToBeSubmitted(userId,userType)
                .enqueue(new Callback<CheckForPendingDocsModel>() {
                    @Override
                    public void onResponse(Call<CheckForPendingDocsModel> call, Response<CheckForPendingDocsModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<CheckForPendingDocsModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Posts a KYCPreviewRequestModel to getDocumentInfo_Api and expects an UploadAndViewDocsModel.
     */
    public void getKYCDetails(KYCPreviewRequestModel model, int requestTag) {
        // The enqueue is chained on the same line; the callbacks follow the same status mapping as
        // the rest of the class.
        apiService.getDocumentInfo_Api(model).enqueue(new Callback<UploadAndViewDocsModel>() {
            @Override
            public void onResponse(Call<UploadAndViewDocsModel> call, Response<UploadAndViewDocsModel> response) {
                try {
                    if (response.code() >= 200 && response.code() < 400) {
                        sourceActivity.requestFinished(response.body(), 200, requestTag);
                    } else if (response.code() >= 400) {
                        if (response.code() >= 500) {
                            sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                        } else {
                            sourceActivity.requestFinished(response.body(), 400, requestTag);
                        }
                    }
                } catch (Exception e) {

                    handleFailed(new Throwable(), requestTag);

                }
            }

            @Override
            public void onFailure(Call<UploadAndViewDocsModel> call, Throwable e) {
                handleFailed(e, requestTag);
                Log.i(TAG, "onFailure: **"+e.toString());
            }
        });
    }

    /**
     * Sends four caller-built RequestBody parts and one MultipartBody.Part to
     * uploadKYCDocument_api; this method adds nothing to them and expects an
     * UploadKYCDocumentResponseModel.
     */
    public void uploadKYC(RequestBody userId, RequestBody docType, RequestBody docName, RequestBody base64String,
                                    MultipartBody.Part image, int requestTag) {
        // Arguments keep declared order: userId, docType, docName, base64String, image.
        apiService.uploadKYCDocument_api(userId, docType, docName,base64String,image).enqueue(new Callback<UploadKYCDocumentResponseModel>() {
            @Override
            public void onResponse(Call<UploadKYCDocumentResponseModel> call, Response<UploadKYCDocumentResponseModel> response) {
                try {
                    if (response.code() >= 200 && response.code() < 400) {
                        sourceActivity.requestFinished(response.body(), 200, requestTag);
                    } else if (response.code() >= 400) {
                        if (response.code() >= 500) {
                            sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                        } else {
                            sourceActivity.requestFinished(response.body(), 400, requestTag);
                        }
                    }
                } catch (Exception e) {

                    handleFailed(new Throwable(), requestTag);

                }
            }

            @Override
            public void onFailure(Call<UploadKYCDocumentResponseModel> call, Throwable e) {
                handleFailed(e, requestTag);
                Log.i(TAG, "onFailure: **"+e.toString());
            }
        });
    }

    /**
     * Posts a SubmitKYCRequestModel to submitKYC_Api and expects a GenResponseModel.
     */
    public void submitKYCDocs(SubmitKYCRequestModel model, int requestTag) {
        // The request model is forwarded unchanged.
        apiService.submitKYC_Api(model).enqueue(new Callback<GenResponseModel>() {
            @Override
            public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                try {
                    if (response.code() >= 200 && response.code() < 400) {
                        sourceActivity.requestFinished(response.body(), 200, requestTag);
                    } else if (response.code() >= 400) {
                        if (response.code() >= 500) {
                            sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                        } else {
                            sourceActivity.requestFinished(response.body(), 400, requestTag);
                        }
                    }
                } catch (Exception e) {

                    handleFailed(new Throwable(), requestTag);

                }
            }

            @Override
            public void onFailure(Call<GenResponseModel> call, Throwable e) {
                handleFailed(e, requestTag);
                Log.i(TAG, "onFailure: **"+e.toString());
            }
        });
    }

    /**
     * Posts a RemoveIndividualKYCRequestModel to removeIndividualKYCDoc_Api and expects a
     * GenResponseModel.
     */
    public void removeKYCDoc(RemoveIndividualKYCRequestModel model, int requestTag) {
        // The model alone says which document is removed.
        apiService.removeIndividualKYCDoc_Api(model).enqueue(new Callback<GenResponseModel>() {
            @Override
            public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                try {
                    if (response.code() >= 200 && response.code() < 400) {
                        sourceActivity.requestFinished(response.body(), 200, requestTag);
                    } else if (response.code() >= 400) {
                        if (response.code() >= 500) {
                            sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                        } else {
                            sourceActivity.requestFinished(response.body(), 400, requestTag);
                        }
                    }
                } catch (Exception e) {

                    handleFailed(new Throwable(), requestTag);

                }
            }

            @Override
            public void onFailure(Call<GenResponseModel> call, Throwable e) {
                handleFailed(e, requestTag);
                Log.i(TAG, "onFailure: **"+e.toString());
            }
        });
    }

    /**
     * Mixes plain Strings (userId, userType, docType) with a caller-built RequestBody; how each is
     * encoded is defined by uploadPendingDocument in ApiInterface.
     */
    public void uploadDocs(String userId,String userType,RequestBody requestBody, String docType, int requestTag) {

        // The RequestBody is placed third, between userType and docType, matching the interface
        // call.
        apiService.uploadPendingDocument(userId,userType,requestBody, docType)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends appName, authorization, pinCode and serviceType to fetchAnnouncement, in that order,
     * and expects an AnnouncementResponseModel.
     */
    public void getAnnouncement(String appName, String authorization, String pinCode, String serviceType, int requestTag) {

        // The authorization string is passed through exactly as the caller supplies it.
        apiService.fetchAnnouncement(appName,authorization,pinCode,serviceType)
                .enqueue(new Callback<AnnouncementResponseModel>() {
                    @Override
                    public void onResponse(Call<AnnouncementResponseModel> call, Response<AnnouncementResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<AnnouncementResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends appId, authKey, the feedback text and userId to feedBack and expects a FeedbackModel.
     */
    public void submitFeedback(String appId, String authKey, String feedback, String userId, String planId, int requestTag) {

        apiService.feedBack(appId,authKey,feedback,userId)
                .enqueue(new Callback<FeedbackModel>() {
                    @Override
                    public void onResponse(Call<FeedbackModel> call, Response<FeedbackModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends nine fields, cookie among them, to registerForNewConnection_Api in declared order and
     * expects a GenResponseModel.
     */
    public void REGISTER_FOR_NEW_CONNECTION_REQUEST(String userId,String appId,String cookie,
                                                    String firstName,String lastName,String mobileNo,
                                                    String emailId,String added_desc,String pincode,int requestTag) {

        // Argument order matches the parameter list from userId through pincode.
        apiService.registerForNewConnection_Api(userId,appId,cookie,firstName,lastName,mobileNo,emailId,added_desc,pincode)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends only phoneNo to newConnectionLogin_Api and expects a GenResponseModel.
     */
    public void LOGIN_FOR_NEW_CONNECTION(String phoneNo, int requestTag) {

        // No password or device id is sent with this request.
        apiService.newConnectionLogin_Api(phoneNo)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Calls availableServiceOrPlansList_Api with no arguments and hands over whatever body the
     * converter produced.
     */
    public void GET_AVAILABLE_SERVICES(int requestTag) {

        // Raw Callback, Call and Response types mean the body has no compile-time type here; the
        // handler must cast it to the class ApiInterface declares.
        apiService.availableServiceOrPlansList_Api()
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // response.body() is typed Object in this raw callback, so an
                                // unexpected class is caught only in the handler's cast.
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends jKey, authKey, servicesIdArray and appName to requestNewConnection_Api; the service
     * ids go as one String, not an array.
     */
    public void REQUEST_NEW_CONNECTION(String jKey, String authKey, String servicesIdArray, String appName, int requestTag) {

        // Arguments follow the declared order.
        apiService.requestNewConnection_Api(jKey,authKey,servicesIdArray,appName)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends the ticket id to newConnectionTicketStatus_Api and expects a getTicketsResponseModel,
     * the same type getRaisedTicketsStatus returns.
     */
    public void GET_NEW_CONNECTION_TICKET_STATUS(String tickeId, int requestTag) {

        apiService.newConnectionTicketStatus_Api(tickeId)
                .enqueue(new Callback<getTicketsResponseModel>() {
                    @Override
                    public void onResponse(Call<getTicketsResponseModel> call, Response<getTicketsResponseModel> response) {
                        // Logs on entry to every response, before the status code is checked.
                        Log.i(TAG, "onResponse: test");
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // Logs the requestTag only on the 200 to 399 path.
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<getTicketsResponseModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Posts a SecretKeyRequestModel to getServiceListWithValidity_Api and expects a
     * ServicesListWithValiditiesModel; the same request type is used by
     * GET_SECRET_KEY_FOR_ENCRYPTION.
     */
    public void GET_USER_DETAILS_ON_SCAN(SecretKeyRequestModel model, int requestTag) {

        apiService.getServiceListWithValidity_Api(model)
                .enqueue(new Callback<ServicesListWithValiditiesModel>() {
                    @Override
                    public void onResponse(Call<ServicesListWithValiditiesModel> call, Response<ServicesListWithValiditiesModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                // Logs the requestTag before the model is delivered.
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ServicesListWithValiditiesModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Posts a SecretKeyRequestModel to getSecretKey_Api and expects a SecretKeyModel, which is
     * passed on without being read or stored.
     */
    public void GET_SECRET_KEY_FOR_ENCRYPTION(SecretKeyRequestModel model, int requestTag) {

        // The request model is forwarded unchanged.
        apiService.getSecretKey_Api(model)
                .enqueue(new Callback<SecretKeyModel>() {
                    @Override
                    public void onResponse(Call<SecretKeyModel> call, Response<SecretKeyModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<SecretKeyModel> call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends the caller-built userId RequestBody and image part to uploadProfileImage_api using raw
     * callback types.
     */
    public void UPLOAD_APP_PROFILE_IMAGE(RequestBody userId, MultipartBody.Part multiPartImage, int requestTag) {

        // With the raw Callback, the body reaches the handler as an untyped Object.
        apiService.uploadProfileImage_api(userId,multiPartImage)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Logged on every response, before the code is examined.
                        Log.i(TAG, "onResponse: test");
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable e) {
                        handleFailed(e, requestTag);
                        Log.i(TAG, "onFailure: **"+e.toString());
                    }
                });
    }

    /**
     * Sends appId, appType and a list of image parts to sendImagesToCloud_Api and expects an
     * ImageUploadToCloudResponseModel.
     */
    public void SEND_IMAGES_TO_CLOUD(RequestBody appId, RequestBody appType,
                                     ArrayList<MultipartBody.Part> imagesList, int requestTag) {

        // The list is passed as given; an empty list still makes a request.
        apiService.sendImagesToCloud_Api(appId,appType,imagesList)
                .enqueue(new Callback<ImageUploadToCloudResponseModel>() {
                    @Override
                    public void onResponse(Call<ImageUploadToCloudResponseModel> call,
                                           Response<ImageUploadToCloudResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<ImageUploadToCloudResponseModel> call, Throwable e) {

                        // No log is written before the failure is reported.
                        handleFailed(e, requestTag);

                    }
                });
    }

    /**
     * Posts an OTT_MobileVerificationOTPRequestModel to getMobileVerificationOTPForOTT_Api and
     * expects a GetMobileVerifictionOTPForOTPRespModel.
     */
    public void GET_OTT_MOBILE_VERIFICATION_OTP(OTT_MobileVerificationOTPRequestModel model, int requestTag) {



        // The request model is forwarded unchanged.
        apiService.getMobileVerificationOTPForOTT_Api(model)
                .enqueue(new Callback<GetMobileVerifictionOTPForOTPRespModel>() {
                    @Override
                    public void onResponse(Call<GetMobileVerifictionOTPForOTPRespModel> call,
                                           Response<GetMobileVerifictionOTPForOTPRespModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }
                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GetMobileVerifictionOTPForOTPRespModel> call, Throwable e) {
                        // Failure is reported without a log line.
                        handleFailed(e, requestTag);
                    }
                });
    }

    /**
     * Posts a VerifyOTPForOTTSubscriptionRequestModel to verifyOTP_forOTT_Api and expects a
     * GenResponseModel.
     */
    public void verifyOTPForOTTSubscription(VerifyOTPForOTTSubscriptionRequestModel model, int requestTag) {

        // The request model carries the OTP and any subscription fields; nothing is added here.
        apiService.verifyOTP_forOTT_Api(model)
                .enqueue(new Callback<GenResponseModel>() {
                    @Override
                    public void onResponse(Call<GenResponseModel> call, Response<GenResponseModel> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 400) {
                                Log.i(TAG, "onResponse: " + requestTag);
                                sourceActivity.requestFinished(response.body(), 200, requestTag);
                            } else if (response.code() >= 400) {
                                if (response.code() >= 500) {
                                    sourceActivity.requestFailed(NOT_REACHABLE, requestTag);
                                } else {
                                    sourceActivity.requestFinished(response.body(), 400, requestTag);
                                }
                            }

                        } catch (Exception e) {

                            handleFailed(new Throwable(), requestTag);

                        }
                    }

                    @Override
                    public void onFailure(Call<GenResponseModel> call, Throwable e) {
                        // Reported without logging.
                        handleFailed(e, requestTag);
                    }
                });
    }
    /**
     * Turns a throwable into one of three messages and sends it to the handler under requestTag.
     * Example: an UnknownHostException gives Slow / No Internet; a JsonSyntaxException gives
     * Parsing Error; the bare Throwable from onResponse's catch gives the generic text.
     */
    public void handleFailed(Throwable throwable, int requestTag) {
        // IOException covers timeouts, unknown hosts and cancelled calls, since OkHttp reports
        // each of these as IOException subclasses.
        if (throwable instanceof IOException) {
            this.sourceActivity.requestFailed("Slow / No Internet", requestTag);
        } else if (throwable instanceof IllegalStateException || throwable instanceof JsonSyntaxException) {
            this.sourceActivity.requestFailed("Parsing Error", requestTag);
        } else {
            // Any other throwable, including the bare Throwable from the onResponse catch blocks,
            // falls through to this generic message.
            this.sourceActivity.requestFailed("Some Thing Went Wrong Try Agian Later", requestTag);
        }
    }
    /**
     * Callback contract for every request made through ServerManager; one implementation receives
     * all replies, told apart by requestTag.
     */
    public interface ServerResponseHandler {

        /**
         * status is 200 for HTTP codes 200 to 399 and 400 for 400 to 499; model is the parsed body
         * and is null for 204, 205, 3xx and 4xx codes.
         */
        void requestFinished(Object model, int status, int requestTag);

        /**
         * message is NOT_REACHABLE for codes of 500 and up, or one of handleFailed's three texts.
         */
        void requestFailed(String message, int requestTag);


    }
}
