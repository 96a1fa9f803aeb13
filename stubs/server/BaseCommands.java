/*
 * Part of the backend server's stand-in (see BackendServer): the commands of one area of the app.
 */
package server;

import java.util.Map;

final class BaseCommands {
	static void register(Map<String, BackendServer.Command> commands) {
	}
}
