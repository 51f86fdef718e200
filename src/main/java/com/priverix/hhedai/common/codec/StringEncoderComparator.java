package com.priverix.hhedai.common.codec;

import java.util.Comparator;

/**
 *根据指定的String编码器定义Comparator方法的String类 
 *
 */
public class StringEncoderComparator implements Comparator {

   /** The internal String encoder. */
   private final StringEncoder stringEncoder;

   /**
    * 默认构造函数不被编码使用 
    */
   public StringEncoderComparator() {
       // This constructor leaves the encoder null, so compare() on an instance built this way
       // throws NullPointerException.
       this.stringEncoder = null;
   }

   /**
    * 将一个指定的覆盖它的编码方法 Comparator. 
    * @param stringEncoder 编码用于比较方法 null 将导致一个 NullPointerException if not set. 
    */
   public StringEncoderComparator(final StringEncoder stringEncoder) {
       this.stringEncoder = stringEncoder;
   }

   /**
    * 比较应用程序传递给构造函数编码对象两个参数。
    * 如果两者中的任何一个对象不能编码异常，令它们认为是相等的。
    *
    * 为了决定序列排列顺序，您应该考虑使用 {@link StringEncoder}.
    *
    * @param o1 第一个具有编码 toString()
    * @param o2 那是一个有编码的 toString()
    * @return 积极的或消极的结果基于编码 0 (零),当比较一个 {@link EncoderException} 声音 toString() 编码结果
    */
   public int compare(final Object o1, final Object o2) {

       int compareCode = 0;

       try  {
           // 找到用于比较对象的有效代码。
           final Comparable s1 = (Comparable) this.stringEncoder.encode(o1);
           // Both encoded results must implement Comparable, otherwise the cast throws
           // ClassCastException rather than EncoderException.
           final Comparable s2 = (Comparable) this.stringEncoder.encode(o2);

           // Use the resulting codes for the comaprison.
           compareCode = s1.compareTo(s2);
       } catch (final EncoderException ee) {
           // If either value cannot be encoded, the pair is treated as equal instead of failing
           // the sort.
           compareCode = 0;
       }
       return compareCode;
   }
}
