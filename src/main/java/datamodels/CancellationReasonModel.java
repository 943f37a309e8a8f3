package datamodels;

/**
 * One row of the cancellation-reason list: its position, its text and whether it is the chosen one.
 */
public class CancellationReasonModel {
    private int id;
    private String reason;
    private boolean selected_flag;

    public CancellationReasonModel(int id, String reason, boolean selected_flag) {
        this.id = id;
        this.reason = reason;
        this.selected_flag = selected_flag;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelected_flag() {
        return selected_flag;
    }

    /**
     * Changes only this row. Clearing the other rows' flags is left to whoever calls this.
     */
    public void setSelected_flag(boolean selected_flag) {
        this.selected_flag = selected_flag;
    }
}
