/*
 * Holds only string constants: two push parameter names, three push type values, and two further
 * type values for task completion and feeling selection.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

public class PushUtil {

    public static final String PUSH_PARAM_ENTITY_TYPE = "entityType";
    public static final String PUSH_PARAM_ENTITY_LINK = "entityLink";

    public static final String PUSH_TYPE_DEFAULT = "TYPE_DEFAULT";
    public static final String PUSH_TYPE_PRICE = "TYPE_PRICE";
    public static final String PUSH_TYPE_LINK = "TYPE_LINK";

    public static final String TYPE_TASK_COMPLETE = "TYPE_TASK_COMPLETE";
    public static final String TYPE_FEELING_SELECTED = "TYPE_FEELING_SELECTED";
}
