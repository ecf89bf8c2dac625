package com.dalrovel.model;

/**
 * One passive skill: its name and the bonus it gives to each stat. The explicit initializers
 * match Java defaults: name null and every int 0. A fresh instance therefore gives no bonus, and 0
 * is also a legal stored value, so "never set" cannot be told apart.
 */
public class Settings {
    private String name = null;
    private int hp = 0;
    private int criticalStrike = 0;
    private int toughness = 0;
    private int physicsAttack = 0;
    private int magicAttack = 0;
    private int physicsDefense = 0;
    private int magicDefense = 0;
    private int hit = 0;
    private int dodge = 0;
    private int treat = 0;
    
    
    /**
     * Setters accept any int; the code defines no range for any bonus.
     */
    public int getTreat(){
    	return treat;
    }
    public void setTreat(int newval){
    	treat = newval;
    }
    public void setName(String newval){
    	name = newval;
    }
    public int getHp(){
    	return hp;
    }
    public void setHp(int newval){
    	hp = newval;
    }
    public int getCriticalStrike(){
    	return criticalStrike;
    }
    public void setCriticalStrike(int newval){
    	criticalStrike = newval;
    }
    public int getToughness(){
    	return toughness;
    }
    public void setToughness(int newval){
    	toughness = newval;
    }
    public int getPhysicsAttack(){
    	return physicsAttack;
    }
    public void setPhysicsAttack(int newval){
    	physicsAttack = newval;
    }
    public int getMagicAttack(){
    	return magicAttack;
    }
    public void setMagicAttack(int newval){
    	magicAttack = newval;
    }
    public int getPhysicsDefense(){
    	return physicsDefense;
    }
    public void setPhysicsDefense(int newval){
    	physicsDefense = newval;
    }
    public int getMagicDefense(){
    	return magicDefense;
    }
    public void setMagicDefense(int newval){
    	magicDefense = newval;
    }
    public int getHit(){
    	return hit;
    }
    public void setHit(int newval){
    	hit = newval;
    }
    public int getDodge(){
    	return dodge;
    }
    public void setDodge(int newval){
    	dodge = newval;
    } 
}
