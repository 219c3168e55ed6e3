/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Walking {

	static void routes(final BicycleWebServer s) {
	}
}
