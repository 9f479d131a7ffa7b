package com.zenvoZo.emantoraeps.utils

/**
 * The Verhoeff check digit scheme that Aadhaar numbers use: a number is valid when running the
 * dihedral-group tables over its digits, right to left, ends in 0.
 */
object VerhoeffAlgorithm {

    /** Multiplication table of the dihedral group D5. */
    private val d = arrayOf(
        intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9),
        intArrayOf(1, 2, 3, 4, 0, 6, 7, 8, 9, 5),
        intArrayOf(2, 3, 4, 0, 1, 7, 8, 9, 5, 6),
        intArrayOf(3, 4, 0, 1, 2, 8, 9, 5, 6, 7),
        intArrayOf(4, 0, 1, 2, 3, 9, 5, 6, 7, 8),
        intArrayOf(5, 9, 8, 7, 6, 0, 4, 3, 2, 1),
        intArrayOf(6, 5, 9, 8, 7, 1, 0, 4, 3, 2),
        intArrayOf(7, 6, 5, 9, 8, 2, 1, 0, 4, 3),
        intArrayOf(8, 7, 6, 5, 9, 3, 2, 1, 0, 4),
        intArrayOf(9, 8, 7, 6, 5, 4, 3, 2, 1, 0)
    )

    /** Permutation applied to a digit according to its position (mod 8). */
    private val p = arrayOf(
        intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9),
        intArrayOf(1, 5, 7, 6, 2, 8, 3, 0, 9, 4),
        intArrayOf(5, 8, 0, 3, 7, 9, 6, 1, 4, 2),
        intArrayOf(8, 9, 1, 6, 0, 4, 3, 5, 2, 7),
        intArrayOf(9, 4, 5, 3, 1, 2, 6, 8, 7, 0),
        intArrayOf(4, 2, 8, 6, 5, 7, 3, 9, 0, 1),
        intArrayOf(2, 7, 9, 3, 8, 0, 6, 4, 1, 5),
        intArrayOf(7, 0, 4, 6, 9, 1, 3, 2, 5, 8)
    )

    /**
     * True when num is a non-empty string of digits whose last digit is its Verhoeff check digit,
     * e.g. "2363" (check digit 3 of "236"); false for null, empty or non-digit text.
     */
    @JvmStatic
    fun validateVerhoeff(num: String?): Boolean {
        if (num.isNullOrEmpty() || !num.all { it in '0'..'9' }) return false
        var c = 0
        for ((i, ch) in num.reversed().withIndex()) {
            c = d[c][p[i % 8][ch - '0']]
        }
        return c == 0
    }
}
