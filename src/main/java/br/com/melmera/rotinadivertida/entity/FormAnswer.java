/*
 * Holds one answer as read-only data. Every member is a getter, so its values come only from
 * whatever writes the fields directly.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An answer to a form, listed in DataResponse.answers.
 */
public class FormAnswer implements Serializable {

    private int id;
    private String title;
    private String subtitle;
    private String summary;
    private String createdAt;
    /**
     * Starts as an empty ArrayList, so a new FormAnswer has entries to loop over even when none
     * were given. getEntries returns this same list, not a copy, so adding to the result changes
     * the answer.
     */
    private List<Entry> entries = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * One answered question: its label, the value given and a short icon text.
     */
    public static class Entry implements Serializable {

        private String icon;
        private String label;
        private String value;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
