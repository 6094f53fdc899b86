/*
 * Holds one entry of a counter: its id, the id of its counter, its value kept as a string, and its
 * date as a Timestamp. The constructor sets only the counter id and the value. The id and date are
 * filled in later through the setters.
 */
package de.braterix.counterdate.model;

import java.sql.Timestamp;

/**
 * One numbered, dated entry of a counter.
 */
public class Content {
    private String id;
    private String counterId;
    private String value;
    /**
     * Null until setDatum is called.
     */
    private Timestamp datum;

    public Content(String counterId, String value) {
        this.counterId = counterId;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCounterId(String counterId) {
        this.counterId = counterId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Timestamp getDatum() {
        return datum;
    }

    public void setDatum(Timestamp datum) {
        this.datum = datum;
    }

    /**
     * The entry list shows and passes on an entry's value.
     */
    @Override
    public String toString() {
        return value;
    }
}
