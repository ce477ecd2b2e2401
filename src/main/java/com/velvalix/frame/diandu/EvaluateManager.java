/*
 * Picks the evaluation screen from the number of groups and passes the book, chapter and page
 * details to it as intent extras.
 */
package com.velvalix.frame.diandu;

import android.content.Context;
import android.content.Intent;

import com.velvalix.frame.diandu.activity.ChooseGroupActivity;
import com.velvalix.frame.diandu.activity.GuideReadActivity;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.config.ApiConstants;

import java.util.ArrayList;

/**
 * Opens a page's evaluation: the intro of its one group, or the choice of its groups.
 */
public class EvaluateManager {
    /**
     * Built when the class loads, so every caller shares this one stateless instance.
     */
    private static final EvaluateManager INSTANCE = new EvaluateManager();

    public static EvaluateManager getInstance() {
        return INSTANCE;
    }

    public void startEvaluate(Context context, String bookTitle, int pageIndex, String chapterId, String chapterName,
                              ArrayList<EvaluateGroup> groups) {
        // Exactly one group goes straight to its intro. Zero groups or two or more open the group
        // chooser.
        Intent intent = new Intent(context, groups.size() == 1 ? GuideReadActivity.class : ChooseGroupActivity.class);
        intent.putParcelableArrayListExtra("groups", groups);
        intent.putExtra("book_info", bookTitle);
        intent.putExtra("book_ID", ApiConstants.bookId);
        intent.putExtra("currentPage", pageIndex);
        // The "currentPage" extra keeps the zero-based index, while "page" is one higher for
        // display. For example, index 4 is sent as page 5.
        intent.putExtra("page", pageIndex + 1);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapter_name", chapterName);
        context.startActivity(intent);
    }
}
