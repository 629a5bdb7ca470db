/*
 * Creates a StringBuilder that already holds the given text, for chained appends.
 */
package com.calvira.sdk.tracking;

public class StringBuilderHelper {

    public static StringBuilder newBuilder(String str){
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }
}
