package com.fenvatix.bbnladmin.fofiservices.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment whose own child back stack is popped before the activity's Back runs.
 */
public class BackStackFragment extends Fragment {

    /** Gives each visible BackStackFragment of the manager a chance to pop; true if one did. */
    public static boolean handleBackPressed(FragmentManager fm) {
        // Children are asked before this manager's own back stack is popped, so the deepest
        // visible BackStackFragment pops first.
        for (Fragment fragment : fm.getFragments()) {
            // Hidden fragments are skipped, so a tab that is out of sight keeps its stack.
            if (fragment instanceof BackStackFragment && fragment.isVisible()
                    && ((BackStackFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        // False lets the caller go on with the activity's normal Back.
        return false;
    }

    /**
     * A nested stack is tried first, then this fragment's own child stack; false only when both
     * are empty.
     */
    protected boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        if (handleBackPressed(fm)) {
            return true;
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
