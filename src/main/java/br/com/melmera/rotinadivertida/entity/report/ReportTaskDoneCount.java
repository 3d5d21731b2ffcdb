package br.com.melmera.rotinadivertida.entity.report;

import java.io.Serializable;

/**
 * How many tasks were done on one day.
 */
public class ReportTaskDoneCount implements Serializable {

    /**
     * yyyy-MM-dd
     */
    private String date;
    private int tasks;

    public String getDate() {
        return date;
    }

    public int getTasks() {
        return tasks;
    }
}
