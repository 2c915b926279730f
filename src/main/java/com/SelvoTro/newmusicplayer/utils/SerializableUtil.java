/*
 * Turns a Java-serializable object into a single-line Base64 string and back; both directions use
 * NO_WRAP, and any stream or class failure surfaces as IllegalArgumentException.
 */
package com.SelvoTro.newmusicplayer.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与可存入数据库文本列的字符串（Java 序列化后 Base64）互转
 */
public class SerializableUtil {

	public static String serialize(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new IllegalArgumentException("can not serialize " + obj, e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T deSerialization(String str) {
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			try {
				// The cast is unchecked, so a stored object of another type fails with
				// ClassCastException only where the caller assigns the result.
				return (T) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("can not deserialize", e);
		}
	}
}
