package br.com.melmera.rotinadivertida.view.home.tasks;

import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.RoutineTask;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;

/**
 * Callbacks from routine and task views to the screen that hosts them.
 */
public interface IRoutineViewListener {
    /**
     * isTaskEvent marks a feeling asked for after a task; such a call is skipped when feelings
     * are turned off in settings.
     */
    void showModalFeeling(TextToSpeechCustom textToSpeech, Routine routine, RoutineTask task, boolean isTaskEvent);
    void updateCountPoints(Routine routine, int points);
    void configViewPager();
    void updateDependentProgress(String doneDate);
    void openSwitchDependent();
    void openSelectRoutine();
    void openDependentProgress();
}
