package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.guide.HoleOptions;

/**
 * A guide step over a menu button was tapped: the guide goes on.
 */
class CatalogHoleListener implements HoleOptions.Listener {

    CatalogHoleListener(PRViewActivity activity) {
    }

    @Override
    public void onHoleClick() {
    }
}
