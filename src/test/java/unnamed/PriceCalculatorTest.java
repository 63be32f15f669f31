/*
 * Pins two PriceCalculator results to within 0.0001: a line total of 500.0 from a unit price of
 * 250.0, and a margin of 330.0 on a size of 1000 at 0.33.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceCalculatorTest {

    @Test
    public void lineTotalIsUnitPriceTimesCount() {
        assertEquals(500.0, PriceCalculator.calculate(2, 2, 250.0, 2), 0.0001);
    }

    @Test
    public void marginIsSizeTimesFraction() {
        assertEquals(330.0, PriceCalculator.percentOf(1000, 1000, 1000, 0.33), 0.0001);
    }
}
