/*
 * Declares only the nested Listener callback; the outer class itself has no fields, methods or
 * layout and serves only as a container for it.
 */
package com.talsavia.jtsmith.ui.exhibitors;

/**
 * Sort choices for the exhibitor list. No screen shows this dialog yet; only its callback exists,
 * which MainActivity implements and hands on to ExhibitorsFragment.doSortingByOption.
 */
public class SortOptionListDialogFragment {

    public interface Listener {
        /**
         * option is a position in the category filter of ExhibitorsFragment.
         */
        void onSortOptionClicked(int option);
    }
}
