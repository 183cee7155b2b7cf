/*
 * Declares two Android permission name strings as constants in a nested permission class.
 */
package com.swrve.swrvesdkcommon;

public final class Manifest {

	public static final class permission {
		public static final String ReadSharedData2="com.kongregate.permission.ReadSharedData2";
		public static final String C2D_MESSAGE="com.kongregate.mobile.epicskater.google.permission.C2D_MESSAGE";
	}

}
