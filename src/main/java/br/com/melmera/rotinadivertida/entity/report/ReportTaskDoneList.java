package br.com.melmera.rotinadivertida.entity.report;

import android.content.Context;

import br.com.melmera.rotinadivertida.helpers.utils.Translate;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import java.io.Serializable;

/**
 * How many times one task was done in a period.
 */
public class ReportTaskDoneList implements Serializable {

    private int taskId;
    private String taskName;
    private boolean readonly;
    private int total;

    /**
     * A readonly task is named in the app's language; a user's task keeps its own name.
     */
    public String getTaskName(Context context) {
        if (this.readonly) {
            String translated = Translate.getTask(context, this.taskId);
            if (!Util.isNullOrEmpty(translated)) {
                return translated;
            }
        }
        return taskName;
    }

    public int getTotal() {
        return total;
    }
}
