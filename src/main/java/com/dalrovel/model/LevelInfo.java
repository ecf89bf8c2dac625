package com.dalrovel.model;

/**
 * Holder for one level entry; index and count default to 0 and title to null until set.
 */
public class LevelInfo {
    private int index;
    private String title;
    private int count;
    
    public int getIndex() { return index; }
    public void setIndex(int v) { this.index = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public int getCount() { return count; }
    public void setCount(int v) { this.count = v; }
}
