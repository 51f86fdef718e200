package com.priverix.hhedai.common.codec;

/**
 * Thrown by a {@link Decoder} when a value cannot be decoded.
 */
public class DecoderException extends Exception {

	private static final long serialVersionUID = 1L;
}
