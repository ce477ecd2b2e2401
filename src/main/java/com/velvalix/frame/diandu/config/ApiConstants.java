package com.velvalix.frame.diandu.config;

import com.velvalix.frame.diandu.bean.KnowledgeItem;
import com.velvalix.frame.diandu.bean.Sentence;
import com.velvalix.frame.diandu.http.HttpClientFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's settings, filled by the host app before it opens a screen.
 */
public class ApiConstants {
    public static String userId;
    public static String token;
    public static String appKey;
    /** Screens follow the host's orientation: landscape, and whether they may rotate. */
    public static boolean landscape;
    public static boolean rotatable;
    /** Which server endpoints to use: the test ones, the alternative ones. */
    public static boolean isTest;
    public static boolean altEndpoint;
    /** The server path of the share setting. */
    public static String PATH = "share";
    /** The open book, and the user's standing with it. */
    public static String bookId;
    public static boolean isMember;
    public static boolean isTrial;
    public static boolean isTrialAllowed;
    public static boolean isBought;
    public static boolean isTitleMode;
    public static int lessonCount;
    public static int lessonIndex;
    public static String coverPath;
    public static String lrcUrl;
    public static float playSpeed = 1f;
    public static List<Sentence> sentences;
    public static List<KnowledgeItem> knowledgeItems = new ArrayList<>();

    /** The server's books. */
    public static String getBookUrl() {
        return HttpClientFactory.getBaseUrl() + "/book";
    }
}
