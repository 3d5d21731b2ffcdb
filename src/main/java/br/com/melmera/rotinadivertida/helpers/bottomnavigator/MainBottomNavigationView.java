/*
 * A BottomNavigationView that inflates the home menu in each constructor and turns item selections
 * into four optional Runnable callbacks, one per menu id. Callers install the callbacks through
 * the setters, and the selection listener looks them up at tap time. It also shows or removes a
 * numeric badge on the settings item.
 */
package br.com.melmera.rotinadivertida.helpers.bottomnavigator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainBottomNavigationView extends BottomNavigationView {

    public MainBottomNavigationView(@NonNull Context context) {
        super(context);
        init();
    }

    public MainBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflate the menu
        this.inflateMenu(R.menu.bottom_nav_home);

        // Every path returns true, so the tapped item is always shown as selected even when its
        // Runnable is null; the manager restores the highlight itself when needed.
        setOnItemSelectedListener(menuItem -> {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.nav_routine) {
                if (onMenuRoutineSelected != null) {
                    onMenuRoutineSelected.run();
                    return true;
                }
            }
            if (itemId == R.id.nav_rewards) {
                if (onMenuRewardsSelected != null) {
                    onMenuRewardsSelected.run();
                    return true;
                }
            }
            if (itemId == R.id.nav_pecs) {
                if (onMenuPECSSelected != null) {
                    onMenuPECSSelected.run();
                    return true;
                }
            }
            // Settings has no early return, but it reaches the same final return true as the other
            // branches.
            if (itemId == R.id.nav_settings) {
                if (onMenuSettingsSelected != null) {
                    onMenuSettingsSelected.run();
                }
            }
            return true;
        });
    }

    /**
     * Updates the badge of the settings menu item, removing it when the count is not positive.
     *
     * @param badgeCount - The number to show in the badge
     */
    public void updateBadge(int badgeCount) {
        // Zero or a negative count removes the badge entirely. With at most 3 characters the
        // material badge shows counts up to 99 and larger ones as "99+"; e.g. 5 shows "5" and 150
        // shows "99+".
        if (badgeCount > 0) {
            BadgeDrawable badgeDrawable = this.getOrCreateBadge(R.id.nav_settings);
            badgeDrawable.setMaxCharacterCount(3);
            // Shifts the badge down from its default position; the fixed red and white colors are
            // re-applied on every update.
            badgeDrawable.setVerticalOffset(10);
            badgeDrawable.setNumber(badgeCount);
            badgeDrawable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
            badgeDrawable.setBadgeTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            this.removeBadge(R.id.nav_settings);
        }
    }

    public void setOnMenuRoutineSelectedListener(Runnable onMenuRoutineSelected) {
        this.onMenuRoutineSelected = onMenuRoutineSelected;
    }

    public void setOnMenuRewardsSelectedListener(Runnable onMenuRewardsSelected) {
        this.onMenuRewardsSelected = onMenuRewardsSelected;
    }

    public void setOnMenuPECSSelectedListener(Runnable onMenuPECSSelected) {
        this.onMenuPECSSelected = onMenuPECSSelected;
    }

    public void setOnMenuSettingsSelectedListener(Runnable onMenuSettingsSelected) {
        this.onMenuSettingsSelected = onMenuSettingsSelected;
    }

    /**
     * Null until set; while a callback is null, a tap on its item only changes the selection.
     */
    private Runnable onMenuRoutineSelected;
    private Runnable onMenuRewardsSelected;
    private Runnable onMenuPECSSelected;
    private Runnable onMenuSettingsSelected;
}
