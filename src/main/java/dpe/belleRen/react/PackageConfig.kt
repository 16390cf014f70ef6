/*
 * Holds two read-only boolean flags, exposed to Java as plain public fields through @JvmField.
 */
package dpe.belleRen.react

class PackageConfig constructor(
    @JvmField val needWebView: Boolean, @JvmField val needMap: Boolean
)
