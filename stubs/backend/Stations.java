/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Stations {

	static void routes(final BicycleWebServer s) {
	}
}
