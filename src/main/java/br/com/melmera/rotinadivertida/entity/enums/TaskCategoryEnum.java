/*
 * Lists the categories a routine task can belong to. Each one holds a lowercase hyphenated slug
 * and an Android string resource id for its label, and fromSlug turns a slug back into its
 * category. A slug does not always mirror its constant's name, so lookups must pass the slug
 * rather than name().
 */
package br.com.melmera.rotinadivertida.entity.enums;

import br.com.melmera.rotinadivertida.R;

public enum TaskCategoryEnum {
    NUTRITION("nutrition", R.string.task_category_nutrition),
    PHYSICAL_ACTIVITIES("physical-activities", R.string.task_category_physical_activities),
    SLEEP("sleep", R.string.task_category_sleep),
    STUDIES("studies", R.string.task_category_studies),
    HYGIENE("hygiene", R.string.task_category_hygiene),
    SOCIAL_INTERACTION("social-interaction", R.string.task_category_social_interaction),
    LEISURE_AND_ART("leisure-and-art", R.string.task_category_leisure_and_art),
    MEDICATION("medication", R.string.task_category_medication),
    HEALTH_DOCTOR("health-doctor", R.string.task_category_health_doctor),
    HOUSEHOLD_CHORES("household-chores", R.string.task_category_household_chores),
    BEHAVIORAL_THERAPY("behavioral-therapy", R.string.task_category_behavioral_therapy),
    SPEECH_AND_LANGUAGE_THERAPY("speech-and-language-therapy", R.string.task_category_speech_and_language_therapy),
    PHYSICAL_THERAPY("physical-therapy", R.string.task_category_physical_therapy),
    OCCUPATIONAL_THERAPY("occupational-therapy", R.string.task_category_occupational_therapy),
    /**
     * The slug is plural, so fromSlug("social-therapies") finds this constant while
     * "social-therapy" finds nothing.
     */
    SOCIAL_THERAPY("social-therapies", R.string.task_category_social_therapy),
    WORK("work", R.string.task_category_work),
    TRANSPORTATION("transportation", R.string.task_category_transportation),
    OTHER("other", R.string.task_category_other);

    private final String slug;
    private final int stringResId;

    TaskCategoryEnum(String slug, int stringResId) {
        this.slug = slug;
        this.stringResId = stringResId;
    }

    public String getSlug() {
        return slug;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * Walks values() in declaration order and returns the first exact, case-sensitive match.
     * "physical-activities" gives PHYSICAL_ACTIVITIES, but "PHYSICAL_ACTIVITIES" or null gives
     * null, so callers must handle a missing category.
     */
    public static TaskCategoryEnum fromSlug(String slug) {
        for (TaskCategoryEnum category : TaskCategoryEnum.values()) {
            if (category.getSlug().equals(slug)) {
                return category;
            }
        }
        return null;
    }
}
