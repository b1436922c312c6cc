package com.synoro.digitalgymnastic.entitiy;

/**
 * 圈子随记
 *
 */
public class CircleDiary {

}
