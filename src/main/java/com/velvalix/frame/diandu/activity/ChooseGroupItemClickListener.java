/*
 * Opens the evaluation screen for the group that was tapped. It passes along the book, chapter and
 * page details the chooser received.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;

import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;

/**
 * Opens the evaluation of the tapped group, with the book, chapter and page passed on.
 */
class ChooseGroupItemClickListener implements ChooseGroupAdapter.OnItemClickListener {
    private final ChooseGroupActivity activity;

    ChooseGroupItemClickListener(ChooseGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        // The position indexes the chooser's group list, so the adapter must show the groups in
        // that order.
        intent.putExtra("groupsBean", activity.groups.get(position));
        // Both page values are forwarded as received, the zero-based index and the page number one
        // higher.
        intent.putExtra("currentPage", activity.currentPage);
        intent.putExtra("page", activity.page);
        intent.putExtra("chapter_id", activity.chapterId);
        intent.putExtra("book_ID", activity.bookId);
        intent.putExtra("book_info", activity.bookInfo);
        activity.startActivity(intent);
    }
}
