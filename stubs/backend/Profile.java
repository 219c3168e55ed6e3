/*
 * Part of the backend stand-in (see BicycleWebServer).
 */
package backend;

class Profile {

	static void routes(final BicycleWebServer s) {
	}
}
