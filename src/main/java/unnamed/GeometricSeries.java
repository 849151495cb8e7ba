/*
 * Geometric progression: valueAt(n) is initialValue times exponent to the power n, worked out in
 * double and cut to long; 3 and 2 give 3, 6, 12.
 */
package unnamed;

public class GeometricSeries implements ProgressionScale {
    public final long initialValue;
    public final int exponent;


    public GeometricSeries(final long initialValue,
                           final int exponent) {
        this.initialValue = initialValue;
        this.exponent = exponent;
    }


    @Override
    public long valueAt(final int iteration) {
        return (long) (initialValue * Math.pow(exponent, iteration));
    }
}
