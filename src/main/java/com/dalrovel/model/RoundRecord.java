package com.dalrovel.model;

/**
 * Holder for one round's results. All counters start at 0 and are stored unchecked. Any total
 * built from score, bonus and multiplier is left to the caller, including int overflow.
 */
public class RoundRecord {
    private String player;
    private int score;
    private int bonus;
    private int combo;
    private int multiplier;
    private int time;
    private int moves;
    private int hits;
    
    public void setPlayer(String v) { this.player = v; }
    public int getScore() { return score; }
    public void setScore(int v) { this.score = v; }
    public int getBonus() { return bonus; }
    public void setBonus(int v) { this.bonus = v; }
    public int getCombo() { return combo; }
    public void setCombo(int v) { this.combo = v; }
    public int getMultiplier() { return multiplier; }
    public void setMultiplier(int v) { this.multiplier = v; }
    public int getTime() { return time; }
    public void setTime(int v) { this.time = v; }
    public int getMoves() { return moves; }
    public void setMoves(int v) { this.moves = v; }
    public int getHits() { return hits; }
    public void setHits(int v) { this.hits = v; }
}
