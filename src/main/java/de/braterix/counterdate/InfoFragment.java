package de.braterix.counterdate;

/**
 * Holds the interface that the activities hosting the list fragments implement.
 */
public class InfoFragment {

    public interface OnFragmentInteractionListener {
    }
}
