/*
 * Orders two values and keeps the outcome in a public result field, so several comparisons can be
 * chained through one instance and read once at the end. compare2 returns the instance itself, and
 * once result is non-zero later calls leave it unchanged, so the first differing pair decides the
 * order. Nulls sort before non-null values. Arrays are compared by length first and then element
 * by element, and Object arrays recurse into compare2 for each element. Any other value is
 * compared with the supplied Comparator, or through Comparable when none is given.
 */
package unnamed;

import java.util.Comparator;

public class DeepComparator {
    /**
     * Running outcome: zero while every pair compared so far is equal, negative or positive once a
     * pair differs. compare2 never resets it, so a fresh comparison needs a new instance.
     */
    public int result;

    public DeepComparator() {
        this.result = 0;
    }

    /**
     * Compares o1 with o2, folds the outcome into result and returns this for chaining, e.g. new
     * DeepComparator().compare2(a1, a2, null).compare2(b1, b2, null).result. The comparator is
     * used only for non-array values, including elements reached inside Object arrays.
     */
    public DeepComparator compare2(Object o1, Object o2, Comparator<?> comparator) {
        // An earlier pair already decided the order, so nothing after it may change the outcome.
        if (this.result != 0) {
            return this;
        }
        // The same reference, including both being null, counts as equal and leaves result at
        // zero.
        if (o1 == o2) {
            return this;
        }
        // A null sorts before any non-null value; the reverse case just below yields 1.
        if (o1 == null) {
            this.result = -1;
            return this;
        }
        if (o2 == null) {
            this.result = 1;
            return this;
        }
        // The array branch is chosen from o1's type alone and o2 is cast to that same array type,
        // so operands of mismatched types throw ClassCastException.
        if (o1.getClass().isArray()) {
            int i;
            if (o1 instanceof long[]) {
                long[] first1 = (long[]) o1;
                long[] second1 = (long[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                // A shorter array is always less, whatever its contents: {9} against {1, 2} gives
                // -1 before any element is read. The >= branch is reached only when the lengths
                // differ, so there it means longer.
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                // Elements are compared in index order, and the check at the top of each pass
                // stops at the first differing index: {1, 5, 0} against {1, 3, 9} ends with 1 at
                // index 1.
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    long v1 = first1[i];
                    long v2 = second1[i];
                    if (this.result == 0) {
                        this.result = Long.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof int[]) {
                int[] first1 = (int[]) o1;
                int[] second1 = (int[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    int v1 = first1[i];
                    int v2 = second1[i];
                    if (this.result == 0) {
                        this.result = Integer.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof short[]) {
                short[] first1 = (short[]) o1;
                short[] second1 = (short[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    short v1 = first1[i];
                    short v2 = second1[i];
                    if (this.result == 0) {
                        this.result = Short.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof char[]) {
                char[] first1 = (char[]) o1;
                char[] second1 = (char[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    char v1 = first1[i];
                    char v2 = second1[i];
                    if (this.result == 0) {
                        this.result = Character.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof byte[]) {
                byte[] first1 = (byte[]) o1;
                byte[] second1 = (byte[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    byte v1 = first1[i];
                    byte v2 = second1[i];
                    if (this.result == 0) {
                        this.result = Byte.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof double[]) {
                double[] first1 = (double[]) o1;
                double[] second1 = (double[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    double v1 = first1[i];
                    double v2 = second1[i];
                    if (this.result == 0) {
                        // Double.compare gives a total order, so NaN sorts above every other value
                        // and -0.0 sorts below 0.0, unlike the < operator.
                        this.result = Double.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof float[]) {
                float[] first1 = (float[]) o1;
                float[] second1 = (float[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    float v1 = first1[i];
                    float v2 = second1[i];
                    if (this.result == 0) {
                        this.result = Float.compare(v1, v2);
                    }
                }
            } else if (o1 instanceof boolean[]) {
                boolean[] first1 = (boolean[]) o1;
                boolean[] second1 = (boolean[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    boolean v1 = first1[i];
                    boolean v2 = second1[i];
                    // Only unequal pairs change the result. true ranks above false, so {true}
                    // against {false} gives 1.
                    if (this.result == 0 && v1 != v2) {
                        if (v1) {
                            this.result = 1;
                        } else {
                            this.result = -1;
                        }
                    }
                }
            } else {
                Object[] first1 = (Object[]) o1;
                Object[] second1 = (Object[]) o2;
                if (this.result != 0 || first1 == second1) {
                    return this;
                }
                this.result = first1.length == second1.length ? 0 : first1.length >= second1.length ? 1 : -1;
                if (this.result != 0) {
                    return this;
                }
                for (i = 0; i < first1.length; ++i) {
                    if (this.result != 0) {
                        return this;
                    }
                    Object v1 = first1[i];
                    Object v2 = second1[i];
                    // Each element goes back through compare2, so nested arrays and null elements
                    // follow the same rules, and the recursive call writes straight into result.
                    compare2(v1, v2, comparator);
                }
            }
        } else {
            // Without a comparator the raw cast requires o1 to be Comparable, otherwise a
            // ClassCastException is thrown. The value from compareTo or the comparator is stored
            // as-is, not clamped to -1 or 1.
            if (comparator == null) {
                this.result = ((Comparable) o1).compareTo(o2);
            } else {
                this.result = ((Comparator) comparator).compare(o1, o2);
            }
        }

        return this;
    }
}
