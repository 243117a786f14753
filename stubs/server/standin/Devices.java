/*
 * Part of the stand-in backend (see StandInServer): the devices registered to a user and their
 * device terminal tokens. /giveDeviceTerminalToken/ registers the calling device (its User-Agent
 * names the model) up to the catalogue's device_limit, then answers E10113; a token the user
 * doesn't hold is E10077 to /checkDeviceTerminalToken/; deleting an id not registered is E10069.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class Devices {
    private Devices() {
    }

    static void register(StandInServer server) {
        server.serve("/giveDeviceTerminalToken/", req -> give(server, req));
        server.serve("/checkDeviceTerminalToken/", req -> check(server, req));
        server.serve("/searchUserTerminalList/", req -> list(server, req));
        server.serve("/smt-deleteDeviceTerminalToken/", req -> delete(server, req));
    }

    private static JsonObject give(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        synchronized (user) {
            JsonObject device = add(server, user, req);
            if (device == null) {
                return StandInServer.code("E10113", "too many devices", "device_terminal_token");
            }
            JsonObject r = StandInServer.code(StandInServer.OK);
            r.addProperty("device_terminal_token", StandInServer.str(device, "device_terminal_token"));
            return r;
        }
    }

    /**
     * Registers the calling device (its User-Agent names the model) to the user, with a new device
     * terminal token; null at the device limit. The caller holds the user's lock.
     */
    static JsonObject add(StandInServer server, UserState user, JsonObject req) {
        if (user.devices.size() >= StandInServer.num(server.catalogue(), "device_limit")) {
            return null;
        }
        String agent = StandInServer.str(req, "user_agent");
        int open = agent.lastIndexOf('('), close = agent.lastIndexOf(')');
        JsonObject device = new JsonObject();
        device.addProperty("user_terminal_id", String.valueOf(++user.lastTerminalId));
        device.addProperty("device_model_name", open >= 0 && close > open ? agent.substring(open + 1, close) : agent);
        device.addProperty("device_maker_name", "");
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
        device.addProperty("terminal_entry_date", now);
        device.addProperty("terminal_update_date", now);
        device.addProperty("user_agent", agent);
        device.addProperty("device_terminal_token", UUID.randomUUID().toString().replace("-", ""));
        user.devices.add(device);
        return device;
    }

    private static JsonObject check(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        return holds(user, StandInServer.str(req, "device_terminal_token")) ? StandInServer.code(StandInServer.OK)
                : StandInServer.code("E10077", "device terminal token not valid", "device_terminal_token");
    }

    /** Whether the user holds this device terminal token. */
    static boolean holds(UserState user, String token) {
        synchronized (user) {
            for (JsonObject device : user.devices) {
                if (!token.isEmpty() && token.equals(StandInServer.str(device, "device_terminal_token"))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static JsonObject list(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonArray list = new JsonArray();
        synchronized (user) {
            for (JsonObject device : user.devices) {
                JsonObject d = device.deepCopy();
                d.remove("device_terminal_token");
                list.add(d);
            }
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(list.size()));
        r.add("user_terminal_list", list);
        return r;
    }

    private static JsonObject delete(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        List<String> ids = StandInServer.values(req.get("user_terminal_id"));
        boolean all = true;
        synchronized (user) {
            for (String id : ids) {
                boolean found = false;
                for (Iterator<JsonObject> it = user.devices.iterator(); it.hasNext(); ) {
                    if (id.equals(StandInServer.str(it.next(), "user_terminal_id"))) {
                        it.remove();
                        found = true;
                    }
                }
                all &= found;
            }
        }
        return all && !ids.isEmpty() ? StandInServer.code(StandInServer.OK)
                : StandInServer.code("E10069", "device terminal not registered", "user_terminal_id");
    }
}
