/*
 * Holds app-wide payment settings, status and request code constants, and mutable session state as
 * static fields that any class reads and writes directly. The string codes name payment options
 * and transaction outcomes, the int codes serve as request or result codes, and each topActivity
 * field keeps a reference to the most recently assigned instance of one payment screen for other
 * code to reach.
 */
package datamodels;

import android.view.MenuItem;

import com.mellalix.payment.kit.PWECouponsActivity;
import com.mellalix.payment.kit.PWECouponsDetailActivity;
import com.mellalix.payment.kit.PWECreditCardActivity;
import com.mellalix.payment.kit.PWEDebitAtmPin;
import com.mellalix.payment.kit.PWEDebitCardActivity;
import com.mellalix.payment.kit.PWEEmiActivity;
import com.mellalix.payment.kit.PWENetBankingActivity;
import com.mellalix.payment.kit.PWEOlaActivity;
import com.mellalix.payment.kit.PWEPaymentOptionActivity;
import com.mellalix.payment.kit.PWEProcessPaymentActivity;
import com.mellalix.payment.kit.PWEUpiActivity;
import com.mellalix.payment.kit.PWEWalletActivity;
import com.mellalix.payment.kit.SavedCardActivity;

public class StaticDataModel {
	/**
	 * Base URLs for the live and test servers; PAY_MODE holds the mode string, with "test" as its
	 * default.
	 */
	public static String REST_BASE_URL = "https://pay.mellalix.in";
	public static String REST_BASE_URL_TEST = "https://testpay.mellalix.in";
	public static String PAY_MODE = "test";
	public static String public_key_for_rsa = "", private_key_for_rsa = "";
	public static String CUSTOMER_PHONE = "";
	public static PWECreditCardActivity topActivityCC;
	public static PWEDebitCardActivity topActivityDC;
	public static PWENetBankingActivity topActivityNB;
	public static PWEUpiActivity topActivityUPI;
	public static PWEWalletActivity topActivityWallet;
	public static PWEOlaActivity topActivityOla;
	public static PWEEmiActivity topActivityEMI;
	public static PWECouponsDetailActivity topActivityCoupDet;
	public static PWECouponsActivity topActivityCoup;
	public static PWEPaymentOptionActivity topActivityPayOpt;
	public static SavedCardActivity topActivitySC;
	public static PWEDebitAtmPin topActivityDebAtm;
	public static PWEProcessPaymentActivity topActivityProcPay;
	public static MenuItem sessionBadge;
	public static int KEYBOARD_SETTING_HEIGHT_PX = 400;
	public static final String PAYOPT_SAVED_CARD_CODE = "saved_card";
	public static final String PAYOPT_NETBANK_CODE = "net_bank";
	public static final String PAYOPT_CREDITCARD_CODE = "credit_card";
	public static final String PAYOPT_DEBITCARD_CODE = "debit_card";
	public static final String PAYOPT_DEBIT_ATM_CODE = "debit_atm";
	public static final String PAYOPT_WALLET_CODE = "wallet_card";
	public static final String PAYOPT_UPI_CODE = "upi";
	public static final String OLA_MONEY_CODE = "ola_money";
	public static final String EMI_CODE = "emi";

	/**
	 * Outcome codes are plain strings, so callers must compare them with equals and the exact
	 * spelling, including the true or false suffix on the session-cancelled pair.
	 */
	public static final String TXN_FAILED_CODE = "payment_failed";
	public static final String TXN_USER_FAILED_CODE = "user_failed";
	public static final String TXN_DROPPED_CODE = "dropped";
	public static final String TXN_SUCCESS_CODE = "payment_successfull";
	public static final String TXN_ERROR_RETRY_FAILED_CODE = "retry_fail_error";
	public static final String TXN_ERROR_NO_RETRY_CODE = "error_noretry";
	public static final String TXN_ERROR_SERVER_ERROR_CODE = "error_server_error";
	public static final String TXN_ERROR_TXN_NOT_ALLOWED_CODE = "trxn_not_allowed";
	public static final String TXN_INVALID_INPUT_DATA_CODE = "invalid_input_data";
	public static final String TXN_BACKPRESSED_CODE = "back_pressed";
	public static final String TXN_BANK_BACK_PRESSED_CODE = "bank_back_pressed";
	public static final String TXN_SESSION_CANCELLED_CODE_TRUE = "session_expired_cancell_true";
	public static final String TXN_SESSION_CANCELLED_CODE_FALSE = "session_expired_cancell_false";
	public static final String TXN_SESSION_STARTED_CODE = "session_started";
	public static final String TXN_SESSION_EXPIRED_CODE = "session_expired";
	public static final String TXN_USERCANCELLED_CODE = "user_cancelled";

	public static final String TXN_TIMEOUT_CODE = "txn_session_timeout";

	public static long TXN_SESSION_DEFINED_MINUTES = 15;
	/**
	 * Computed once when the class loads: 15 minutes is 900000 ms, and dividing by 100 gives 9000
	 * ms, one hundredth of the session. Changing TXN_SESSION_DEFINED_MINUTES later does not update
	 * this value.
	 */
	public static long TXN_SESSION_PROGRESS_INTERVAL = (TXN_SESSION_DEFINED_MINUTES * (60 * 1000)) / 100;
	/**
	 * With the defaults, 14 minutes plus these 60 seconds add up to the 15-minute session length.
	 */
	public static int TXN_SESSION_REM_SECONDS = 60;
	public static int TXN_SESSION_REM_MINUTES = 14;
	/**
	 * The int codes 0, 100, 101, 102 and 105 are all distinct, so one result handler can tell them
	 * apart.
	 */
	public static final int TXN_STOP_REM_TIMER_CODE = 0;
	public static final int TXN_REM_TIME_REQUEST_CODE = 102;
	public static int txnSessionStartFlag = 0;
	public static final int TXN_STOP_PROGRESS_CODE = 105;
	public static final int COUPON_VIEW_REQUEST_CODE = 101;
	public static int PAY_ACTIVITY_STACK_TOP = 0;
	public static int IS_APP_MINIMIZE = 0;
	public static int IS_SESSION_TIMEOUT_EXPIRED = 0;
	public static final int PWE_REQUEST_CODE = 100;
}
