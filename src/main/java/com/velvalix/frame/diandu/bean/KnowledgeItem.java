package com.velvalix.frame.diandu.bean;

import java.util.List;

/**
 * The knowledge videos of a page.
 */
public class KnowledgeItem {
    public int page;
    public List<Knowledges> knowledges;
}
