/*
 * Converts primitive integers to and from byte arrays, and byte arrays to and from hex strings and
 * text. The paired encode and decode methods follow the public static bigEndian flag shared by all
 * callers, so bytes must be decoded under the same setting used to encode them.
 */
package com.galsario.remote.utils;

public class TypeConversion {
	// byte order used by the conversion methods; little-endian when false
	public static boolean bigEndian = false;

	private static final String HEX_DIGITS = "0123456789ABCDEF";

	public static byte[] longToBytes(long aValue) {
		byte[] result = new byte[8];
		for (int i = 0; i < 8; i++) {
			if (bigEndian) {
				// Big-endian writes the most significant byte first: 0x0102L gives 00 00 00 00 00
				// 00 01 02, while little-endian gives 02 01 00 00 00 00 00 00.
				result[i] = (byte) (aValue >>> (8 * (8 - (i + 1))));
			} else {
				result[i] = (byte) (aValue >>> (8 * i));
			}
		}

		return result;
	}

    public static long getLongAt(byte[] value, int offset) {
		long res = 0;
		// Reads exactly 8 bytes from offset; the array must hold offset + 8 bytes or indexing
		// throws.
		for (int i = offset; i < offset + Long.SIZE / Byte.SIZE; i++) {
			if (bigEndian) {
				res = (res << 8) | (value[i] & 0xff);
			} else {
				// The cast to long comes before the shift because int shift counts wrap at 32,
				// which would corrupt the upper four bytes.
				res += ((long) (value[i] & 0xff)) << (8 * (i - offset));
			}
		}
		return res;
	}

	public static byte[] intToBytes(int aValue) {
		byte[] result = new byte[4];
		for (int i = 0; i < 4; i++) {
			if (bigEndian) {
				result[i] = (byte) (aValue >>> (8 * (4 - (i + 1))));
			} else {
				result[i] = (byte) (aValue >>> (8 * i));
			}
		}

		return result;
	}

    public static int getIntAt(byte[] value, int offset) {
		int res = 0;
		for (int i = offset; i < offset + Integer.SIZE / Byte.SIZE; i++) {
			if (bigEndian) {
				res = (res << 8) | (value[i] & 0xff);
			} else {
				res += (value[i] & 0xff) << (8 * (i - offset));
			}
		}
		return res;
	}

	// reads an int in big-endian order regardless of bigEndian
    public static int getBigEndianIntAt(byte[] value, int offset) {
		int res = 0;
		for (int i = offset; i < offset + Integer.SIZE / Byte.SIZE; i++) {
			res = (res << 8) | (value[i] & 0xff);
		}
		return res;
	}
    
	public static byte[] shortToBytes(short aValue) {
		// 4/2 is simply 2, the size of a short in bytes.
		byte[] result = new byte[4/2];
		for (int i = 0; i < 4/2; i++) {
			if (bigEndian) {
				result[i] = (byte) (aValue >>> (8 * (4/2 - (i + 1))));
			} else {
				result[i] = (byte) (aValue >>> (8 * i));
			}
		}

		return result;
	}

    public static short getShortAt(byte[] value, int offset) {
		int res = 0;
		for (int i = offset; i < offset + Short.SIZE / Byte.SIZE; i++) {
			if (bigEndian) {
				res = (res << 8) | (value[i] & 0xff);
			} else {
				res += (value[i] & 0xff) << (8 * (i - offset));
			}
		}
		// Narrowing keeps the low 16 bits, so the bytes FF FF read back as -1.
		return (short)res;
	}
    
	/**
	 * Parses pairs of hex digits and drops an odd trailing character, e.g. "0A1" gives the single
	 * byte 0x0A. "FF" parses to 255 and narrows to -1. A non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String hexString) throws Exception {
		final int length = hexString.length() / 2;
		byte[] returnBytes = new byte[length];

		for (int i = 0; i < length; i++) {
			returnBytes[i] = Integer.valueOf(
					hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
		}

		return returnBytes;
	}

	public static String hexToText(String hex) throws Exception {
		// The bytes are decoded with the platform default charset.
		return new String(hexToBytes(hex));
	}

	public static String bytesToHex(byte[] byt) {
		if (byt == null)
			return "";

		final StringBuffer buff = new StringBuffer(byt.length * 2);

		for (int i = 0; i < byt.length; i++) {
			appendHexByte(buff, byt[i]);
		}

		return buff.toString();
	}

	private static void appendHexByte(final StringBuffer buff,
			final byte aByte) {
		// Masking after the shift removes sign extension, so byte -1 yields "FF"; the output is
		// uppercase.
		buff.append(HEX_DIGITS.charAt((aByte >> 4) & 0x0F)).append(
				HEX_DIGITS.charAt(aByte & 0xF));
	}

	public static String stringToHex(String string) {
		// The string is encoded with the platform default charset before hex conversion.
		return bytesToHex(string.getBytes());
	}
}
