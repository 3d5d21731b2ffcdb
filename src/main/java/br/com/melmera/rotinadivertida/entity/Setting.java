/*
 * Describes one row of a settings list: an id, an icon and a label, plus optionally a value text,
 * a right-side icon, a text color or a checked state. Each constructor fills one combination and
 * leaves the rest null, or false for the two flags.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

public class Setting implements Serializable {

    /**
     * These are Integer fields, so an unset one reads as null rather than 0.
     */
    private Integer id;
    private Integer icon;
    private String label;
    private String value;
    private Integer iconRight;
    private Integer colorText;

    /**
     * isBoolean marks a row whose state lives in isChecked; only the last constructor sets them.
     */
    private boolean isBoolean;
    private boolean isChecked;

    public Setting(Integer id, Integer icon, String label) {
        this.id = id;
        this.icon = icon;
        this.label = label;
    }

    public Setting(Integer id, Integer icon, String label, String value) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
    }

    public Setting(Integer id, Integer icon, String label, String value, Integer iconRight) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.iconRight = iconRight;
    }

    /**
     * colorText arrives as an int and is boxed into the Integer field; this is the only
     * constructor that sets a color.
     */
    public Setting(Integer id, Integer icon, String label, String value, Integer iconRight, int colorText) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.iconRight = iconRight;
        this.colorText = colorText;
    }

    /**
     * Differs from the four-argument value constructor only by the type of the fourth parameter:
     * an Integer picks this one and a String the other, while a bare null there would be
     * ambiguous.
     */
    public Setting(Integer id, Integer icon, String label, Integer iconRight) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.iconRight = iconRight;
    }

    public Setting(Integer id, Integer icon, String label, boolean isBoolean, boolean isChecked) {
        this.id = id;
        this.icon = icon;
        this.label = label;
        this.isBoolean = isBoolean;
        this.isChecked = isChecked;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        isBoolean = aBoolean;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Integer getIconRight() {
        return iconRight;
    }

    public void setIconRight(Integer iconRight) {
        this.iconRight = iconRight;
    }

    public Integer getColorText() {
        return colorText;
    }

    public void setColorText(Integer colorText) {
        this.colorText = colorText;
    }
}
