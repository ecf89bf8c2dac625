package com.dalrovel.model;

/**
 * User preferences. The explicit initializers match Java defaults: theme null and every int 0. A
 * fresh instance therefore reads as all-off, and 0 is also a legal stored value, so "never set"
 * cannot be told apart.
 */
public class Settings {
    private String theme = null;
    private int soundVolume = 0;
    private int musicVolume = 0;
    private int vibration = 0;
    private int difficulty = 0;
    private int fontSize = 0;
    private int autoSave = 0;
    private int highScore = 0;
    private int fps = 0;
    private int sensitivity = 0;
    private int brightness = 0;
    
    
    /**
     * Setters accept any int; the code defines no range for volume, brightness or fps.
     */
    public int getBrightness(){
    	return brightness;
    }
    public void setBrightness(int newval){
    	brightness = newval;
    }
    public void setTheme(String newval){
    	theme = newval;
    }
    public int getSoundVolume(){
    	return soundVolume;
    }
    public void setSoundVolume(int newval){
    	soundVolume = newval;
    }
    public int getMusicVolume(){
    	return musicVolume;
    }
    public void setMusicVolume(int newval){
    	musicVolume = newval;
    }
    public int getVibration(){
    	return vibration;
    }
    public void setVibration(int newval){
    	vibration = newval;
    }
    public int getDifficulty(){
    	return difficulty;
    }
    public void setDifficulty(int newval){
    	difficulty = newval;
    }
    public int getFontSize(){
    	return fontSize;
    }
    public void setFontSize(int newval){
    	fontSize = newval;
    }
    public int getAutoSave(){
    	return autoSave;
    }
    public void setAutoSave(int newval){
    	autoSave = newval;
    }
    public int getHighScore(){
    	return highScore;
    }
    public void setHighScore(int newval){
    	highScore = newval;
    }
    public int getFps(){
    	return fps;
    }
    public void setFps(int newval){
    	fps = newval;
    }
    public int getSensitivity(){
    	return sensitivity;
    }
    public void setSensitivity(int newval){
    	sensitivity = newval;
    } 
}
