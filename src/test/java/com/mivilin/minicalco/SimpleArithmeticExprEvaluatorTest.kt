/*
 * Checks SimpleArithmeticExprEvaluator directly: exact values for precedence, minus, parentheses,
 * functions and Double.toString number forms, and a RuntimeException for each malformed input.
 */
package com.mivilin.minicalco

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class SimpleArithmeticExprEvaluatorTest {
    /**
     * A delta of 0.0 demands exact equality, and the expression serves as the failure message.
     */
    private fun check(expected: Double, expr: String) =
        assertEquals(expr, expected, SimpleArithmeticExprEvaluator.evaluate(expr), 0.0)

    @Test
    fun precedenceAndAssociativity() {
        check(14.0, "2+3x4")
        check(3.0, "10-4-3")
        check(1.0, "8/4/2")
        check(18.0, "2x3^2")
        // ^ is right-associative, so 3^2 = 9 comes first, then 2^9 = 512.
        check(512.0, "2^3^2")
    }

    @Test
    fun leadingMinus() {
        check(-3.0, "-3")
        check(-6.0, "2x-3")
        check(-4.0, "-2^2")
        check(0.5, "2^-1")
    }

    @Test
    fun parenthesesAndFunctions() {
        check(20.0, "(2+3)x4")
        check(4.0, "sqrt(4x(3+1))")
        check(cos(1.0) + sin(1.0) + tan(1.0), "cos(1)+sin(1)+tan(1)")
    }

    @Test
    fun doubleToStringForms() {
        check(-2.5, "-2.5")
        // These are forms Double.toString produces, exponents included.
        check(1.0E10, "1.0E10")
        check(1.0E-5, "1.0E-5")
    }

    @Test
    fun unreadableExpressionsThrow() {
        for (expr in listOf("2+", "(2", "sqrt(4", "2)", "2..3", "2y", "E5")) {
            assertThrows(expr, RuntimeException::class.java) { SimpleArithmeticExprEvaluator.evaluate(expr) }
        }
    }
}
