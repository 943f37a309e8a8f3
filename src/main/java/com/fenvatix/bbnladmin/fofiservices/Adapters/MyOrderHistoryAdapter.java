/*
 * Shows a list of past orders as cards in a RecyclerView. onCreateViewHolder inflates one row
 * layout, the ViewHolder looks its views up once, and onBindViewHolder fills them from the order
 * at that position. The adapter keeps the caller's list itself rather than a copy, so getItemCount
 * and every bind read it live, and the caller must notify the adapter after changing it. A tap on
 * a card copies the order's fields into a new OrderDetails and hands it, with the row position, to
 * the listener given at construction.
 */
package com.fenvatix.bbnladmin.fofiservices.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.bbnladmin.fofiservices.R;
import com.fenvatix.bbnladmin.fofiservices.model.OrderDetails;

import java.util.ArrayList;

public class MyOrderHistoryAdapter extends RecyclerView.Adapter<MyOrderHistoryAdapter.ViewHolder>{

    Context context;
    ArrayList<OrderDetails> orderDetailsList;
    /**
     * Called on every card tap without a null check, so a listener must be supplied.
     */
    orderSelectListener listener;

    public MyOrderHistoryAdapter(Context context, ArrayList<OrderDetails> orderDetailsList, orderSelectListener listener) {
        this.context = context;
        this.orderDetailsList = orderDetailsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyOrderHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_rowitem, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.orderId_tv.setText(orderDetailsList.get(position).getOrdernumber());
        holder.orderAmount_tv.setText("\u20B9"+orderDetailsList.get(position).getTotalamount());
        holder.paymentMode_tv.setText(orderDetailsList.get(position).getOrderdate());
        String status = orderDetailsList.get(position).getTxnstatus();
        // Guards the substrings below: for an empty status substring(0, 1) would throw, so the
        // status view is simply not updated.
        if(status.length() > 0) {
            // Upper-cases the first letter and lower-cases the rest, so "SUCCESS" and "success"
            // both show as "Success".
            String finalStatus = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
            holder.transactionStatus_tv.setText(finalStatus);
        }
        holder.ordersCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh object carrying only these eight fields is passed instead of the list
                // element, so changes the listener makes to it do not reach the adapter's list.
                OrderDetails orderDetails = new OrderDetails();
                orderDetails.setTxnstatus(orderDetailsList.get(position).getTxnstatus());
                orderDetails.setOrdernumber(orderDetailsList.get(position).getOrdernumber());
                orderDetails.setOrderdate(orderDetailsList.get(position).getOrderdate());
                orderDetails.setTotalamount(orderDetailsList.get(position).getTotalamount());
                orderDetails.setTaxamount(orderDetailsList.get(position).getTaxamount());
                orderDetails.setDiscountamount(orderDetailsList.get(position).getDiscountamount());
                orderDetails.setOthercharges(orderDetailsList.get(position).getOthercharges());
                orderDetails.setPaymentmode(orderDetailsList.get(position).getPaymentmode());

                // The position is the one captured when the row was bound.
                listener.onOrderSelected(position,orderDetails);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderDetailsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView orderId_tv, orderAmount_tv, paymentMode_tv, transactionStatus_tv;
        private final CardView ordersCardView;
        private final ImageView viewOrderDetails_iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            orderId_tv = itemView.findViewById(R.id.order_id);
            orderAmount_tv = itemView.findViewById(R.id.order_amt);
            paymentMode_tv = itemView.findViewById(R.id.payment_mode);
            transactionStatus_tv = itemView.findViewById(R.id.transaction_status_value);
            ordersCardView = itemView.findViewById(R.id.order_cardview);
            viewOrderDetails_iv = itemView.findViewById(R.id.arrow_show_order_details);
        }
    }

    /**
     * Callback for card taps; position is the adapter row and orderDetails is the copy built in
     * onBindViewHolder.
     */
    public interface orderSelectListener{
        void onOrderSelected(int position, OrderDetails orderDetails);
    }
}
