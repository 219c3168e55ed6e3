/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Payments {

	static void routes(final BicycleWebServer s) {
	}
}
