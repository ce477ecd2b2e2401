package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;

/**
 * A page picked in the preview strip: the reader goes to it.
 */
class PreviewItemListener implements ChooseGroupAdapter.OnItemClickListener {
    private final PRViewActivity activity;

    PreviewItemListener(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.scrollToPage(position);
    }
}
