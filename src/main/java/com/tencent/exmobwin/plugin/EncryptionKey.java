package com.tencent.exmobwin.plugin;

/**
 * EncryptionKey: the fixed TEA key (four ints) Helper encrypts and decrypts with.
 * The value is this project's own ("TetrissKeyWldbx!" as ASCII).
 */
final class EncryptionKey {

	private static final int[] KEY = { 0x54657472, 0x6973734b, 0x6579576c, 0x64627821 };

	static int[] get() {
		return KEY;
	}
}
