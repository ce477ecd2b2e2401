package com.velvalix.frame.diandu.bean;

/**
 * A sentence printed on a page: its place (x, y, w, h as parts of the page), text, translation
 * and its audio segment (start to end, seconds).
 */
public class Sentence {
    public String id;
    public int page;
    public String text;
    public String translation;
    public String audioUrl;
    public double start;
    public double end;
    public float x, y, w, h;
}
