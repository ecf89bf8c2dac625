package com.dalrovel.model;

/**
 * One captain skill: its name, property, profession and the bonus for each of its five grades.
 * Fields start at Java defaults (null name, zero numbers) until a setter runs, so an unset grade
 * reads as 0.
 */
public class PageInfo {
    private String name;
    private int property;
    private float profession;
    private float gradeOne;
    private float gradeTwo;
    private float gradeThree;
    private float gradeFour;
    private float gradeFive;
    
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public void setProperty(int v) { this.property = v; }
    public void setProfession(float v) { this.profession = v; }
    public float getGradeOne() { return gradeOne; }
    public void setGradeOne(float v) { this.gradeOne = v; }
    public float getGradeTwo() { return gradeTwo; }
    public void setGradeTwo(float v) { this.gradeTwo = v; }
    public float getGradeThree() { return gradeThree; }
    public void setGradeThree(float v) { this.gradeThree = v; }
    public float getGradeFour() { return gradeFour; }
    public void setGradeFour(float v) { this.gradeFour = v; }
    public float getGradeFive() { return gradeFive; }
    public void setGradeFive(float v) { this.gradeFive = v; }
}
