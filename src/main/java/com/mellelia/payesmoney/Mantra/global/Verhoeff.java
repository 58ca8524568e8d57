/*
 * Checks a digit string with the Verhoeff scheme by reading digits from the right. Each digit is
 * permuted by a row of p chosen by its position and folded into a running value through d. The
 * string passes only if every character is a digit and the final value is 0.
 */
package com.mellelia.payesmoney.Mantra.global;

/**
 * The Verhoeff check digit scheme that Aadhaar numbers use: a number is valid when its checksum
 * over all digits, the check digit included, is 0.
 */
public class Verhoeff {

    private static final int[][] d = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};

    private static final int[][] p = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    public static boolean validateVerhoeff(String num) {
        int c = 0;
        int length = num.length();
        for (int i = 0; i < length; i++) {
            char ch = num.charAt(length - 1 - i);
            if (ch < '0' || ch > '9') {
                return false;
            }
            // Row i % 8 of p repeats every eight positions. For "50", the rightmost 0 gives
            // p[0][0]=0 and d[0][0]=0, then the 5 gives p[1][5]=8 and d[0][8]=8, so c ends at 8
            // and the check fails.
            c = d[c][p[i % 8][ch - '0']];
        }
        return c == 0;
    }
}
