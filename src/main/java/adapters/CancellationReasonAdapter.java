/*
 * Shows each reason as a radio button whose check mirrors the model's selected flag, and the
 * adapter never changes that flag itself. A tap only forwards the model and the row's current
 * position to the listener set through setCancelReasonListener. That listener must update the
 * flags and redraw for the check to move, so without a listener taps change nothing.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.payment.kit.R;

import datamodels.CancellationReasonModel;

import java.util.List;

import listeners.CancelReasonListener;

/**
 * The cancellation reasons as a single-choice list; a tap tells the listener, which marks the
 * chosen row and redraws.
 */
public class CancellationReasonAdapter extends RecyclerView.Adapter<CancellationReasonAdapter.ReasonViewHolder> {
    private final List<CancellationReasonModel> reasons;
    /**
     * Null until setCancelReasonListener is called, so taps before then are ignored.
     */
    private CancelReasonListener cancelReasonListener;

    public CancellationReasonAdapter(List<CancellationReasonModel> reasons, Context context, AppCompatActivity activity) {
        this.reasons = reasons;
    }

    public void setCancelReasonListener(CancelReasonListener cancelReasonListener) {
        this.cancelReasonListener = cancelReasonListener;
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pwe_item_cancel_reason, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReasonViewHolder holder, int position) {
        final CancellationReasonModel model = reasons.get(position);
        holder.reason.setText(model.getReason());
        // Rows are recycled, so the check is set from the model on every bind rather than left
        // over from a previous reason.
        holder.reason.setChecked(model.isSelected_flag());
        holder.reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelReasonListener != null) {
                    // getAdapterPosition gives the row's position at tap time, which can differ
                    // from the bound position after the list changes. The second argument is
                    // always true.
                    cancelReasonListener.selectReason(model, true, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {
        final RadioButton reason;

        ReasonViewHolder(View itemView) {
            super(itemView);
            reason = (RadioButton) itemView.findViewById(R.id.pwe_radio_cancel_reason);
        }
    }
}
