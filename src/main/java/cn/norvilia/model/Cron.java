package cn.norvilia.model;

import lombok.Data;
import org.apache.commons.lang3.RandomUtils;

@Data
public class Cron {
    private static final int DEFAULT_START_HOUR = 5;
    private static final int DEFAULT_END_HOUR = 21;
    private int second;
    private int minute;
    private int hour;

    // Every 2 hours
    public Cron(int[] hoursRange) {
        if (hoursRange == null || hoursRange.length != 2) {
            // Any array that is not exactly two long falls back to 5..21. hour lies in [start,
            // end), and a start greater than end makes RandomUtils throw.
            hoursRange = new int[]{DEFAULT_START_HOUR, DEFAULT_END_HOUR};
        }

        second = RandomUtils.nextInt(1, 59);
        minute = RandomUtils.nextInt(1, 59);
        hour = RandomUtils.nextInt(hoursRange[0], hoursRange[1]);
    }

    public String expression() {
        return String.format("%d %d */2 * * ?", second, minute);
    }
}
