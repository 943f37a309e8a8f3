/*
 * Declares the app's HTTP endpoints as Retrofit methods, and Retrofit builds the implementation
 * from the annotations alone. Each method returns an unstarted Call that the caller runs with
 * execute or enqueue, and enqueued replies arrive through ApiClient's callback executor. A
 * @FormUrlEncoded method needs at least one @Field, a @Multipart method needs at least one @Part,
 * and @Body objects are written as JSON by Gson. Renaming a Java method or parameter changes
 * nothing on the wire, but renaming a @Field, @Part, @Query or path string changes the request the
 * server sees.
 */
package com.fenvatix.bbnladmin.fofiservices.data.remotedata;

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
import com.fenvatix.bbnladmin.fofiservices.model.AvailableServicesModel;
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
import com.fenvatix.bbnladmin.fofiservices.model.UploadAppProfileImageResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.UploadKYCDocumentResponseModel;
import com.fenvatix.bbnladmin.fofiservices.model.WebadsSlider;
import com.fenvatix.bbnladmin.fofiservices.model.genStatusModel;
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloudResponseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every backend call the app makes, as ServerManager (and UploadWorker) call them. Paths are
 * relative to ApiClient's base URL. String arguments go as form fields named after ServerManager's
 * parameter names in lower case, request models as a JSON body, files as multipart parts. The
 * String arguments of multipart calls go in the query, so they arrive as plain text rather than
 * through the JSON converter.
 */
public interface ApiInterface {

    // App account: register, login, OTPs, passwords, app status.
    @FormUrlEncoded
    @POST("app/register")
    Call<GenResponseModel> CustomerRegisteration(@Field("firstname") String firstName, @Field("lastname") String lastName,
                                                 @Field("mobileno") String mobileNumber, @Field("emailid") String email,
                                                 @Field("username") String userName, @Field("password") String password,
                                                 @Field("imei") String imei, @Field("devicetype") String deviceType,
                                                 @Field("address") String address, @Field("pin") String pin);

    /**
     * The password goes under the field name pass here, while registration sends it as password.
     */
    @FormUrlEncoded
    @POST("app/login")
    Call<LoginModel> customerLogin(@Field("username") String username, @Field("pass") String pass,
                                   @Field("deviceid") String deviceId);

    /**
     * Resends the registration OTP keyed only by user id; the forgot-password flow resends through
     * its own path further down.
     */
    @FormUrlEncoded
    @POST("app/otp/resend")
    Call<ResendOtpResponseModel> resendOtpAPI(@Field("userid") String userId);

    /**
     * Verification also sends the device id, under the same field name that login uses.
     */
    @FormUrlEncoded
    @POST("app/otp/verify")
    Call<GenResponseModel> verifyOtpAPI(@Field("userid") String userId, @Field("otp") String OTP,
                                        @Field("deviceid") String deviceId);

    /**
     * Starts password recovery for a user id, and the next two calls resend and check that flow's
     * OTP.
     */
    @FormUrlEncoded
    @POST("app/password/forgot")
    Call<ForgotPasswordRespModel> forgotPasswordAPI(@Field("userid") String userId);

    /**
     * Same request shape as resendOtpAPI but on the forgot-password path, and the reply type is
     * the same ResendOtpResponseModel.
     */
    @FormUrlEncoded
    @POST("app/password/forgot/otp/resend")
    Call<ResendOtpResponseModel> forgotPass_resendOtpAPI(@Field("userid") String userId);

    /**
     * Sends the same three fields as verifyOtpAPI, but under the forgot-password path.
     */
    @FormUrlEncoded
    @POST("app/password/forgot/otp/verify")
    Call<GenResponseModel> forgotPasswordOTPVerification_API(@Field("userid") String userId, @Field("otp") String OTP,
                                                             @Field("deviceid") String deviceId);

    /**
     * The new password goes in appuserpwd and the current one in oldpw. Both are Strings, so a
     * call site that swaps the two arguments still compiles.
     */
    @FormUrlEncoded
    @POST("app/password/change")
    Call<GenResponseModel> changePasswordAPI(@Field("userid") String userId, @Field("appuserpwd") String appuserpwd,
                                             @Field("oldpw") String oldpw);

    /**
     * Sends the running app version, the device OS version and the device id along with the user
     * id.
     */
    @FormUrlEncoded
    @POST("app/geninfo")
    Call<GenInfoModel> getCustStatus_AppVersion_API(@Field("userid") String userId,
                                                    @Field("currentappversion") String currentAppVersion,
                                                    @Field("deviceosversion") String deviceOSVersion,
                                                    @Field("deviceid") String deviceId);

    /**
     * The version field is named appversion here but currentappversion in
     * getCustStatus_AppVersion_API, so the two version calls do not accept each other's field
     * names.
     */
    @FormUrlEncoded
    @POST("app/version-status")
    Call<AppVersionAndUserStatusModel> getAppVersionAndUsesrStatus_API(@Field("appversion") String appVersion,
                                                                       @Field("userid") String userId);

    /**
     * Adds an osname field beside the app version and the user id.
     */
    @FormUrlEncoded
    @POST("app/maintenance")
    Call<GetMaintananceStatusModel> getMaintanceStatus_API(@Field("appversion") String appVersion,
                                                           @Field("osname") String osName,
                                                           @Field("userid") String userId);

    /**
     * Takes only the app name and no user id.
     */
    @FormUrlEncoded
    @POST("app/login-backgrounds")
    Call<LoginBgModel> getAppLoginBgs_API(@Field("appname") String appName);

    // App user profile.
    @FormUrlEncoded
    @POST("profile/info")
    Call<AppUserInfoModel> CustomerInfo_API(@Field("userid") String userId);

    @FormUrlEncoded
    @POST("profile/edit")
    Call<GenResponseModel> editProfile_API(@Field("userid") String userId, @Field("mobileno") String mobileNumber,
                                           @Field("emailid") String email, @Field("firstname") String firstName,
                                           @Field("lastname") String lastName);

    @Multipart
    @POST("profile/image")
    Call<UploadAppProfileImageResponseModel> uploadProfileImage_api(@Part("userid") RequestBody userId,
                                                                    @Part MultipartBody.Part multiPartImage);

    // Services and linked service accounts.
    @FormUrlEncoded
    @POST("services/list")
    Call<ServiceListModel> getServiceList(@Field("userid") String userId);

    /**
     * Asks for an OTP to link the service with the given type and id to this user.
     */
    @FormUrlEncoded
    @POST("services/otp")
    Call<ServiceOTPModel> getServiceOTP_API(@Field("userid") String userID, @Field("servicetype") String serviceType,
                                            @Field("serviceid") String serviceID);

    /**
     * Checks that OTP, sending add_desc and deviceid with it, and reads the reply as
     * ServiceCustomerInfoModel.
     */
    @FormUrlEncoded
    @POST("services/otp/verify")
    Call<ServiceCustomerInfoModel> verifyServiceOTP_API(@Field("userid") String userId, @Field("serviceid") String serviceID,
                                                        @Field("otp") String OTP, @Field("add_desc") String add_desc,
                                                        @Field("deviceid") String deviceId);

    /**
     * Lists the ids linked to this user for one service type.
     */
    @FormUrlEncoded
    @POST("services/linked")
    Call<LinkedCableIdsModel> getCabelIdsLinked_API(@Field("userid") String userId,
                                                    @Field("servicetype") String serviceType);

    /**
     * Deletes by usermacid alone; the request carries no user id.
     */
    @FormUrlEncoded
    @POST("services/linked/delete")
    Call<DeleteLinkedIdModel> deleteLinkedCas_API(@Field("usermacid") String userMacId);

    /**
     * Gson writes the request model's non-null fields as JSON and, by default, skips fields that
     * are null.
     */
    @POST("services/connections")
    Call<UserConnectionResponseModel> getUserConnectionsList_API(@Body UserConnectionRequestModel model);

    /**
     * Takes no arguments and sends no body.
     */
    @GET("services/geninfo")
    Call<GenInfoAboutServiceModel> getGenInfoAbtService_API();

    // Ads.
    @GET("ads/list")
    Call<AdsModel> getAds_API();

    /**
     * Overloads getAds_API. The no-argument form is a GET on ads/list that returns AdsModel, while
     * this form posts an app id to ads/slider and returns WebadsSlider. The argument list alone
     * picks which one runs.
     */
    @FormUrlEncoded
    @POST("ads/slider")
    Call<WebadsSlider> getAds_API(@Field("appid") String appId);

    // Channels and packages.
    @POST("channels/list")
    Call<ChannelListModel> getChannelList_API(@Body ChannelsListRequestModel model);

    /**
     * Sends the filter group along with the user and the service type.
     */
    @FormUrlEncoded
    @POST("channels/filters")
    Call<FilterOptionsModel> getFilterOptions_API(@Field("userid") String userId, @Field("servicetype") String serviceType,
                                                  @Field("filtergroup") String filterGroup);

    /**
     * Sends its own request model as a JSON body.
     */
    @POST("channels/subscribed")
    Call<SubscribedChannelsModel> subscribedChannels_API(@Body SubscribedChannelsRequestModel model);

    /**
     * Takes the IPTV request model as a JSON body; the method name, unlike most here, has no _API
     * suffix.
     */
    @POST("channels/last-subscription")
    Call<IptvLastSubscriptionInfoModel> checkIptvLastSubscriptionInfo(@Body IptvSubscribedChannReqModel model);

    /**
     * Takes the user id and service type as form fields.
     */
    @FormUrlEncoded
    @POST("packages/categories")
    Call<PackageCategoryModel> getPackageCategories_API(@Field("userid") String userId,
                                                        @Field("servicetype") String serviceType);

    /**
     * Listing packages and listing a package's channels each take their own JSON request model.
     */
    @POST("packages/list")
    Call<AvailablePackageModel> getPackageList_API(@Body GetPackagesListRequestModel model);

    @POST("packages/channels")
    Call<PackageChannelsModel> getPackageChannelsList_API(@Body PackageChannelsListRequestModel model);

    // Plans, bills and orders.
    @POST("plans/details")
    Call<MyPlanDetailsResponseModel> getPlanDetails_API(@Body MyPlanDetailsRequestModel model);

    /**
     * Extension periods come back as PlansExtensionOptionsResponseModel for the plan described in
     * the JSON body.
     */
    @POST("plans/extension-periods")
    Call<PlansExtensionOptionsResponseModel> getPlanExtensionPeriods_API(@Body PlanExtensionPeriodRequestModel model);

    /**
     * Payment info takes a JSON model and returns PaymentInfoModel; the summary call below uses a
     * different model pair.
     */
    @POST("payments/info")
    Call<PaymentInfoModel> getPaymentInfo_API(@Body PaymentInfoRequestModel model);

    /**
     * Mixes a JSON body with a query parameter. Retrofit URL-encodes baseapiurl and appends it to
     * the path as ?baseapiurl=..., while the model goes in the body.
     */
    @POST("payments/summary")
    Call<CommonPaymentInfoResponseModel> getCommonPaymentInfo_API(@Body CommonPaymentInfoRequestModel model,
                                                                  @Query("baseapiurl") String BaseApiUrl);

    /**
     * Posts the transaction to cancel as a JSON model and reads the shared GenResponseModel back.
     */
    @POST("payments/transaction/kill")
    Call<GenResponseModel> killTransactionId_API(@Body KillTransactionIdRequestModel model);

    /**
     * Generating an order and listing orders each post their own JSON request model.
     */
    @POST("orders/generate")
    Call<GenerateOrderModel> generateOrder_API(@Body GenerateOrderRequestDataModel model);

    @POST("orders/list")
    Call<GetOrdersListModel> getOdersList_API(@Body GetOrdersListRequestModel model);

    // Internet service: payments, history, usage, MAC reset and dial-in password.
    @FormUrlEncoded
    @POST("internet/payment-info")
    Call<InternetPaymentInfoModel> getInternetPaymentInfo_API(@Field("userid") String userId,
                                                              @Field("serviceno") String serviceNo,
                                                              @Field("appid") String appId);

    /**
     * Twenty-one String fields in a fixed order. Every parameter is a String, so a call site that
     * shifts one argument sends each later value under the wrong name without any compile error.
     */
    @FormUrlEncoded
    @POST("internet/payment-status")
    // The values come in updateInternetPaymentStatus's order as PaymentStatusFragment passes them,
    // so each field is named after the value it carries.
    Call<InternetPaymentStatusUpdateResponseModel> updatePaymentStatus_API(@Field("number_of_months") String numberOfMonths,
                                                                           @Field("onl_pymt_typ") String onlPymtTyp,
                                                                           @Field("banktransid") String banktransid,
                                                                           @Field("gatewaycharges") String gatewaycharges,
                                                                           @Field("gatewaytxnid") String gatewaytxnid, @Field("bankname") String bankname,
                                                                           @Field("usagecompleted") String usagecompleted,
                                                                           @Field("paidamount") String paidamount, @Field("appname") String appname,
                                                                           @Field("pymtmode") String pymtmode, @Field("userid") String userid,
                                                                           @Field("gateway") String gateway,
                                                                           @Field("cashdeskstatus") String cashdeskstatus,
                                                                           @Field("txnstatus") String txnstatus, @Field("operatorid") String operatorid,
                                                                           @Field("username") String username, @Field("voucher") String voucher,
                                                                           @Field("txntype") String txntype,
                                                                           @Field("receivedremark") String receivedremark,
                                                                           @Field("payresponse") String payresponse, @Field("flag") String flag);

    /**
     * History is keyed by cafno and serviceno, with no user id.
     */
    @FormUrlEncoded
    @POST("internet/payment-history")
    Call<PaymentHistoryResponseModel> getPaymentInternetHistory_API(@Field("cafno") String cafNo,
                                                                    @Field("serviceno") String serviceNo);

    /**
     * The usage report sends the caf id, service id, user id and user type together.
     */
    @FormUrlEncoded
    @POST("internet/data-usage")
    Call<DataUsageModel> getDataConsumptionReport_API(@Field("cafid") String cafId, @Field("serviceid") String serviceId,
                                                      @Field("userid") String userId, @Field("usertype") String userType);

    /**
     * Resetting the MAC takes only the user id.
     */
    @FormUrlEncoded
    @POST("internet/mac-reset")
    Call<MacResetResponseModel> resetMac_API(@Field("userid") String userId);

    /**
     * Sends only the user id; the reply model carries a status and the generated password.
     */
    @FormUrlEncoded
    @POST("internet/dialin-password/auto")
    Call<ChangeDialInPwAutoModel> changeWifiPassAuto_API(@Field("userid") String userId);

    /**
     * The manual variant sends the chosen password as newpass and gets back only a status.
     */
    @FormUrlEncoded
    @POST("internet/dialin-password/manual")
    Call<ChangeDialInPwManuallyModel> changeWifiPassMannualy_API(@Field("userid") String userId,
                                                                 @Field("newpass") String newPass);

    // Service tickets.
    @FormUrlEncoded
    @POST("tickets/pending")
    Call<checkForPendingTicketsModel> checkForPendingTickets(@Field("userid") String userId, @Field("appid") String appId);

    /**
     * Each subject comes back with an id and text, and the raise call below sends a subject id in
     * its subjectid field.
     */
    @FormUrlEncoded
    @POST("tickets/subjects")
    Call<subjectResponseModel> getTicketSubjects_API(@Field("userid") String userId, @Field("serviceno") String serviceNo,
                                                     @Field("appid") String appId);

    /**
     * getRaiseTicket_API is overloaded. This eight-String form posts to tickets/raise and returns
     * raiseNewTicketModel, while the five-String form below posts to tickets/list. The argument
     * count alone selects the endpoint.
     */
    @FormUrlEncoded
    @POST("tickets/raise")
    Call<raiseNewTicketModel> getRaiseTicket_API(@Field("userid") String userId, @Field("serviceno") String serviceNo,
                                                 @Field("appid") String appId,
                                                 @Field("unusedservicetype") String unusedServiceType,
                                                 @Field("usertype") String userType, @Field("subjectid") String subjectId,
                                                 @Field("remarks") String remarks, @Field("emailid") String emailId);

    /**
     * limit and baseapiurl travel as form fields here, whereas getCommonPaymentInfo_API puts
     * baseapiurl in the query string.
     */
    @FormUrlEncoded
    @POST("tickets/list")
    Call<getTicketsResponseModel> getRaiseTicket_API(@Field("userid") String userId, @Field("serviceno") String serviceNo,
                                                     @Field("appid") String appId, @Field("limit") String limit,
                                                     @Field("baseapiurl") String baseApiUrl);

    /**
     * Checks one ticket by its number for a user.
     */
    @FormUrlEncoded
    @POST("tickets/status")
    Call<GetParticularTicketStatusModel> getSpecificTicketStatus(@Field("userid") String userId,
                                                                 @Field("ticketno") String ticketNo);

    /**
     * Closing sends the same user, service and app ids as raising, plus the ticket number and a
     * reason.
     */
    @FormUrlEncoded
    @POST("tickets/close")
    Call<GenResponseModel> closeTicket_API(@Field("userid") String userId, @Field("serviceno") String serviceNo,
                                           @Field("appid") String appId, @Field("ticketno") String ticketNo,
                                           @Field("reason") String reason);

    // Feedback and announcements.
    @FormUrlEncoded
    @POST("feedback/submit")
    Call<FeedbackModel> feedBack(@Field("appid") String appId, @Field("authkey") String authKey,
                                 @Field("feedback") String feedback, @Field("userid") String userId);

    /**
     * Sends authorization as an ordinary form field, not as an HTTP header.
     */
    @FormUrlEncoded
    @POST("announcements/list")
    Call<AnnouncementResponseModel> fetchAnnouncement(@Field("appname") String appName,
                                                      @Field("authorization") String authorization,
                                                      @Field("pincode") String pinCode,
                                                      @Field("servicetype") String serviceType);

    // New connections.
    @GET("newconnection/services")
    Call<AvailableServicesModel> availableServiceOrPlansList_Api();

    // Field names follow what RegisterForNewConnActivity:412 passes (ServerManager names the slots otherwise).
    @FormUrlEncoded
    @POST("newconnection/register")
    Call<GenResponseModel> registerForNewConnection_Api(@Field("firstname") String firstName, @Field("lastname") String lastName,
                                                        @Field("mobileno") String mobileNo, @Field("emailid") String emailId,
                                                        @Field("address") String address, @Field("pincode") String pincode,
                                                        @Field("signup") String signUp, @Field("username") String userName,
                                                        @Field("password") String password);

    /**
     * Identifies a new-connection user by phone number alone.
     */
    @FormUrlEncoded
    @POST("newconnection/login")
    Call<GenResponseModel> newConnectionLogin_Api(@Field("phoneno") String phoneNo);

    // NewConnectionFragment:414 passes the map centre through ServerManager.submitFeedback_And_Rating.
    @FormUrlEncoded
    @POST("newconnection/operators-nearby")
    Call<OperatorsIn500mModel> getOperatorsIn500m(@Field("latitude") String latitude, @Field("longitude") String longitude);

    // Field names follow what NewConnectionFragment:597 passes.
    @FormUrlEncoded
    @POST("newconnection/request")
    Call<GenResponseModel> requestNewConnection_Api(@Field("mobileno") String mobileNo, @Field("servicesidarray") String servicesIdArray,
                                                    @Field("latitude") String latitude, @Field("longitude") String longitude);

    /**
     * Differs from requestNewConnection_Api: it posts a full applicant record to
     * newconnection/apply and parses the reply straight into genStatusModel rather than a wrapper.
     */
    @FormUrlEncoded
    @POST("newconnection/apply")
    Call<genStatusModel> requestNewConnection(@Field("userid") String userId, @Field("firstname") String firstName,
                                              @Field("lastname") String lastName, @Field("dob") String dob,
                                              @Field("mobileno") String mobileNo, @Field("altmobileno") String altMobileNo,
                                              @Field("srvcplantype") String srvcPlanType, @Field("email") String email,
                                              @Field("pincode") String pincode, @Field("origin") String origin);

    /**
     * Counts requests by mobile number only.
     */
    @FormUrlEncoded
    @POST("newconnection/request-count")
    Call<GenResponseModel> newConnRequestCount(@Field("mobileno") String mobileNo);

    /**
     * Reuses getTicketsResponseModel for new-connection tickets. The field is spelled tickeid, and
     * the server receives exactly that name.
     */
    @FormUrlEncoded
    @POST("newconnection/tickets")
    Call<getTicketsResponseModel> newConnectionTicketStatus_Api(@Field("tickeid") String tickeId);

    // KYC documents.
    @FormUrlEncoded
    @POST("kyc/pending")
    Call<CheckForPendingDocsModel> checkForPendingDocsToBeSubmitted(@Field("userid") String userId,
                                                                     @Field("usertype") String userType);

    /**
     * Takes a JSON preview request model and returns the document information.
     */
    @POST("kyc/details")
    Call<UploadAndViewDocsModel> getDocumentInfo_Api(@Body KYCPreviewRequestModel model);

    /**
     * Four named text parts plus one binary part; base64string is a text part of its own beside
     * the image part.
     */
    @Multipart
    @POST("kyc/upload")
    Call<UploadKYCDocumentResponseModel> uploadKYCDocument_api(@Part("userid") RequestBody userId,
                                                               @Part("doctype") RequestBody docType,
                                                               @Part("docname") RequestBody docName,
                                                               @Part("base64string") RequestBody base64String,
                                                               @Part MultipartBody.Part image);

    /**
     * Submitting KYC and removing one document each post their own JSON model and share the
     * GenResponseModel reply.
     */
    @POST("kyc/submit")
    Call<GenResponseModel> submitKYC_Api(@Body SubmitKYCRequestModel model);

    @POST("kyc/remove")
    Call<GenResponseModel> removeIndividualKYCDoc_Api(@Body RemoveIndividualKYCRequestModel model);

    /**
     * Only requestbody is a part here. Retrofit leaves a null query argument out of the URL, and
     * doc type comes last in the signature, which changes nothing about where it is sent.
     */
    @Multipart
    @POST("kyc/pending/upload")
    Call<GenResponseModel> uploadPendingDocument(@Query("userid") String userId, @Query("usertype") String userType,
                                                 @Part("requestbody") RequestBody requestBody,
                                                 @Query("doctype") String docType);

    // Guest scan and pay.
    @POST("scanpay/secret-key")
    Call<SecretKeyModel> getSecretKey_Api(@Body SecretKeyRequestModel model);

    /**
     * Sends the same SecretKeyRequestModel as getSecretKey_Api, but to scanpay/customer, and reads
     * the reply as ServicesListWithValiditiesModel.
     */
    @POST("scanpay/customer")
    Call<ServicesListWithValiditiesModel> getServiceListWithValidity_Api(@Body SecretKeyRequestModel model);

    // OTT mobile verification.
    @POST("ott/otp")
    Call<GetMobileVerifictionOTPForOTPRespModel> getMobileVerificationOTPForOTT_Api(@Body OTT_MobileVerificationOTPRequestModel model);

    /**
     * Verifies the OTT OTP with its own JSON model and reads the shared GenResponseModel back.
     */
    @POST("ott/otp/verify")
    Call<GenResponseModel> verifyOTP_forOTT_Api(@Body VerifyOTPForOTTSubscriptionRequestModel model);

    // Image upload to cloud storage.
    @Multipart
    @POST("cloud/images")
    Call<ImageUploadToCloudResponseModel> sendImagesToCloud_Api(@Part("appid") RequestBody appId,
                                                                @Part("apptype") RequestBody appType,
                                                                @Part List<MultipartBody.Part> imagesList);
}
