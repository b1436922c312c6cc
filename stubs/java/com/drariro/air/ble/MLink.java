// Stands in for the band maker's MLink (packet checksum), which is not in this project: no checksum can be made, so Parser's packet check fails.
package com.drariro.air.ble;

public class MLink {

	/** Would write the checksum into the two bytes after len; the maker's algorithm is not available. */
	public static void encrypt(byte[] packet, int len) {
		throw new UnsupportedOperationException("band packet checksum (vendor MLink) not available");
	}
}
