/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Content {

	static void routes(final BicycleWebServer s) {
	}
}
