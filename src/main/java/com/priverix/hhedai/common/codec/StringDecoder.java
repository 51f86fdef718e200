package com.priverix.hhedai.common.codec;

/**
 * 定义了对于String字符串的解码的通用方法 
 *
 */
public interface StringDecoder extends Decoder {

    /**
     * 解码成一个字符串. 
     * 
     * @param source
     *            String to decode
     * @return A 解码过的字符串 
     * @throws DecoderException
     *             异常 
     */
    public String decode(String source) throws DecoderException;
}
