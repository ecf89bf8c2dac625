package com.dalrovel.model;

/**
 * One row of the many-run statistics: the card's side, position and name, its number of actions
 * and its damage and heal totals. The numbers stay 0 until set, so any code dividing by them must
 * handle zero.
 */
public class DeviceInfo {
    private String side;
    private String position;
    private String cardName;
    private int damageTotal;
    private int healTotal;
    private int actionCount;
    
    public String getSide() { return side; }
    public void setSide(String v) { this.side = v; }
    public String getPosition() { return position; }
    public void setPosition(String v) { this.position = v; }
    public String getCardName() { return cardName; }
    public void setCardName(String v) { this.cardName = v; }
    public int getDamageTotal() { return damageTotal; }
    public void setDamageTotal(int v) { this.damageTotal = v; }
    public int getHealTotal() { return healTotal; }
    public void setHealTotal(int v) { this.healTotal = v; }
    public int getActionCount() { return actionCount; }
    public void setActionCount(int v) { this.actionCount = v; }
}
