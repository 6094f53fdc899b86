package de.braterix.counterdate.model;

import java.sql.Timestamp;

/**
 * A named counter. content and datum are the value and date of its last entry.
 */
public class Counter {
    private String id;
    private String title;
    private String content;
    private Timestamp datum;
    private String color;

    public Counter() {
    }

    public Counter(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Timestamp getDatum() {
        return datum;
    }

    public void setDatum(Timestamp datum) {
        this.datum = datum;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The list passes a row's toString() on as the counter's title.
     */
    @Override
    public String toString() {
        return title;
    }
}
