/*
 * Resizes and reorders arrays of objects, ints and floats. The copy methods allocate a new array
 * of the requested length and carry over a prefix of the old one. The ensure methods decide
 * whether to make such a copy or return the array unchanged. The three rotation methods share one
 * in-place algorithm.
 */
package unnamed;

import java.lang.reflect.Array;

public class ArrayUtils2 {
    /**
     * toCopy must not exceed original.length or length, or System.arraycopy throws. Slots from
     * toCopy up to length get a new instance from clazz's no-argument constructor, and with a null
     * original the first toCopy slots stay null; for example original [a,b,c], toCopy 2, length 4
     * gives [a,b,new,new].
     */
    public static <T> T[] copyObjects(Class<T> clazz, T[] original, int toCopy, int length) {
        @SuppressWarnings("unchecked")
        T[] arr = (T[]) Array.newInstance(clazz, length);
        if (original != null) {
            System.arraycopy(original, 0, arr, 0, toCopy);
        }
        for (int i = toCopy; i < length; i++) {
            try {
                arr[i] = clazz.newInstance();
            } catch (Exception cause) {
                // Any reflective failure, such as a class without an accessible no-arg
                // constructor, is rethrown unchecked.
                throw new RuntimeException(cause);
            }
        }
        return arr;
    }

    public static float[] copyFloats(float[] original, int toCopy, int length) {
        float[] arr = new float[length];
        if (original != null) {
            System.arraycopy(original, 0, arr, 0, toCopy);
        }
        return arr;
    }

    public static <T> T[] ensureObjectArray(Class<T> clazz, final T[] container,
                                            int offset, int writePos, int needSize, boolean shouldSetNull) {
        // A copy is made only when offset is 0; with shouldSetNull set, a null container comes
        // back as null instead of being replaced by a fresh array.
        if ((!shouldSetNull || container != null) && offset == 0) {
            return copyObjects(clazz, container, writePos, needSize);
        }
        return container;
    }

    public static int[] ensureIntArray(final int[] container,
                                       int offset, int writePos, int needSize, boolean shouldSetNull) {
        if ((!shouldSetNull || container != null) && offset == 0) {
            return copyInts(container, writePos, needSize);
        }
        return container;
    }

    /**
     * Rotates the range [pivR, pivAfterL) so the element at pivL ends up at pivR, keeping the
     * order within both blocks. Example: [a,b,c,d,e] with pivR 0, pivL 2 and pivAfterL 5 first
     * becomes [c,d,a,b,e], then the pivot moves to 4 and two more swaps give [c,d,e,a,b].
     */
    public static void rotateInts(int[] arr, int pivR, int pivL, int pivAfterL) {
        outer:
        for (; ; ) {
            int reversePivot = pivL;
            while (pivL != pivR) {
                int swap = arr[pivR];
                arr[pivR] = arr[pivL];
                arr[pivL] = swap;
                pivR++;
                // When the right cursor reaches the end, it wraps back to the current pivot so the
                // remaining left elements keep cycling through the right block.
                if (++pivL == pivAfterL) {
                    pivL = reversePivot;
                    continue;
                }
                // Once the left cursor reaches the pivot, the left block is used up; restarting
                // the outer loop makes the current right cursor the new pivot.
                if (pivR == reversePivot) {
                    continue outer;
                }
            }
            return;
        }
    }

    public static int[] copyInts(int[] original, int toCopy, int length) {
        int[] ints = new int[length];
        if (original != null) {
            System.arraycopy(original, 0, ints, 0, toCopy);
        }
        return ints;
    }

    /**
     * Same rotation as rotateInts, applied to object references.
     */
    public static <T> void swapObjects(T[] arr, int pivR, int pivL, int pivAfterL) {
        outer:
        for (; ; ) {
            int reversePivot = pivL;
            while (pivL != pivR) {
                T swap = arr[pivR];
                arr[pivR] = arr[pivL];
                arr[pivL] = swap;
                pivR++;
                if (++pivL == pivAfterL) {
                    pivL = reversePivot;
                    continue;
                }
                if (pivR == reversePivot) {
                    continue outer;
                }
            }
            return;
        }
    }


    /**
     * Same rotation as rotateInts, applied to floats.
     */
    public static void swapFloats(float[] arr, int pivR, int pivL, int pivAfterL) {
        outer:
        for (; ; ) {
            int reversePivot = pivL;
            while (pivL != pivR) {
                float swap = arr[pivR];
                arr[pivR] = arr[pivL];
                arr[pivL] = swap;
                pivR++;
                if (++pivL == pivAfterL) {
                    pivL = reversePivot;
                    continue;
                }
                if (pivR == reversePivot) {
                    continue outer;
                }
            }
            return;
        }
    }

    /**
     * Returns a resized copy of the float[] array when offset is 0
     * (and the array is non-null if shouldSetNull is set), otherwise the array itself.
     */
    public static float[] ensureFloatArray(final float[] container,
                                               int offset, int writePos, int needSize, boolean shouldSetNull) {
        if ((!shouldSetNull || container != null) && offset == 0) {
            return copyFloats(container, writePos, needSize);
        }
        return container;
    }
}
