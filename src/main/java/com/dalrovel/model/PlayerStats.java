/*
 * Carries one card's data as a bean with no logic. Each field is set and read on its own, and no
 * value here is derived from another. Because equals and hashCode are not overridden, two objects
 * describing the same card compare unequal and hash apart.
 */
package com.dalrovel.model;

/**
 * One row of the card table: the card's name, picture, quality, skills, base stats and
 * corrections. Every int starts at 0 and every String at null until set. No setter checks ranges,
 * so negative or inconsistent values are stored as given.
 */
public class PlayerStats {
    private String name;
    private String picThumb;
    private int quality;
    /**
     * The three skills are held as plain Strings; this class resolves none of them to skill data,
     * so any lookup is the caller's job.
     */
    private String initiativeSkill;
    private String commonSkill;
    private String passiveSkill;
    /**
     * hpMax, attackMax and criticalStrikeMax are stored separately; nothing here caps one or
     * derives one from another.
     */
    private int hpMax;
    private int attackMax;
    private int criticalStrikeMax;
    private int hitInTarget;
    private int dodge;
    /**
     * The correction fields from here on are independent ints that this class never applies to the
     * base stats. Any sum or product built from them, and its int overflow, is left to the caller.
     */
    private int physicsAttackCorrect;
    private int magicAttackCorrect;
    private int treatCorrect;
    private int acceptPhysicsHurtCorrect;
    private int acceptMagicHurtCorrect;
    private int acceptTreatCorrect;
    private int hatredCorrect;
    private int criticalStrikeHurtCorrect;
    /**
     * profession is an int here, unlike the float profession in PageInfo, so code copying between
     * the two must convert.
     */
    private int profession;
    
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getPicThumb() { return picThumb; }
    public void setPicThumb(String v) { this.picThumb = v; }
    public int getQuality() { return quality; }
    public void setQuality(int v) { this.quality = v; }
    public String getInitiativeSkill() { return initiativeSkill; }
    public void setInitiativeSkill(String v) { this.initiativeSkill = v; }
    public String getCommonSkill() { return commonSkill; }
    public void setCommonSkill(String v) { this.commonSkill = v; }
    public String getPassiveSkill() { return passiveSkill; }
    public void setPassiveSkill(String v) { this.passiveSkill = v; }
    public int getHpMax() { return hpMax; }
    public void setHpMax(int v) { this.hpMax = v; }
    public int getAttackMax() { return attackMax; }
    public void setAttackMax(int v) { this.attackMax = v; }
    public int getCriticalStrikeMax() { return criticalStrikeMax; }
    public void setCriticalStrikeMax(int v) { this.criticalStrikeMax = v; }
    public int getHitInTarget() { return hitInTarget; }
    public void setHitInTarget(int v) { this.hitInTarget = v; }
    public int getDodge() { return dodge; }
    public void setDodge(int v) { this.dodge = v; }
    public int getPhysicsAttackCorrect() { return physicsAttackCorrect; }
    public void setPhysicsAttackCorrect(int v) { this.physicsAttackCorrect = v; }
    public int getMagicAttackCorrect() { return magicAttackCorrect; }
    public void setMagicAttackCorrect(int v) { this.magicAttackCorrect = v; }
    public int getTreatCorrect() { return treatCorrect; }
    public void setTreatCorrect(int v) { this.treatCorrect = v; }
    public int getAcceptPhysicsHurtCorrect() { return acceptPhysicsHurtCorrect; }
    public void setAcceptPhysicsHurtCorrect(int v) { this.acceptPhysicsHurtCorrect = v; }
    public int getAcceptMagicHurtCorrect() { return acceptMagicHurtCorrect; }
    public void setAcceptMagicHurtCorrect(int v) { this.acceptMagicHurtCorrect = v; }
    public int getAcceptTreatCorrect() { return acceptTreatCorrect; }
    public void setAcceptTreatCorrect(int v) { this.acceptTreatCorrect = v; }
    public void setHatredCorrect(int v) { this.hatredCorrect = v; }
    public void setCriticalStrikeHurtCorrect(int v) { this.criticalStrikeHurtCorrect = v; }
    public int getProfession() { return profession; }
    public void setProfession(int v) { this.profession = v; }
}
