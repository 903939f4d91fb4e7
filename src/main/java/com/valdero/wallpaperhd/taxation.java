package com.valdero.wallpaperhd;

/**
 * Parses one ad config string, its parts separated by commas:
 * network,adId,showCap,clickCap,skipAdCount,showEvery,maxAdShow,delayAmount
 * with the delay in milliseconds, for example "network,1234#video,5,2,0,1,50,3000". Unity's ad id
 * is "gameId#placementId". A missing part is empty or 0, so "" gives caps of 0 and loads no ad.
 */
public class taxation {
    public String network;
    public String adId;
    public long showCap;
    public long clickCap;
    public Long skipAdCount;
    public Long showEvery;
    public Long maxAdShow;
    public Long delayAmount;

    public taxation(String config) {
        String[] parts = config.split(",", -1);
        network = part(parts, 0);
        adId = part(parts, 1);
        showCap = number(parts, 2);
        clickCap = number(parts, 3);
        skipAdCount = number(parts, 4);
        showEvery = number(parts, 5);
        maxAdShow = number(parts, 6);
        delayAmount = number(parts, 7);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    private static long number(String[] parts, int index) {
        String value = part(parts, index);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
