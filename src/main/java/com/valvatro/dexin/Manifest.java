/*
 * Permission name strings for push messaging, nested as Manifest.permission so that callers write
 * Manifest.permission.MESSAGE.
 */
package com.valvatro.dexin;

public final class Manifest {
	public static final class permission {
		public static final String MESSAGE = "com.valvatro.dexin.push.permission.MESSAGE";
		// 小米推送权限
		public static final String MIPUSH_RECEIVE = "com.valvatro.dexin.permission.MIPUSH_RECEIVE";
		// GCM 推送权限
		public static final String C2D_MESSAGE = "com.valvatro.dexin.permission.C2D_MESSAGE";
	}
}
