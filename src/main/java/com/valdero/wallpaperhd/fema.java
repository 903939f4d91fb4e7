/*
 * Plain mutable holder of public String and long fields with no methods or checks, so any code can
 * read or overwrite any field directly.
 */
package com.valdero.wallpaperhd;

public class fema {
    public String center;

    public String gradual;
    public  long  japendra;
    public String erase11;
    public String erase12;
    public String inst;
    public String erase21;
    public String erase22;

    public String erase31;
    public String erase32;

    public String erase41;
    public String erase42;
    public String foregoing;
    public long  generic;
    public  long appleton;
    public  long thats;
    public long stevenson;
}
