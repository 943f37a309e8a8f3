/*
 * Binds each payment history record to a row showing plan, amount, payment mode, date, transaction
 * id, status, renewal status and bill number. The transaction status decides whether the bill and
 * invoice download controls and the paid amount row are shown. Taps on the two download icons go
 * to OnDownloadIconClickedListener with the row position and a tag that tells which icon was hit.
 * The list passed to the constructor is kept by reference, so its owner must notify the adapter
 * after changing it.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.util.Log;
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

public class PaymentHistoryDetailAdapter
        extends RecyclerView.Adapter<PaymentHistoryDetailAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    private Context context;
    private final OnDownloadIconClickedListener mListener;

    private final ArrayList<PaymentHistoryDetails> docsList;

    /**
     * The listener may be null; the download icons then do nothing when tapped.
     */
    public PaymentHistoryDetailAdapter( ArrayList<PaymentHistoryDetails> dataPlans, OnDownloadIconClickedListener listener) {
        this.docsList = dataPlans;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public PaymentHistoryDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View listItemView = LayoutInflater.from(context).inflate(R.layout.payment_history_listitem,parent,false);
        return new ViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHistoryDetailAdapter.ViewHolder holder, final int position) {

        holder.dataPaln_tv.setText(docsList.get(position).getPlanName());
        // Puts the rupee sign directly before the amount with no space, so an amount of "499"
        // shows as the sign followed by 499.
        holder.planAmount_tv.setText("\u20B9"+docsList.get(position).getAmount());
        Log.i("TEST==","" +"onBindViewHolder: "+docsList.get(position).getPaymentmode());
        holder.paymentMode_tv.setText(docsList.get(position).getPaymentmode());
        holder.paymentDate_tv.setText(docsList.get(position).getDate());


        // The same record is fetched again here for the transaction fields.
        final PaymentHistoryDetails model = docsList.get(position);

        String transId = model.getTransId();
        String transStatus = model.getTransStatus();
        String renewStatus = model.getRenewStatus();
        String expiryDate = model.getExpiryDate();
        String renewDate = model.getRenewDate();
        String billNum = model.getBillNum();


        holder.transId.setText(transId);
        holder.transStatus.setText(transStatus);
        holder.renewStatus.setText(renewStatus);
        holder.billNum.setText(billNum);


        // Download options and paid amount are only shown for completed transactions
        if(!transStatus.equals("failed") && !transStatus.equals("pending")) {
            // The check is exact and case-sensitive, so any status other than the two literal
            // strings counts as completed, for example "success" or "Failed". transStatus must be
            // non-null to reach this branch.
            holder.downloadBill_imgView.setVisibility(View.VISIBLE);
            holder.invoice_imgView.setVisibility(View.VISIBLE);
            holder.download_invoice_tv.setVisibility(View.VISIBLE);
            holder.download_text.setVisibility(View.VISIBLE);
            holder.paidAmount_ll.setVisibility(View.VISIBLE);
        }else{
            // Both branches set every control because recycled holders keep the visibility left by
            // their previous row. Without the else, a failed row reusing a completed row's view
            // would still offer downloads. INVISIBLE keeps the download controls' space so the
            // layout doesn't shift, while GONE collapses the paid amount row.
            holder.downloadBill_imgView.setVisibility(View.INVISIBLE);
            holder.invoice_imgView.setVisibility(View.INVISIBLE);
            holder.download_invoice_tv.setVisibility(View.INVISIBLE);
            holder.download_text.setVisibility(View.INVISIBLE);
            holder.paidAmount_ll.setVisibility(View.GONE);
        }

        // Attached again on every bind, it captures the position at bind time and sends it as a
        // decimal string, so row 3 sends "3". The bill icon passes an empty tag.
        holder.downloadBill_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener !=null) {
                    mListener.onDownloadIconClicked(String.valueOf(position),"");
                }
            }
        });

        // Works the same as the bill icon but passes the tag "invoice", so one callback can tell
        // the two downloads apart.
        holder.invoice_imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener !=null) {
                    mListener.onDownloadIconClicked(String.valueOf(position),"invoice");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return docsList.size();
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView dataPaln_tv;
        private final TextView planAmount_tv;
        private final TextView paymentMode_tv;
        private final TextView paymentDate_tv;
        private final ImageView downloadBill_imgView;
        private final ImageView invoice_imgView;
        private final TextView allText;
        private final TextView download_invoice_tv;
        private final TextView transId;
        private final TextView transStatus;
        private final TextView renewStatus;
        private final TextView billNum;
        private final TextView download_text;
        private final LinearLayout paidAmount_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            dataPaln_tv = itemView.findViewById(R.id.pay_hist_plan_value);
            paidAmount_ll = itemView.findViewById(R.id.pay_hist_plan_amount_ll);
            planAmount_tv = itemView.findViewById(R.id.pay_hist_plan_amount_value);
            paymentMode_tv = itemView.findViewById(R.id.pay_hist_pay_mode_value);
            paymentDate_tv = itemView.findViewById(R.id.payment_date);
            downloadBill_imgView = itemView.findViewById(R.id.download_bill_iv);
            invoice_imgView = itemView.findViewById(R.id.internet_payment_hist_invoice_iv);
            allText = itemView.findViewById(R.id.all_text);
            download_invoice_tv = itemView.findViewById(R.id.download_invoice_text);
            transId = itemView.findViewById(R.id.tran_id_value);
            transStatus = itemView.findViewById(R.id.transStatus_id_value);
            renewStatus = itemView.findViewById(R.id.renewStatus_id_value);
            billNum= itemView.findViewById(R.id.bill_number_value);
            download_text= itemView.findViewById(R.id.download_text);
        }
    }

    /**
     * position is the row index as a string, and textToShow is "" for the bill icon or "invoice"
     * for the invoice icon.
     */
    public interface OnDownloadIconClickedListener {

        void onDownloadIconClicked(String position, String textToShow);


    }
}
