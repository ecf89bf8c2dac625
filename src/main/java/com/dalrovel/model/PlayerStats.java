package com.dalrovel.model;

/**
 * Plain holder for one player's profile and counters. Every int starts at 0 and every String at
 * null until set. No setter checks ranges, so negative or inconsistent values, such as more wins
 * than rounds, are stored as given.
 */
public class PlayerStats {
    private String name;
    private String avatar;
    private int level;
    private String region;
    private String guild;
    private String email;
    private int health;
    private int mana;
    private int attack;
    private int defense;
    private int speed;
    private int luck;
    private int gold;
    private int experience;
    private int kills;
    private int deaths;
    private int wins;
    private int losses;
    private int rank;
    private int score;
    
    /**
     * Accessors only copy values in and out; callers own any validation.
     */
    public String getName() { return name; }
    public void setName(String v) { this.name = v; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String v) { this.avatar = v; }
    public int getLevel() { return level; }
    public void setLevel(int v) { this.level = v; }
    public String getRegion() { return region; }
    public void setRegion(String v) { this.region = v; }
    public String getGuild() { return guild; }
    public void setGuild(String v) { this.guild = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { this.email = v; }
    public int getHealth() { return health; }
    public void setHealth(int v) { this.health = v; }
    public int getMana() { return mana; }
    public void setMana(int v) { this.mana = v; }
    public int getAttack() { return attack; }
    public void setAttack(int v) { this.attack = v; }
    public int getDefense() { return defense; }
    public void setDefense(int v) { this.defense = v; }
    public int getSpeed() { return speed; }
    public void setSpeed(int v) { this.speed = v; }
    public int getLuck() { return luck; }
    public void setLuck(int v) { this.luck = v; }
    public int getGold() { return gold; }
    public void setGold(int v) { this.gold = v; }
    public int getExperience() { return experience; }
    public void setExperience(int v) { this.experience = v; }
    public int getKills() { return kills; }
    public void setKills(int v) { this.kills = v; }
    public int getDeaths() { return deaths; }
    public void setDeaths(int v) { this.deaths = v; }
    public int getWins() { return wins; }
    public void setWins(int v) { this.wins = v; }
    public void setLosses(int v) { this.losses = v; }
    public void setRank(int v) { this.rank = v; }
    public int getScore() { return score; }
    public void setScore(int v) { this.score = v; }
}
