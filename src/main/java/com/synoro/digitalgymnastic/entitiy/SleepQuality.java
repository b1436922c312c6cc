package com.synoro.digitalgymnastic.entitiy;

/**
 * Declared best to worst; ordinal() and compareTo follow this declaration order, so reordering
 * changes them.
 */
public enum SleepQuality {
    优质, 良好, 一般, 较差
}
