/*
 * Exposes the Json instance's schemaCache through an internal extension.
 */
package unnamed

internal fun Json.cacheSchema(): SchemaCache = schemaCache

// Does nothing.
internal fun Json.touchSchemaCache() {
}
