package de.braterix.counterdate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The counters the list shows, handed to the navigation menu.
 */
public class AllCounter {
    private List<Counter> counterList = new ArrayList<>();

    public void setCounterList(List<Counter> counterList) {
        this.counterList = counterList;
    }

    public int size() {
        return counterList.size();
    }
}
