/*
 * Keeps the one checked plan as an index in selected, which starts at -1 so no plan is checked.
 * Binding writes each plan's description, monthly amount, tenure and interest into the row's radio
 * button and checks only the row at selected. A tap moves selected, redraws every row so the old
 * check clears, then tells the listener if one is set.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.payment.kit.R;

import datamodels.EmiPlansModel;

import java.util.List;

import listeners.EmiPlanListener;

/** A bank's EMI plans as a single-choice list; a tap marks the plan and tells the listener. */
public class EmiPlansAdapter extends RecyclerView.Adapter<EmiPlansAdapter.PlanViewHolder> {
    private final List<EmiPlansModel> plans;
    private final Context context;
    private EmiPlanListener emiPlanListener;
    /**
     * -1 means no plan has been chosen, since no row position matches it.
     */
    private int selected = -1;

    public EmiPlansAdapter(List<EmiPlansModel> plans, Context context) {
        this.plans = plans;
        this.context = context;
    }

    public void setEmiPlanListener(EmiPlanListener emiPlanListener) {
        this.emiPlanListener = emiPlanListener;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pwe_item_emi_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, int position) {
        final EmiPlansModel plan = plans.get(position);
        String rupees = context.getString(R.string.rupees);
        // Tenure is cast to int, so a tenure of 6.0 prints as 6 months. Amount and interest print
        // as they are, each after the rupees string.
        holder.plan.setText(plan.getEmi_desc() + "\n" + rupees + " " + plan.getEmi_amount() + " x " + (int) plan.getEmi_tenure()
                + " months, interest " + rupees + " " + plan.getEmi_interest());
        holder.plan.setChecked(position == selected);
        holder.plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at tap time rather than the bound position, which may be
                // stale after the list changes.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (emiPlanListener != null) {
                    emiPlanListener.selectPlan(plan, selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final RadioButton plan;

        PlanViewHolder(View itemView) {
            super(itemView);
            plan = (RadioButton) itemView.findViewById(R.id.pwe_radio_emi_plan);
        }
    }
}
