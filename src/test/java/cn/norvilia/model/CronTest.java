/*
 * Checks that Cron falls back to an hour from 5 to 20 when its range is null or does not have two
 * entries. It also checks that every result is a valid Quartz cron expression and that the range
 * {8, 9} gives hour 8.
 */
package cn.norvilia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.quartz.CronExpression;

class CronTest {

    @Test
    void takesDefaultHoursUnlessGivenTwoAndMakesAValidExpression() {
        for (int[] hoursRange : new int[][]{null, {9}, {1, 2, 3}}) {
            Cron cron = new Cron(hoursRange);
            assertTrue(cron.getHour() >= 5 && cron.getHour() < 21);
            assertTrue(CronExpression.isValidExpression(cron.expression()));
        }
        assertEquals(8, new Cron(new int[]{8, 9}).getHour());
    }
}
