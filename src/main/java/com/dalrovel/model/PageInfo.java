package com.dalrovel.model;

/**
 * Plain holder for page display values. Fields start at Java defaults (null title, zero numbers)
 * until a setter runs, so an unset alpha or scale reads as 0.
 */
public class PageInfo {
    private String title;
    private int pages;
    private float speed;
    private float scale;
    private float rotation;
    private float alpha;
    private float offsetX;
    private float offsetY;
    
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public void setPages(int v) { this.pages = v; }
    public void setSpeed(float v) { this.speed = v; }
    public float getScale() { return scale; }
    public void setScale(float v) { this.scale = v; }
    public float getRotation() { return rotation; }
    public void setRotation(float v) { this.rotation = v; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float v) { this.alpha = v; }
    public float getOffsetX() { return offsetX; }
    public void setOffsetX(float v) { this.offsetX = v; }
    public float getOffsetY() { return offsetY; }
    public void setOffsetY(float v) { this.offsetY = v; }
}
