package com.velvalix.frame.diandu.utils;

import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.Chapter;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.KnowledgeItem;
import com.velvalix.frame.diandu.bean.Knowledges;
import com.velvalix.frame.diandu.bean.Lesson;
import com.velvalix.frame.diandu.config.ApiConstants;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Look-ups in the open book's data by page (0 the first).
 */
public class BookUtils {
    /** The lessons of the open book, and the page of each evaluation group. */
    public static List<Lesson> lessons = new ArrayList<>();
    public static final Map<EvaluateGroup, Integer> groupPages = new IdentityHashMap<>();

    public static boolean isMath(BookList.TextbooksBean book) {
        return book.getSubject() != null && (book.getSubject().contains("数学") || book.getSubject().equalsIgnoreCase("math"));
    }

    public static Lesson findLesson(int page) {
        for (Lesson lesson : lessons) {
            if (lesson.contains(page)) return lesson;
        }
        return null;
    }

    /** The chapter the page is in: the last one starting on it or before. */
    public static Chapter findChapter(List<Chapter> chapters, int page) {
        Chapter found = null;
        if (chapters == null) return null;
        for (Chapter chapter : chapters) {
            if (chapter.getPage() <= page) found = chapter;
        }
        return found;
    }

    /** The groups on pages min to max. */
    public static ArrayList<EvaluateGroup> filterEvaluate(List<EvaluateGroup> groups, int min, int max) {
        ArrayList<EvaluateGroup> found = new ArrayList<>();
        for (EvaluateGroup group : groups) {
            Integer page = groupPages.get(group);
            if (page != null && page >= min && page <= max) found.add(group);
        }
        return found;
    }

    public static List<Knowledges> findKnowledges(int page) {
        for (KnowledgeItem item : ApiConstants.knowledgeItems) {
            if (item.page == page) return item.knowledges;
        }
        return null;
    }
}
