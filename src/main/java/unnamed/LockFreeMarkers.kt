/*
 * Three named Symbol constants exposed as plain static fields, plus empty functions.
 */
package unnamed

@JvmField
val nullSymbol = Symbol("NULL")
@JvmField
val uninitializedSymbol = Symbol("UNINITIALIZED")
@JvmField
val doneSymbol = Symbol("DONE")
fun reserveNull() {}
fun reserveDone() {}
fun reserveUninitialized() {}
