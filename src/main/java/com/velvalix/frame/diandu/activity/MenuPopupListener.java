/*
 * Applies each change from the menu popup by saving it through SpUtils and copying it into
 * PRViewActivity's fields or ApiConstants. The area toggle also redraws the pages.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.data.settings.ReadSettings;
import com.velvalix.frame.diandu.utils.SpUtils;
import com.velvalix.frame.diandu.view.MenuPopup;

/**
 * The settings chosen are kept in the preferences and take effect at once.
 */
class MenuPopupListener implements MenuPopup.Listener {
    private final PRViewActivity activity;

    MenuPopupListener(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAreaShow(boolean show) {
        SpUtils.putBoolean(activity, "click_read_area_show", show);
        activity.readAreaShow = show;
        // Set before refreshPages, so both copies hold the new value when the pages redraw.
        ReadSettings.areaShow = show;
        activity.refreshPages();
    }

    @Override
    public void onTranslate(boolean show) {
        SpUtils.putBoolean(activity, "click_read_translate", show);
        activity.readTranslate = show;
    }

    @Override
    public void onSpeed(int percent) {
        SpUtils.saveInt(activity, "click_read_speed", percent);
        // The stored percent becomes a rate factor: 150 gives 1.5f and 100 gives 1.0f.
        ApiConstants.playSpeed = percent / 100f;
    }

    @Override
    public void onDismiss() {
        // Re-enables both menu buttons, the regular one and the math one, whichever of them opened
        // the popup.
        activity.ivMenuSetting.setEnabled(true);
        activity.ivMenuSettingMath.setEnabled(true);
    }
}
