package com.priverix.hhedai.common.codec;

/**
 * 定义了对于String字符串的编码的通用方法 
 *
 */
public interface StringEncoder extends Encoder {
    /**
     * 编码成一个字符串
     * 
     * @param source
     *            
     * @return A 所编码的字符串
     * @throws EncoderException
     *             An encoder should throw an encoder if the Object passed to it cannot be encoded for some reason.
     *              
     */
    public String encode(String source) throws EncoderException;
}
