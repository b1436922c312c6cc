/*
 * Orders strings case-insensitively, turning compareToIgnoreCase into exactly -1, 0 or 1.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.Comparator;

public class DataComparator implements Comparator<String> {
    @Override
    public int compare(String first, String second) {
        return first.compareToIgnoreCase(second) > 0 ? 1 : first.compareToIgnoreCase(second) < 0 ? -1 : 0;
    }

}
