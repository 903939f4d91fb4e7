package com.valdero.wallpaperhd;

/**
 * The Firebase record of the remote config: its version and the config itself. Plain public
 * fields, as fema, so that the database and Gson can read and write it.
 */
public class vols {
    public long suprakash;
    public fema ativan;
}
