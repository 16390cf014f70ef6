/*
 * Declares an interface without members; implementing it requires no methods.
 */
package dpe.belleRenCloud.interfaces;

public interface ILocation {
}
