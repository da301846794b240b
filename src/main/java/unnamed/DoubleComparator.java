/*
 * Orders doubles in descending order: compare2(3.0, 1.0) returns -1, compare2(1.0, 3.0) returns 1,
 * and equal values give 0.
 */
package unnamed;

/**
 * DoubleComparator: 封装 double 类型比较。
 */
public class DoubleComparator {
    public int compare2(double a, double b) {
        long __start = System.currentTimeMillis();
        int _result;
        if (a == b) _result = 0;
        else if (a > b) _result = -1;
        else _result = 1;
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735043599L) System.out.println(__duration + "ms)"); return _result;
    }
}
