/*
 * Lets the user pick a from date and a to date, then fetches and shows data usage for the stored
 * service account, as text figures and a two-slice pie chart. onCreateView binds the views and
 * reads account identifiers from shared preferences. The date pickers fill start and end, which
 * are used only for range checks, and fill the date text views. The show button validates the
 * range and calls getDataConsumptionReport. The reply arrives in requestFinished or requestFailed,
 * matched by request code 5034, and these switch between showChartDetails and hideChartDetails.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit;
import com.fenvatix.bbnladmin.fofiservices.Utils.Common;
import com.fenvatix.bbnladmin.fofiservices.Utils.GenericSharedPrefsUtil;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ApiClient;
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager;
import com.fenvatix.bbnladmin.fofiservices.model.DataUsageModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click listener and server callback, so onClick dispatches by view id and
 * the callbacks dispatch by request code.
 */
public class AverageUserReportFragment extends Fragment implements ServerManager.ServerResponseHandler, View.OnClickListener {


    private String TAG = "AverageUserReportFrag";
    View rootView;
    /**
     * toDate and fromDate hold day-month-year strings. They are overwritten from the date text
     * views on the show click and written back into those views in requestFinished.
     */
    String customerId, operatorID, toDate, fromDate;
    private RelativeLayout legendsRL;
    private LinearLayout balanceLL, totalLL, uploadsLL, downloadsLL;
    private TextView pay_from_usage_report, showDataUsage, empty_view_tv;
    private String app_userName, serviceUserName;
    TextView usedGb_tv, downloadData_tv, plan_tv;
    private TextView dataConsumed_tv, from_date_tv, to_date_tv, balanceDataRemaining_tv, balanceData_tv, graph_period_label_tv;
    private PieChart mChart;
    private TextView plan_type_tv;
    /**
     * "na" marks a date not yet picked. checkDates cannot parse it and returns false, so no
     * request is sent until both dates are picked.
     */
    String start = "na";
    String end = "na";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_average_user_report, container, false);
        getActivity().setTitle("Data Usage Report");
        mChart = (PieChart) rootView.findViewById(R.id.pie_chart);
        graph_period_label_tv = (TextView) rootView.findViewById(R.id.graph_period_label);
        dataConsumed_tv = (TextView) rootView.findViewById(R.id.data_used);
        from_date_tv = (TextView) rootView.findViewById(R.id.payment_next_expiry);
        to_date_tv = (TextView) rootView.findViewById(R.id.payment_details_plan_rate);
        downloadData_tv = (TextView) rootView.findViewById(R.id.download_data_value);
        usedGb_tv = (TextView) rootView.findViewById(R.id.payment_details_customer_name);
        balanceDataRemaining_tv = (TextView) rootView.findViewById(R.id.balance_data_value);
        plan_tv = rootView.findViewById(R.id.payment_details_expiry);
        showDataUsage = (TextView) rootView.findViewById(R.id.btn_data_usage);
        balanceData_tv = rootView.findViewById(R.id.balance_data_value);
        empty_view_tv = (TextView) rootView.findViewById(R.id.empty_view);
        ImageView serviceImg = rootView.findViewById(R.id.serviceImg);

        TextView idValue = rootView.findViewById(R.id.id_value);
        TextView custName = rootView.findViewById(R.id.cust_name);
        uploadsLL = rootView.findViewById(R.id.uploads_ll);
        downloadsLL = rootView.findViewById(R.id.downloads_ll);
        balanceLL = rootView.findViewById(R.id.balance_data_ll);
        totalLL = rootView.findViewById(R.id.total_ll);
        legendsRL = rootView.findViewById(R.id.legends_rl);
        from_date_tv.setOnClickListener(this);
        to_date_tv.setOnClickListener(this);
        showDataUsage.setOnClickListener(this);


        // Missing preferences fall back to empty strings, so the header and the request can carry
        // empty identifiers.
        customerId = GenericSharedPrefsUtil.getPreference(getActivity(), "service_user_id", "");
        operatorID = GenericSharedPrefsUtil.getPreference(getActivity(), "operatior_id", "");
        serviceUserName = GenericSharedPrefsUtil.getPreference(getActivity(), "service_username", "");
        app_userName = GenericSharedPrefsUtil.getPreference(getActivity(), "app_username", "");
        String serviceIcon = GenericSharedPrefsUtil.getPreference(getActivity(), "service_icon", "");
        // The icon path stored in preferences is appended to whatever base URL the API client
        // holds at this moment.
        Glide.with(getActivity()).load(ApiClient.getApiClient().baseUrl() + serviceIcon)
                .into(serviceImg);
        custName.setText(serviceUserName);
        idValue.setText(customerId);

        // Only a warning: the view is still built, and connectivity is checked again when the show
        // button is pressed.
        if (!Common.isConnectedToInternet(getActivity())) {
            Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }

    /**
     * The progress dialog stays up until one of the callbacks dismisses it. 5034 is the request
     * code that both callbacks test for.
     */
    private void getDataConsumptionReport(String operatorId, String custID, String fromDate, String toDate) {
        Common.showProgressDialog("Please wait...", "", getActivity());
        // The usage report is served from a different host; the default base URL is restored in the callbacks
        ApiClient.changeApiBaseUrl("https://billing-api.example/best2/General/");
        new ServerManager(AppInit.getContext(), this).getInternetDataUsageReport(operatorId, custID, fromDate, toDate, 5034);
    }


    @Override
    public void requestFinished(Object response, int status, int requestCode) {
        // The dialog is dismissed for every request code, before the code is checked.
        Common.dismissDialog(getActivity());
        if (requestCode == 5034) {
            ApiClient.changeApiBaseUrl("https://netmon.example/prod/");
            DataUsageModel dataUsage = (DataUsageModel) response;
            // Any error code other than 0 hides the chart and figures behind "No data available".
            if (dataUsage.getError() == 0) {
                List<PieEntry> pieEntries = new ArrayList<>();
                List<String> units = new ArrayList<>();
                String upload_bb = dataUsage.getResult().getUpload();
                String download_bb = dataUsage.getResult().getDownload();
                String balance_bb = dataUsage.getResult().getBalance();
                String total_bb = dataUsage.getResult().getTotal();
                // An unlimited balance skips the chart and shows "Unlimited Data" in the empty
                // view.
                if (balance_bb.equals("Unlimited")) {
                    hideChartDetails(balance_bb + " Data");
                } else {
                    // A total of exactly "0" is treated as nothing to chart.
                    if (!total_bb.equals("0")) {
                        empty_view_tv.setVisibility(View.GONE);
                        mChart.setVisibility(View.VISIBLE);
                        Log.i(TAG, "requestFinished: showChartDetails");
                        showChartDetails();

                        String from_date = fromDate;
                        String to_date = toDate;

                        String uploadDownload = "Download: " + upload_bb + " GB\n" + "Upload: " + download_bb + " GB";
                        // Each figure falls back to "NA" when the server string is empty.
                        // usedGb_tv receives the upload value and plan_tv receives the total.
                        if (upload_bb.isEmpty()) {
                            usedGb_tv.setText("NA");
                        } else {
                            usedGb_tv.setText(upload_bb);
                        }
                        if (download_bb.isEmpty()) {
                            downloadData_tv.setText("NA");
                        } else {
                            downloadData_tv.setText(download_bb);
                        }
                        if (total_bb.isEmpty()) {
                            plan_tv.setText("NA");
                        } else {
                            plan_tv.setText(total_bb);
                        }
                        if (balance_bb.isEmpty()) {
                            balanceDataRemaining_tv.setText("NA");
                        } else {
                            balanceDataRemaining_tv.setText(balance_bb);
                        }
                        // The header dates are refilled from the fields copied out of the text
                        // views on the show click, so they normally show the same text as before.
                        from_date_tv.setText(from_date);
                        to_date_tv.setText(to_date);
                        graph_period_label_tv.setVisibility(View.VISIBLE);


                        // Only the first whitespace-separated token is used as the number. For
                        // example, "12.5 GB" splits to ["12.5", "GB"] and gives 12.5f, while an
                        // empty string splits to [""] and gives 0f.
                        String[] upload_arr = upload_bb.split("\\s+");
                        String[] total_arr = total_bb.split("\\s+");
                        String[] download_arr = download_bb.split("\\s+");

                        float uploadGB = upload_arr[0].isEmpty() ? 0f : Float.parseFloat(upload_arr[0]);
                        float totalGB = total_arr[0].isEmpty() ? 0f : Float.parseFloat(total_arr[0]);
                        float downloadGb = download_arr[0].isEmpty() ? 0f : Float.parseFloat(download_arr[0]);

                        // Slice order matters: index 0 is upload and index 1 is download, matching
                        // the green then yellow colours set below.
                        pieEntries.add(new PieEntry(uploadGB, 0));
                        pieEntries.add(new PieEntry(downloadGb, 1));
                        units.add("GB");
                        units.add("GB");
                        units.add("GB");
                        // The body runs once per entry, so twice here. Each pass builds a data set
                        // from the whole list and replaces the chart data, so the chart ends with
                        // one data set holding both slices.
                        for (int i = 0; i < pieEntries.size(); i++)

                        {
                            PieDataSet dataSet = new PieDataSet(pieEntries, "Data");

                            PieData pieData = new PieData(dataSet);


                            pieData.setValueTextSize(11f);
                            pieData.setValueTextColor(Color.WHITE);
                            mChart.setData(pieData);
                            mChart.highlightValues(null);
                            mChart.invalidate();
                            mChart.getDescription().setEnabled(false);
                            mChart.animateXY(1400, 1400);
                            mChart.getLegend().setEnabled(false);
                            // The array holds colour resource ids; passing the activity lets the
                            // chart library resolve them to actual colour values.
                            dataSet.setColors(new int[]{R.color.pie_green, R.color.pie_yellow}, getActivity());


                        }
                    } else {
                        hideChartDetails("No data available");
                    }
                }


            } else {
                hideChartDetails("No data available");
            }
        }
    }

    @Override
    public void requestFailed(String errorMessage, int requestCode) {
        // Only the progress dialog and, for request 5034, the base URL and the chart area are
        // touched; other request codes are ignored.
        Common.dismissDialog(getActivity());
        if (requestCode == 5034) {
            if (Common.progressDialog.isShowing()) {
                Common.dismissDialog(getActivity());
            }
            ApiClient.changeApiBaseUrl("https://netmon.example/prod/");
            // A failure shows the same message as an empty result, and the error text goes only to
            // the log.
            hideChartDetails("No data available");
            Log.i(TAG, "requestFailed: " + errorMessage);
        }

    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // The cases are the to-date text, the from-date text and the show button.
        switch (v.getId()) {
            case R.id.payment_details_plan_rate:

                final Calendar toCalendar = Calendar.getInstance();
                int to_year = toCalendar.get(Calendar.YEAR);
                int to_month = toCalendar.get(Calendar.MONTH);
                int to_day = toCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog to_dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The picker month is zero-based, hence the +1. Picking day 9 in picker
                        // month 2 gives end = "year-3-9" and toDate = "9-3-year". end is assigned
                        // before the check, so a rejected date still becomes the end used by later
                        // checks, while the text view keeps its old value.
                        end = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        toDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        // With no start date picked yet, any end date is accepted.
                        if ("na".equalsIgnoreCase(start)) {
                            to_date_tv.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        } else if (checkDates(start, end)) {
                            to_date_tv.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        } else {
                            Toast.makeText(getActivity(), "End date should come after start date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, to_year, to_month, to_day);
                final Calendar maxdate = Calendar.getInstance();
                // The upper limit is the current moment, so future dates cannot be chosen; the
                // same limit is set on the from picker.
                to_dpd.getDatePicker().setMaxDate(maxdate.getTimeInMillis());
                to_dpd.show();
                break;
            case R.id.payment_next_expiry:
                final Calendar fromCalendar = Calendar.getInstance();
                int from_year = fromCalendar.get(Calendar.YEAR);
                int from_month = fromCalendar.get(Calendar.MONTH);
                int from_day = fromCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog from_dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // This follows the to-date scheme: start is in year-month-day form for
                        // checkDates, and fromDate is in day-month-year form for display.
                        start = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        fromDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        // With no end date picked yet, any start date is accepted.
                        if ("na".equalsIgnoreCase(end)) {
                            from_date_tv.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        } else if (checkDates(start, end)) {
                            from_date_tv.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        } else {
                            Toast.makeText(getActivity(), "End date should come after start date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, from_year, from_month, from_day);
                final Calendar calendar = Calendar.getInstance();
                from_dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                from_dpd.show();
                break;
            case R.id.btn_data_usage:
                // Both dates must have been picked, so neither is "na", and start must fall on or
                // before end.
                if (checkDates(start, end)) {
                    if (Common.isConnectedToInternet(getActivity())) {
                        Log.i(TAG, "onClick: " + to_date_tv.getText().toString());
                        // The request sends the day-month-year strings taken from the text views,
                        // not start and end.
                        toDate = to_date_tv.getText().toString();
                        fromDate = from_date_tv.getText().toString();

                        getDataConsumptionReport(operatorID, customerId, fromDate, toDate);
                    } else {
                        Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Enter a valid date range", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The yyyy-MM-dd pattern also parses the unpadded months and days the pickers produce, such as
     * "year-3-9". Input that cannot be parsed, such as "na", throws a ParseException that is
     * caught here, so the method returns false. A start and end on the same day count as a valid
     * range.
     */
    public static boolean checkDates(String d1, String d2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean b = false;
        try {
            if (sdf.parse(d1).before(sdf.parse(d2)) || sdf.parse(d1).equals(sdf.parse(d2))) {
                b = true;//If start date is on or before end date
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return b;
    }

    /**
     * Reverses hideChartDetails by showing the chart, the figure rows and the legend, and hiding
     * the empty view.
     */
    private void showChartDetails() {
        empty_view_tv.setVisibility(View.GONE);
        mChart.setVisibility(View.VISIBLE);
        uploadsLL.setVisibility(View.VISIBLE);
        downloadsLL.setVisibility(View.VISIBLE);
        totalLL.setVisibility(View.VISIBLE);
        legendsRL.setVisibility(View.VISIBLE);
        balanceLL.setVisibility(View.VISIBLE);

    }

    /**
     * The message replaces the chart. It is shown for empty, unlimited, error and failed results
     * alike.
     */
    private void hideChartDetails(String errorMessage) {
        empty_view_tv.setVisibility(View.VISIBLE);
        empty_view_tv.setText(errorMessage);
        mChart.setVisibility(View.GONE);
        uploadsLL.setVisibility(View.GONE);
        downloadsLL.setVisibility(View.GONE);
        totalLL.setVisibility(View.GONE);
        legendsRL.setVisibility(View.GONE);
        balanceLL.setVisibility(View.GONE);

    }


    /**
     * Formats the epoch milliseconds with the default time zone and locale as day, month name,
     * year, time with milliseconds and zone offset, and prints the result rather than returning
     * it.
     */
    void milliSecToDateAndTime(long milliSec) {
        DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z");
        Date result = new Date(milliSec);
        System.out.println(simple.format(result));
    }
}
