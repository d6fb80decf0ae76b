package period;

/**
 * Insight periods are numbered 1 to 4: daily, weekly, monthly and yearly (as Period.toString
 * prints them).
 */
public abstract class PeriodType {

    /**
     * Turns a period type into its index 0 to 3; any other type gives an index outside that range.
     */
    public static int toIndex(int periodType) {
        return periodType - 1;
    }
}
