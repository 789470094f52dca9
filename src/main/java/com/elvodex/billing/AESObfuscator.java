package com.elvodex.billing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the check values of in-app purchase records with AES, keyed from two strings (the
 * package name and the device's ids). The key is kept for the class once built: new
 * AESObfuscator("", "") then uses it, and reset() drops it. AES-GCM authenticates each text, so
 * one that was made with another key, or altered, fails to unobfuscate.
 */
public class AESObfuscator {

	private static final String CIPHER = "AES/GCM/NoPadding";
	private static final int NONCE_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private static SecretKeySpec key;

	private final SecretKeySpec thisKey;

	public AESObfuscator(String a, String b) {
		synchronized (AESObfuscator.class) {
			if (key == null) {
				key = makeKey(a, b);
			}
			thisKey = key;
		}
	}

	public static synchronized boolean isReady() {
		return key != null;
	}

	public static synchronized void reset() {
		key = null;
	}

	private static SecretKeySpec makeKey(String a, String b) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(a.getBytes(StandardCharsets.UTF_8));
			digest.update((byte) 0);
			digest.update(b.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(digest.digest(), 0, 16, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String obfuscate(String text) {
		try {
			byte[] nonce = new byte[NONCE_LENGTH];
			new SecureRandom().nextBytes(nonce);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, thisKey, new GCMParameterSpec(TAG_BITS, nonce));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

			byte[] out = new byte[NONCE_LENGTH + sealed.length];
			System.arraycopy(nonce, 0, out, 0, NONCE_LENGTH);
			System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String unobfuscate(String text) throws ValidationException {
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, thisKey, new GCMParameterSpec(TAG_BITS, in, 0, NONCE_LENGTH));
			byte[] plain = cipher.doFinal(in, NONCE_LENGTH, in.length - NONCE_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new ValidationException("Invalid or altered text", e);
		}
	}
}
