package com.dalrovel.model;

/**
 * One filled slot of the PK screen: its location (0 to 5), the card's name and its quality.
 * location and quality default to 0 and name to null until set.
 */
public class LevelInfo {
    private int location;
    private String name;
    private int quality;
    
    public int getLocation() { return location; }
    public void setLocation(int v) { this.location = v; }
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public int getQuality() { return quality; }
    public void setQuality(int v) { this.quality = v; }
}
