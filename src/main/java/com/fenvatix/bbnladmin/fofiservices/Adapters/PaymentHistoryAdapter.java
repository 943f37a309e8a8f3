/*
 * Lists payment records, one row per entry in the date list, each showing plan, amount, payment
 * mode, transaction id and status, renewal status and bill number. Binding looks up the row's date
 * in the map of records per date to show how many bills share that date. It also hides the bill
 * and invoice download controls for failed or pending payments. Taps on the two icons report the
 * row position and a flag to the listener, and a tap on the date reports the date string, so the
 * caller decides what to download or open.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.PaymentHistoryDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder>{

    //Activity context.
    private Context context;
    //List of unique dates.
    private final ArrayList<PaymentHistoryDetails> docsList;
    //Listener object
    private final OnDownloadIconClickedListener mListener;
    //Map object holds the data corresponding to the particular date.
    private LinkedHashMap<String, ArrayList<PaymentHistoryDetails>> mapDetails;

    /**
     * Both collections are kept by reference, not copied; every date in dateslist is expected to
     * be a key of mapDetails.
     */
    public PaymentHistoryAdapter(ArrayList<PaymentHistoryDetails> dateslist, LinkedHashMap<String, ArrayList<PaymentHistoryDetails>> mapDetails,
                                OnDownloadIconClickedListener listener) {
        docsList = dateslist;
        mListener = listener;
        this.mapDetails = mapDetails;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent here because the constructor receives none.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.payment_history_mainlistitem, parent,false);
        return new ViewHolder(view);
    }

    /**
     * The row's date must be a key in mapDetails; otherwise get returns null and the size call
     * throws. The resulting count is how many records share that date.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        //Get the count of particular date from the map object.
        int count = mapDetails.get(docsList.get(position).getDate()).size();

        /*Set data to all the corousponding views.*/
        holder.dataPaln_tv.setText(docsList.get(position).getPlanName());
        holder.planAmount_tv.setText("\u20B9"+docsList.get(position).getAmount());
        holder.paymentMode_tv.setText(docsList.get(position).getPaymentmode());
        // With a count of 3 the date view reads "3 more bills on " followed by the date; with a
        // count of 1 it shows only the date. For a date mapped to an empty list, neither branch
        // sets the text.
        if(count > 1){
            holder.paymentDate_tv.setText(count + " more bills on "+docsList.get(position).getDate());
        }
        if(count == 1){
            holder.paymentDate_tv.setText(docsList.get(position).getDate());
        }

        //Transaction details of this row.
        PaymentHistoryDetails paymentHistoryDetails = docsList.get(position);
        String txnid = paymentHistoryDetails.getTransId();
        String status = paymentHistoryDetails.getTransStatus();
        String renewStatus = paymentHistoryDetails.getRenewStatus();
        String expiryDate = paymentHistoryDetails.getExpiryDate();
        String renewDate = paymentHistoryDetails.getRenewDate();
        String billNum = paymentHistoryDetails.getBillNum();

        //Set all data to respective views.
        holder.transId.setText(txnid);
        holder.transStatus.setText(status);
        holder.renewStatus.setText(renewStatus);
        holder.billNum.setText(billNum);

        /*if status of transaction is 'failed' or 'pending' then hide invoice & download icons. */
        if(status.equals("failed") || status.equals("pending")){
            // INVISIBLE keeps the space of the icons and their labels in the layout, while the
            // paid-amount block below is set GONE and takes no space.
            holder.downloadBill_imgView.setVisibility(View.INVISIBLE);
            holder.invoice_imgView.setVisibility(View.INVISIBLE);
            holder.download_text.setVisibility(View.INVISIBLE);
            holder.invoice_tv.setVisibility(View.INVISIBLE);
            holder.paidAmount_ll.setVisibility(View.GONE);
        }else{
            // Every view is made visible again because holders are reused; a holder last bound to
            // a failed row would otherwise keep its controls hidden.
            holder.downloadBill_imgView.setVisibility(View.VISIBLE);
            holder.invoice_imgView.setVisibility(View.VISIBLE);
            holder.invoice_tv.setVisibility(View.VISIBLE);
            holder.download_text.setVisibility(View.VISIBLE);
            holder.paidAmount_ll.setVisibility(View.VISIBLE);
        }

        // onclick listener of download icon.
        holder.downloadBill_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing.
                if(null != mListener) {
                    // Notify the listener.
                    mListener.onDownloadIconClicked(String.valueOf(position),"");
                }
            }
        });

        // onclick listener of invoice download icon.
        holder.invoice_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "invoice" flag is what separates this tap from the bill icon, which sends an
                // empty flag.
                if(null != mListener) {
                    // Notify the listener.
                    mListener.onDownloadIconClicked(String.valueOf(position),"invoice");
                }
            }
        });

        // onclick listener of payment date row item.
        holder.paymentDate_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the row's date as seen at bind time, the same key used for the count
                // above.
                if(null != mListener) {
                    // Notify the listener with the date of this row.
                    String currentDate = docsList.get(position).getDate();
                    mListener.onClickDate(currentDate);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per entry in the date list, not per record in the map; the other records of a
        // date show up here only in the count.
        return docsList.size();
    }

    /**
     * Holds the views found once per inflated row, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        //All views of the view holder.
        private final TextView dataPaln_tv, planAmount_tv, paymentMode_tv, paymentDate_tv, allText, download_text,
                                invoice_tv, transId, transStatus, renewStatus, billNum;
        private final LinearLayout paidAmount_ll;
        private final ImageView invoice_imgView, downloadBill_imgView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            /*Init all views with view IDs.*/
            dataPaln_tv = itemView.findViewById(R.id.pay_hist_plan_value);
            paidAmount_ll = itemView.findViewById(R.id.pay_hist_plan_amount_ll);
            planAmount_tv = itemView.findViewById(R.id.pay_hist_plan_amount_value);
            paymentMode_tv = itemView.findViewById(R.id.pay_hist_pay_mode_value);
            paymentDate_tv = itemView.findViewById(R.id.payment_date);
            downloadBill_imgView = itemView.findViewById(R.id.download_bill_iv);
            invoice_imgView = itemView.findViewById(R.id.download_invoice_iv);
            allText = itemView.findViewById(R.id.all_text);
            invoice_tv = itemView.findViewById(R.id.invoice_textview);
            transId = itemView.findViewById(R.id.tran_id_value);
            transStatus = itemView.findViewById(R.id.transStatus_id_value);
            renewStatus = itemView.findViewById(R.id.renewStatus_id_value);
            billNum = itemView.findViewById(R.id.bill_number_value);
            download_text = itemView.findViewById(R.id.download_text);
        }
    }

    /* OnDownloadIconClickedListener interface*/
    public interface OnDownloadIconClickedListener{
        /**
         * pos is the adapter position as a decimal string; invoiceFlag is "invoice" for the
         * invoice icon and empty for the bill icon.
         */
        void onDownloadIconClicked(String pos, String invoiceFlag);
        void onClickDate(String currentDate);
    }
}
