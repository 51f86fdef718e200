package com.priverix.hhedai.common.codec;

/**
 * 定义一个强大的通用接口，该接口所有编码类都可以使用
 * 考虑到参数的类型，它将是某一类的编码 
 *
 */
public interface Encoder {

	/**
     * 采用编码数据，并且返回它的编码
     * 
     * @param source
     *            Object to encode
     * @return A "encoded" Object
     * @throws EncoderException
     *             An encoder should throw an encoder if the Object passed to it cannot be encoded for some reason.
     */
    public Object encode(Object source) throws EncoderException;
}
