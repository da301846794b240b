package unnamed

/** Listener an editor may be given for its edits (the wooden-fish editor accepts it). */
interface EditListener
