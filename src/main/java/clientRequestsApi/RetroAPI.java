package clientRequestsApi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mellalix.payment.kit.R;

import datamodels.StaticDataModel;
import helper.ToStringConverterFactory;

import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The payment gateway's calls, each a form POST answered with JSON text. The screens put them on
 * REST_BASE_URL(_TEST) + "/webservice/" or "/upi/".
 */
public interface RetroAPI {

    /** Answers reach the screens on the main thread, as Retrofit does by itself on a device. */
    Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    @FormUrlEncoded
    @POST("initiate_upi")
    Call<String> submitInitiateUPI(@Field("paymentoption") String paymentoption, @Field("upi_va") String upiVA,
                                   @Field("access_key") String access_key, @Field("coupons") String coupons,
                                   @Field("userAgent") String userAgent, @Field("device") String device,
                                   @Field("ismobile") String ismobile);

    @FormUrlEncoded
    @POST("check_upi_status")
    Call<String> checkUpiTransactionStatus(@Field("paymentoption") String paymentoption, @Field("upi_va") String upiVA,
                                           @Field("access_key") String access_key, @Field("coupons") String coupons,
                                           @Field("userAgent") String userAgent, @Field("device") String device);

    @FormUrlEncoded
    @POST("cancel_upi")
    Call<String> cancelUPIRequest(@Field("access_key") String access_key);

    @FormUrlEncoded
    @POST("user_cancel")
    Call<String> userCancelRequest(@Field("access_key") String access_key, @Field("status_cancel") int status_cancel,
                                   @Field("cancellation_reason") String cancellation_reason);

    @FormUrlEncoded
    @POST("ola_eligibility")
    Call<String> checkOlaEligibilty(@Field("access_key") String access_key);

    @FormUrlEncoded
    @POST("emi_options")
    Call<String> getEMIOptions(@Field("access_key") String access_key, @Field("amount") String amount);

    /** The host's payment request (txnid, amount, key, hash, ...): answered with the payment info. */
    @FormUrlEncoded
    @POST("initiate")
    Call<String> initiatePayment(@FieldMap Map<String, String> request);

    /** One way of paying, as a payment screen hands it to PWEProcessPaymentActivity. */
    @FormUrlEncoded
    @POST("process")
    Call<String> processPayment(@FieldMap Map<String, String> payment);

    @FormUrlEncoded
    @POST("apply_discount")
    Call<String> applyDiscountCode(@Field("access_key") String access_key, @Field("discount_code") String code,
                                   @Field("mode") String modeView, @Field("bin_number") String bin_number,
                                   @Field("bank_wallet_name") String bank_wallet_name, @Field("card_id") String card_id);

    /** The kit's own calls go to the "/webservice/" of the pay mode's base URL, like the screens'. */
    static RetroAPI webservice(String payMode) {
        // Only the exact text "test" picks the test server; anything else, null and "" too, picks
        // live.
        String base = "test".equals(payMode) ? StaticDataModel.REST_BASE_URL_TEST : StaticDataModel.REST_BASE_URL;
        // base + "/webservice/" ends in "/", which Retrofit requires of a base URL. Answers come
        // back as plain text through ToStringConverterFactory.
        return new Retrofit.Builder().baseUrl(base + "/webservice/").callbackExecutor(MAIN_THREAD)
                .addConverterFactory(new ToStringConverterFactory()).build().create(RetroAPI.class);
    }

    /**
     * The gateway's address is a setting: the system property "gateway.server" where it is set,
     * else the string resource gateway_server. Both base URLs are mapped onto that server; the
     * paths the screens add are kept.
     */
    static void mapBaseUrls(Context context) {
        // A set system property wins over the resource.
        String server = System.getProperty("gateway.server", context.getString(R.string.gateway_server));
        server = server.replaceAll("/+$", "");
        StaticDataModel.REST_BASE_URL = server;
        // Both point to the same server, so pay_mode "test" no longer chooses a different host.
        StaticDataModel.REST_BASE_URL_TEST = server;
    }
}
