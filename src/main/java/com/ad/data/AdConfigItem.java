/*
 * A plain bean pairing a network name with its draw rate; callers read both through the getters.
 */
package com.ad.data;

/**
 * One entry of an ad position list: the network name (see com.ad.config.Config) and its share of
 * draws, a fraction from 0 to 1.
 */
public class AdConfigItem {
    private String name;
    private float rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRate() {
        return rate;
    }
}
