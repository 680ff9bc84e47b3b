package com.applovin.mediation;

/**
 * Stand-in for an AppLovin MAX reward; its text is its label.
 */
public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return label;
    }
}
