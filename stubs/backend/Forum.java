/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Forum {

	static void routes(final BicycleWebServer s) {
	}
}
