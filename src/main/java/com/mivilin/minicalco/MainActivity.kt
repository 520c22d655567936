/*
 * A one-screen calculator whose buttons build an expression as text in an EditText and then
 * evaluate it. Most listeners append a token: a digit, an operator, a parenthesis or a function
 * name with its opening parenthesis. The equals listener passes the whole text to
 * SimpleArithmeticExprEvaluator.evaluate, shows a trimmed form of the result in the TextView and
 * stores the number in ans. The answer button later reads ans back into the input. Clear and
 * delete only change the input text, and clear also resets the result view.
 */
package com.mivilin.minicalco

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    /**
     * Last successfully evaluated result. It starts at 0.0, so pressing answer before any
     * evaluation inserts "0.0".
     */
    var ans = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Gather Views
        val displayEditText = findViewById<EditText>(R.id.displayEditText)
        // Keeps the soft keyboard from opening when the field gains focus, so text is entered
        // through the buttons.
        displayEditText.showSoftInputOnFocus = false
        val displayTextView = findViewById<TextView>(R.id.displayTextView)
        val clearButton = findViewById<Button>(R.id.clearButton)
        val deleteButton = findViewById<Button>(R.id.deleteButton)
        val leftParentheseButton = findViewById<Button>(R.id.leftParentheseButton)
        val rightParentheseButton = findViewById<Button>(R.id.rightParentheseButton)
        val dotButton = findViewById<Button>(R.id.dotButton)
        val addButton = findViewById<Button>(R.id.addButton)
        val subButton = findViewById<Button>(R.id.subButton)
        val mulButton = findViewById<Button>(R.id.mulButton)
        val divButton = findViewById<Button>(R.id.divButton)
        val answerButton = findViewById<Button>(R.id.answerButton)
        val powerButton = findViewById<Button>(R.id.powerButton)
        val sqrtButton = findViewById<Button>(R.id.sqrtButton)
        val cosineButton = findViewById<Button>(R.id.cosineButton)
        val sineButton = findViewById<Button>(R.id.sineButton)
        val tangentButton = findViewById<Button>(R.id.tangentButton)
        val equalityButton = findViewById<Button>(R.id.equalityButton)
        val zeroButton = findViewById<Button>(R.id.zeroButton)
        val oneButton = findViewById<Button>(R.id.oneButton)
        val twoButton = findViewById<Button>(R.id.twoButton)
        val threeButton = findViewById<Button>(R.id.threeButton)
        val fourButton = findViewById<Button>(R.id.fourButton)
        val fiveButton = findViewById<Button>(R.id.fiveButton)
        val sixButton = findViewById<Button>(R.id.sixButton)
        val sevenButton = findViewById<Button>(R.id.sevenButton)
        val eightButton = findViewById<Button>(R.id.eightButton)
        val nineButton = findViewById<Button>(R.id.nineButton)

        // Decide clicks
        clearButton.setOnClickListener {
            displayEditText.text.clear()
            displayTextView.text = resources.getString(R.string.reset_text)
        }
        // A length above 1 removes only the last character, for example "12+" becomes "12". A
        // length of 0 or 1 clears the field instead, which also avoids calling delete(-1, 0) on
        // empty text.
        deleteButton.setOnClickListener {
            val length = displayEditText.text.length
            if (length > 1) {
                displayEditText.text.delete(length - 1, length)
            } else {
                displayEditText.text.clear()
            }
        }
        leftParentheseButton.setOnClickListener {
            displayEditText.setText(displayEditText.text.append("("))
        }
        rightParentheseButton.setOnClickListener {
            // Editable.append adds at the end of the text whatever the cursor position, so every
            // token goes to the end of the expression.
            displayEditText.text.append(")")
        }
        dotButton.setOnClickListener {
            displayEditText.text.append(".")
        }
        addButton.setOnClickListener {
            displayEditText.text.append("+")
        }
        subButton.setOnClickListener {
            displayEditText.text.append("-")
        }
        mulButton.setOnClickListener {
            // Multiplication is entered as the letter x, not *, so the evaluator receives the
            // expression with x as the operator.
            displayEditText.text.append("x")
        }
        divButton.setOnClickListener {
            displayEditText.text.append("/")
        }
        answerButton.setOnClickListener {
            // Replaces the whole input rather than appending. Double.toString always includes a
            // decimal part, so 5.0 is inserted as "5.0" and is not trimmed the way the equals
            // display is.
            displayEditText.text.clear()
            displayEditText.text.append(this.ans.toString())
        }
        powerButton.setOnClickListener {
            displayEditText.text.append("^")
        }
        // Each function button appends its name with an opening parenthesis, so the user must
        // close it with the ) button.
        sqrtButton.setOnClickListener {
            displayEditText.text.append("sqrt(")
        }
        cosineButton.setOnClickListener {
            displayEditText.text.append("cos(")
        }
        sineButton.setOnClickListener {
            displayEditText.text.append("sin(")
        }
        tangentButton.setOnClickListener {
            displayEditText.text.append("tan(")
        }
        equalityButton.setOnClickListener {
            // Evaluating the expresion
            val expr = displayEditText.text.toString()
            // Empty input skips evaluation, leaving both the result view and ans unchanged.
            if (expr.isNotEmpty()) {
                try {
                    val result = SimpleArithmeticExprEvaluator.evaluate(expr)
                    var resultStr = result.toString()
                    // Trims a single trailing zero. For 12.0, lastDot is 2, index 3 holds '0' and
                    // the length 4 equals 2 + 2, so the text becomes "12.". For 12.05 the length 5
                    // does not match, and for 1.0E10 the length 6 does not match, so both stay
                    // unchanged. For NaN or Infinity, lastDot is -1 and index 0 is not '0', so
                    // these are shown as they are.
                    val lastDot = resultStr.lastIndexOf('.')
                    if (resultStr[lastDot + 1] == '0') {
                        if (resultStr.length == lastDot + 2) {
                            resultStr = resultStr.split('.')[0] + "."
                        }
                    }
                    displayTextView.text = resultStr
                    // ans is updated only after evaluation and formatting succeed.
                    this.ans = result
                } catch (e: RuntimeException) {
                    // A RuntimeException from evaluate or from the formatting shows the error
                    // toast. The previous result and ans are kept.
                    Toast.makeText(this, resources.getString(R.string.error_msg), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // The digit buttons each append their single character to the end of the input.
        zeroButton.setOnClickListener {
            displayEditText.text.append("0")
        }
        oneButton.setOnClickListener {
            displayEditText.text.append("1")
        }
        twoButton.setOnClickListener {
            displayEditText.text.append("2")
        }
        threeButton.setOnClickListener {
            displayEditText.text.append("3")
        }
        fourButton.setOnClickListener {
            displayEditText.text.append("4")
        }
        fiveButton.setOnClickListener {
            displayEditText.text.append("5")
        }
        sixButton.setOnClickListener {
            displayEditText.text.append("6")
        }
        sevenButton.setOnClickListener {
            displayEditText.text.append("7")
        }
        eightButton.setOnClickListener {
            displayEditText.text.append("8")
        }
        nineButton.setOnClickListener {
            displayEditText.text.append("9")
        }
    }
}
