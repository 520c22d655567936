/*
 * Drives MainActivity under Robolectric by clicking its buttons, then checks the display text, the
 * result text, the latest toast and the activity's ans field. JUnit makes a new instance of the
 * class for each test, and the fields build the activity at construction, so every test starts
 * from a fresh activity.
 */
package com.mivilin.minicalco

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val display = activity.findViewById<TextView>(R.id.displayEditText)
    private val result = activity.findViewById<TextView>(R.id.displayTextView)
    private val resetText = activity.getString(R.string.reset_text)

    /**
     * Clicks the views in the given order, so each call spells out one key sequence.
     */
    private fun press(vararg ids: Int) = ids.forEach { activity.findViewById<TextView>(it).performClick() }

    @Test
    fun opensWithItsViewsAndNoSoftKeyboard() {
        assertFalse(display.showSoftInputOnFocus)
        assertEquals("", display.text.toString())
        assertEquals(resetText, result.text.toString())
    }

    @Test
    fun entryButtonsPutTheirTextIntoTheDisplay() {
        press(R.id.leftParentheseButton, R.id.rightParentheseButton, R.id.dotButton, R.id.addButton,
            R.id.subButton, R.id.mulButton, R.id.divButton, R.id.powerButton, R.id.sqrtButton,
            R.id.cosineButton, R.id.sineButton, R.id.tangentButton, R.id.zeroButton, R.id.oneButton,
            R.id.twoButton, R.id.threeButton, R.id.fourButton, R.id.fiveButton, R.id.sixButton,
            R.id.sevenButton, R.id.eightButton, R.id.nineButton)
        // Function buttons enter their name together with '(' so that the argument can follow
        // directly.
        assertEquals("().+-x/^sqrt(cos(sin(tan(0123456789", display.text.toString())
    }

    @Test
    fun clearEmptiesTheDisplayAndResetsTheResult() {
        press(R.id.twoButton, R.id.equalityButton, R.id.clearButton)
        assertEquals("", display.text.toString())
        assertEquals(resetText, result.text.toString())
    }

    @Test
    fun deleteDropsTheLastCharacterAndClearsAtOneOrNone() {
        press(R.id.oneButton, R.id.twoButton, R.id.deleteButton)
        assertEquals("1", display.text.toString())
        // The first press empties "1", and the second shows that deleting on an empty display
        // leaves it empty.
        press(R.id.deleteButton, R.id.deleteButton)
        assertEquals("", display.text.toString())
    }

    @Test
    fun equalsShowsTheTrimmedResultAndAnsReusesIt() {
        // Before any evaluation ans is 0.0, and Ans enters it as Double text.
        press(R.id.answerButton)
        assertEquals("0.0", display.text.toString())
        press(R.id.clearButton, R.id.equalityButton)
        assertEquals(resetText, result.text.toString())
        press(R.id.twoButton, R.id.addButton, R.id.threeButton, R.id.mulButton, R.id.fourButton, R.id.equalityButton)
        // 2+3x4 = 14, shown as "14." with the trailing zero of 14.0 dropped; the next step, 14/4 =
        // 3.5, keeps all its digits.
        assertEquals("14.", result.text.toString())
        press(R.id.answerButton, R.id.divButton, R.id.fourButton, R.id.equalityButton)
        assertEquals("3.5", result.text.toString())
        assertEquals(3.5, activity.ans, 0.0)
    }

    @Test
    fun badExpressionShowsTheErrorToastAndKeepsTheAnswer() {
        // The second equality meets an expression ending in '+', which the evaluator rejects, so
        // the toast appears while the result and ans still hold 2.
        press(R.id.twoButton, R.id.equalityButton, R.id.addButton, R.id.equalityButton)
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast())
        assertEquals("2.", result.text.toString())
        assertEquals(2.0, activity.ans, 0.0)
    }
}
