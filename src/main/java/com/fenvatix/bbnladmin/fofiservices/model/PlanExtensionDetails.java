package com.fenvatix.bbnladmin.fofiservices.model;

import java.util.ArrayList;

/**
 * Body of a plan extension options response: the offered periods and the allowed range of days
 * (min and max as text).
 */
public class PlanExtensionDetails {
    /**
     * The offered periods keep the server's order, and only the label of each is kept.
     */
    private ArrayList<planDetails> periods;
    private DaysRange days_range;

    public ArrayList<planDetails> getPeriods() {
        return periods;
    }

    public DaysRange getDays_range() {
        return days_range;
    }

    /**
     * One offered extension period; only its label is shown.
     */
    public static class planDetails {
        private String label;

        public String getLabel() {
            return label;
        }
    }

    /**
     * Smallest and largest number of days the seek bar allows, as text.
     */
    public static class DaysRange {
        /**
         * Both bounds are text, so a caller must parse them into numbers before setting the seek
         * bar's range.
         */
        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
