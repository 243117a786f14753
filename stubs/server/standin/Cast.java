/*
 * Part of the stand-in backend (see StandInServer): casting. /giveDeviceTerminalTokenChromecast/
 * registers the signed-in user's Chromecast (chromecast_device_id; the request comes with the
 * Chromecast's User-Agent) as one of their devices, up to the device limit (E10113), and gives it a
 * device terminal token and a login token of its own, with which it asks for streams as the user.
 */
package standin;

import com.google.gson.JsonObject;

final class Cast {
    private Cast() {
    }

    static void register(StandInServer server) {
        server.serve("/giveDeviceTerminalTokenChromecast/", req -> give(server, req));
    }

    private static JsonObject give(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        String castId = StandInServer.str(req, "chromecast_device_id");
        if (castId.isEmpty()) {
            return StandInServer.code("E10002", "no chromecast device id", "chromecast_device_id");
        }
        JsonObject device = null;
        synchronized (user) {
            for (JsonObject d : user.devices) {
                if (castId.equals(StandInServer.str(d, "chromecast_device_id"))) {
                    device = d;
                }
            }
            if (device == null) {
                device = Devices.add(server, user, req);
                if (device == null) {
                    return StandInServer.code("E10113", "too many devices", "device_terminal_token");
                }
                device.addProperty("chromecast_device_id", castId);
            }
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("device_terminal_token", StandInServer.str(device, "device_terminal_token"));
        r.addProperty("chromecast_login_token", server.signIn(user.id()));
        return r;
    }
}
