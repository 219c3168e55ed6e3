/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Points {

	static void routes(final BicycleWebServer s) {
	}
}
