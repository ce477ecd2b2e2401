package com.velvalix.frame.diandu;

import com.velvalix.frame.diandu.bean.PageItem;
import com.velvalix.frame.pdf.PdfManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the open book for the preview strip, numbered from the first lesson page.
 */
public class PageBuilder {

    public static List<PageItem> build(String sentenceFile, int lessonIndex, String audioUrl, int duration) {
        List<PageItem> pages = new ArrayList<>();
        if (PdfManager.getInstance().getDocument() == null) return pages;
        int count = PdfManager.getInstance().getDocument().getPageCount();
        for (int i = 0; i < count; i++) {
            pages.add(new PageItem(i, i < lessonIndex ? "封" + (i + 1) : String.valueOf(i - lessonIndex + 1)));
        }
        return pages;
    }
}
