package com.priverix.hhedai.common.codec;

/**
 * Thrown by an {@link Encoder} when a value cannot be encoded.
 */
public class EncoderException extends Exception {

	private static final long serialVersionUID = 1L;
}
