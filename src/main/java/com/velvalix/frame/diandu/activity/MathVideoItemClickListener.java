/*
 * Launches PRPlayerActivity for the tapped knowledge video, passing its name and URL along with
 * the list screen's mode.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;
import com.velvalix.frame.diandu.bean.Knowledges;

/**
 * Plays the tapped video, streamed (mode 0) or from the cache (mode 1).
 */
class MathVideoItemClickListener implements ChooseGroupAdapter.OnItemClickListener {
    private final MathVideoListActivity activity;

    MathVideoItemClickListener(MathVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // position indexes activity.knowledges directly, so it must match the adapter's row order.
        Knowledges video = activity.knowledges.get(position);
        PRPlayerActivity.launch(activity, video.getName(), video.getVideoUrl(), activity.mode);
    }
}
