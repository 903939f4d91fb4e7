package com.valdero.wallpaperhd;

/**
 * Parses one ad config string, its parts separated by commas:
 * network,adId,showCap,clickCap,skipCount,showEvery,rollCap,delay
 * with the delay in milliseconds, for example "network,1234#video,5,2,0,1,50,3000". Unity's ad id
 * is "gameId#placementId". A missing part is empty or 0, so "" gives caps of 0 and loads no ad.
 */
public class taxation {
    public String clint;
    public String ping;
    public long thumbs;
    public long created;
    public Long educators;
    public Long noticeable;
    public Long fitting;
    public Long emoticons;

    public taxation(String config) {
        String[] parts = config.split(",", -1);
        clint = part(parts, 0);
        ping = part(parts, 1);
        thumbs = number(parts, 2);
        created = number(parts, 3);
        educators = number(parts, 4);
        noticeable = number(parts, 5);
        fitting = number(parts, 6);
        emoticons = number(parts, 7);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    private static long number(String[] parts, int index) {
        String value = part(parts, index);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
