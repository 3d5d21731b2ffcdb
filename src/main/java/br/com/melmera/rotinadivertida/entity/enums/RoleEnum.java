/*
 * Pairs each account role with a text slug and an Android string resource id for its display
 * label, and maps a slug back to its role. Every slug here is the same as its constant's name.
 */
package br.com.melmera.rotinadivertida.entity.enums;

import br.com.melmera.rotinadivertida.R;

public enum RoleEnum {
    ROLE_ADMIN("ROLE_ADMIN", R.string.role_admin),
    ROLE_ORGANIZATION("ROLE_ORGANIZATION", R.string.role_organization),
    ROLE_BRANCH("ROLE_BRANCH", R.string.role_branch),
    ROLE_PROFESSIONAL("ROLE_PROFESSIONAL", R.string.role_professional),
    ROLE_PARENT("ROLE_PARENT", R.string.role_parent),
    ROLE_USER("ROLE_USER", R.string.role_user);

    private final String slug;
    private final int stringResId;

    RoleEnum(String slug, int stringResId) {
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
     * Scans the constants in declaration order and compares case-sensitively. "role_admin" or a
     * null slug matches nothing and returns null.
     */
    public static RoleEnum fromSlug(String slug) {
        for (RoleEnum role : RoleEnum.values()) {
            if (role.getSlug().equals(slug)) {
                return role;
            }
        }
        return null;
    }
}
