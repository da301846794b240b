/*
 * Holder class whose private constructor blocks instantiation from outside.
 */
package unnamed

class SequenceHelper private constructor() {
}
