package listeners;

import datamodels.EmiPlansModel;

/** Told which EMI plan the user picked. */
public interface EmiPlanListener {
    /**
     * model carries the picked plan's id and amounts; position is its row.
     */
    void selectPlan(EmiPlansModel model, int position);
}
