package br.com.melmera.rotinadivertida.entity;

/**
 * A language the app can be shown in: its locale key, its name and its flag.
 */
public class Language {

    private String id;
    private String name;
    private int icon;

    public Language() {
    }

    public Language(String id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Drawable resource of the flag.
     */
    public int getIcon() {
        return icon;
    }
}
