/*
 * Lists chapters by name through TitleAdapter. setData only swaps the list, so callers must call
 * refresh afterwards for the RecyclerView to redraw.
 */
package com.velvalix.frame.diandu.adapter;

import android.content.Context;

import com.velvalix.frame.diandu.bean.Chapter;

import java.util.List;

/**
 * The book's chapters by name.
 */
public class CatalogAdapter extends TitleAdapter<Chapter> {

    public CatalogAdapter(Context context) {
        super(context);
    }

    public void setData(List<Chapter> chapters) {
        items = chapters;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    String title(Chapter chapter) {
        return chapter.getChapterName();
    }
}
