/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class BleRent {

	static void routes(final BicycleWebServer s) {
	}
}
