/*
 * Links a type to its parent node, and a null parent ends the chain.
 */
package unnamed

class TypeChain(val type: KotlinTypeBase, val parent: TypeChain?)
