/*
 * Evaluates a calculator expression by recursive descent. evaluate builds a Parser over the text,
 * and its methods call one another from lowest to highest precedence (sum, product, unary, power,
 * atom), all moving one shared cursor, pos. Parentheses and function calls go back to sum through
 * closed, so they can nest.
 */
package com.mivilin.minicalco

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Evaluates what the buttons and Ans put into the display, x being multiplication; throws a
 * RuntimeException on anything else.
 */
object SimpleArithmeticExprEvaluator {
    private val number = Regex("[0-9.]+(E-?[0-9]+)?")
    /**
     * Keys end in '(' so that atom consumes the open parenthesis with the name, and closed then
     * reads the argument and the ')'.
     */
    private val functions = mapOf<String, (Double) -> Double>(
        "sqrt(" to ::sqrt, "cos(" to ::cos, "sin(" to ::sin, "tan(" to ::tan
    )

    fun evaluate(expr: String): Double {
        val parser = Parser(expr)
        val value = parser.sum()
        // sum stops at the first character it cannot use, such as ')' in "2)", so anything left
        // over is an error.
        if (parser.pos < expr.length) error("Unexpected '${expr[parser.pos]}'")
        return value
    }

    private class Parser(val text: String) {
        var pos = 0

        fun eat(c: Char) = (text.getOrNull(pos) == c).also { if (it) pos++ }

        fun sum(): Double {
            var value = product()
            while (true) {
                // The loop makes chains left-associative: 10-4-3 is (10-4)-3 = 3.
                value = if (eat('+')) value + product() else if (eat('-')) value - product() else return value
            }
        }

        fun product(): Double {
            var value = unary()
            while (true) {
                value = if (eat('x')) value * unary() else if (eat('/')) value / unary() else return value
            }
        }

        /**
         * Minus sits above power, so -2^2 is -(2^2) = -4.
         */
        fun unary(): Double = if (eat('-')) -unary() else power()

        // The exponent is read by unary(), so 2^3^2 is 2^(3^2) and 2^-1 is allowed.
        fun power(): Double {
            val base = atom()
            return if (eat('^')) base.pow(unary()) else base
        }

        fun atom(): Double {
            val function = functions.entries.firstOrNull { text.startsWith(it.key, pos) }
            if (function != null) {
                pos += function.key.length
                return function.value(closed())
            }
            if (eat('(')) return closed()
            val match = number.matchAt(text, pos)
                ?: error("Expected a number at $pos")
            pos = match.range.last + 1
            return match.value.toDouble()
        }

        fun closed(): Double {
            val value = sum()
            if (!eat(')')) error("Expected ')' at $pos")
            return value
        }
    }
}
