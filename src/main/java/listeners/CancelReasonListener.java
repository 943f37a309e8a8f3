package listeners;

import datamodels.CancellationReasonModel;

/** Told which cancellation reason the user tapped. */
public interface CancelReasonListener {
    /**
     * model is the tapped row; position is its index in the list.
     */
    void selectReason(CancellationReasonModel model, boolean flag, int position);
}
