package com.dalrovel.model;

/**
 * One initiative skill: its name, targeting direction, number of targets, property, effect and
 * per-level result, and the round interval and release at which it fires. All numbers start at 0
 * and are stored unchecked. Any total built from them is left to the caller, including int
 * overflow.
 */
public class RoundRecord {
    private String name;
    private int direction;
    private int targetCount;
    private int property;
    private int effect;
    private int result;
    private int interval;
    private int release;
    
    public void setName(String v) { this.name = v; }
    public int getDirection() { return direction; }
    public void setDirection(int v) { this.direction = v; }
    public int getTargetCount() { return targetCount; }
    public void setTargetCount(int v) { this.targetCount = v; }
    public int getProperty() { return property; }
    public void setProperty(int v) { this.property = v; }
    public int getEffect() { return effect; }
    public void setEffect(int v) { this.effect = v; }
    public int getResult() { return result; }
    public void setResult(int v) { this.result = v; }
    public int getInterval() { return interval; }
    public void setInterval(int v) { this.interval = v; }
    public int getRelease() { return release; }
    public void setRelease(int v) { this.release = v; }
}
