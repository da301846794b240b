package unnamed

// Facade over the standard library's array functions; declares no members of its own.
class ArrayExtensions private constructor()
