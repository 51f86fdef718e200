/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package com.zenbevio.secure.demo.env;

public class EnvConstants {

	private EnvConstants() {
		// do nothing
	}
}
