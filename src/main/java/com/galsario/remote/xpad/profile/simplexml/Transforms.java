/*
 * Holds Simple XML value transforms; LongTransform reads decimal or hex longs and writes them back
 * in decimal.
 */
package com.galsario.remote.xpad.profile.simplexml;

import org.simpleframework.xml.transform.Transform;

public class Transforms {


    public static class LongTransform implements Transform<Long> {

        @Override
        public Long read(String s) throws Exception {
            boolean negative = s.startsWith("-");
            if (negative)
                s = s.substring(1);
            // For example, "-0x1F" loses its sign, 1F parses as 31, and the result is -31. The
            // prefix is matched only in lower case, so "0X1F" fails in parseLong.
            long value = s.startsWith("0x")?Long.parseLong(s.substring(2), 16):Long.parseLong(s);
            return negative?-value:value;
        }

        @Override
        public String write(Long aLong) throws Exception {
            return Long.toString(aLong);
        }
    }
}
