/*
 * Double approximations of pi and Euler's number, held as compile-time constants.
 */
package unnamed

public object MathConstants : RoundingHelper() {

    public const val PI: Double = 3.14159265358979323846

    /**
     * Euler's number
     */
    public const val E: Double = 2.7182818284590452354
}
