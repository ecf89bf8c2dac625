package com.dalrovel.model;

/**
 * Holder for device details. Width, height and dpi stay 0 until set, so any code dividing by them
 * must handle zero.
 */
public class DeviceInfo {
    private String model;
    private String os;
    private String language;
    private int width;
    private int height;
    private int dpi;
    
    public String getModel() { return model; }
    public void setModel(String v) { this.model = v; }
    public String getOs() { return os; }
    public void setOs(String v) { this.os = v; }
    public String getLanguage() { return language; }
    public void setLanguage(String v) { this.language = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { this.width = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { this.height = v; }
    public int getDpi() { return dpi; }
    public void setDpi(int v) { this.dpi = v; }
}
