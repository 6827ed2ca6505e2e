/*
 * Checks IDCardUtils.verify on 18- and 15-character 身份证 numbers: the check character, a real past
 * birth date, and refusal of other lengths, characters and null.
 */
package cn.com.caldadex.wx.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The id-number check the claim page applies to 身份证 numbers.
 */
public class IDCardUtilsTest {

    private final IDCardUtils utils = IDCardUtils.getInstance();

    @Test
    public void eighteenDigitNumbersNeedTheirCheckCharacter() {
        assertTrue(utils.verify("350102199001010016"));
        // The final X stands for a check value of 10 and may be upper or lower case.
        assertTrue(utils.verify("11010519491231109X"));
        assertTrue(utils.verify("11010519491231109x"));
        assertFalse(utils.verify("350102199001010011"));
        assertFalse(utils.verify("110105194912311090"));
    }

    @Test
    public void birthDateMustBeARealPastDay() {
        // 1990-02-30 does not exist; 2090-01-01 is still to come (check characters are right).
        assertFalse(utils.verify("350102199002300015"));
        assertFalse(utils.verify("350102209001010012"));
        // A 15-digit number has no check character, and its two-digit year 90 is read as 1990;
        // month 13 in the next number is refused.
        assertTrue(utils.verify("350102900101001"));
        assertFalse(utils.verify("350102901301001"));
    }

    @Test
    public void otherLengthsAndCharactersAreRefused() {
        assertFalse(utils.verify(null));
        assertFalse(utils.verify(""));
        assertFalse(utils.verify("35010219900101001"));
        assertFalse(utils.verify("35010219900101001X6"));
        assertFalse(utils.verify("3501021990A1010016"));
        // X is refused in a 15-digit number, which has no check position.
        assertFalse(utils.verify("35010290010100X"));
    }
}
