package com.utils.myutils;

public class MathUtils {

    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // The factor is 10^places. Large places overflow the long and give wrong results, and a
        // value times the factor can exceed the long range.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round rounds halves up, so round(2.345, 2) can still give 2.34 because the binary
        // form is slightly below 2.345.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static double roundUp(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        value = Math.ceil(value);
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static float round(float value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (float) tmp / factor;
    }

    public static float roundUp(float value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Float precision is limited, so the results are exact only for a few places.
        long tmp = Math.round(Math.ceil(value));
        return (float) tmp / factor;
    }

    /**
     * Map value from first level to second level
     * @param inValue   Value to map
     * @param inMin     Min of input range
     * @param inMax     Max of input range
     * @param outMin    Min of output range
     * @param outMax    Max of output range
     * @return value mapped into the output range
     */
    public static int mapValueLevel(int inValue, int inMin, int inMax, int outMin, int outMax) {
        int output = 0;
        // inMax must differ from inMin, or this divides by zero. Division truncates toward zero.
        // For example, mapping 5 from 0..10 onto 0..255 gives 127. Large ranges can overflow int.
        output = ((inValue - inMin) * (outMax - outMin) / (inMax - inMin) + outMin);
        return output;
    }
}
