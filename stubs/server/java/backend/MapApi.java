/*
 * Part of the backend stand-in: the map screen: service areas, stations, bikes, ads, unread count, silent re-login, the update check.
 *
 * The service areas are store.list("areas"): {area_id, name, points [{lat, lng}] (the boundary),
 * deposit, billing {start_price, start_minutes, unit_minutes, unit_price, dispatch_fee}}.
 * The stations are store.list("stations"): {fixed_id, area_id, name, slogan, city_path (address),
 * lat, lng, fixed_type ("1" an outline bfixed_path [{lat, lng}], "0" a circle of network_range
 * metres), is_forbid ("1" a no-parking zone)}. A station's bikes are the free bikes parked in it.
 * The bikes are store.list("bikes"): {vehicle_id, number, device, area_id, lat, lng, battery
 * (percent), full_range (km at full charge), ble ("1" Bluetooth lock), ble_key, red_packet, remark};
 * a bike is free unless an order rides or pauses it (RideApi).
 * The ads are store.list("ads"): {ad_id, area_id ("0" every area), type ("2" popup, "3" top
 * banner), title, picture, link_url, content, color, sort}; a picture or link that is a path is
 * served here (Ad/picture, Ad/page).
 * The app versions are store.list("app_versions"): {apply_type ("1" Android), version_code,
 * version_name, content, url, is_force}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import static backend.Store.clock;
import static backend.Store.number;
import static backend.Store.text;

final class MapApi {
    /** How far from the map's centre stations and bikes are listed. */
    private static final double NEARBY_METRES = 3000;

    static void register(final BackendServer server) {
        final Store store = server.store;

        // The service area that holds the point gps ("lng,lat"): data is [area], or [] outside
        // every area. A member who sends member_id is placed in that area.
        server.on("Area/into", request -> {
            double[] at = gps(request.param("gps"));
            JsonArray data = new JsonArray();
            JsonObject area = at == null ? null : areaAt(store, at[0], at[1]);
            if (area != null) {
                JsonObject row = new JsonObject();
                row.add("area_id", area.get("area_id"));
                row.add("name", area.get("name"));
                row.add("bfixed_path", area.get("points"));
                row.add("deposit", area.get("deposit"));
                data.add(row);
                JsonObject member = Members.of(store, request);
                if (member != null) {
                    member.add("area_id", area.get("area_id"));
                }
            }
            return Request.ok(data);
        });

        // The stations near gps ("lng,lat"), nearest first, each with its count of free bikes.
        server.on("Vehicle/network", request -> {
            double[] at = gps(request.param("gps"));
            if (at == null) {
                return Request.fail("定位失败，请稍后重试");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("stations")) {
                JsonObject station = element.getAsJsonObject();
                double metres = metres(at[0], at[1], number(station, "lat"), number(station, "lng"));
                if (metres <= NEARBY_METRES) {
                    JsonObject row = new JsonObject();
                    row.addProperty("fixed_id", text(station, "fixed_id"));
                    row.addProperty("name", text(station, "name"));
                    row.addProperty("slogan", text(station, "slogan"));
                    row.addProperty("city_path", text(station, "city_path"));
                    row.add("blat", station.get("lat"));
                    row.add("blng", station.get("lng"));
                    row.addProperty("fixed_type", text(station, "fixed_type"));
                    row.addProperty("is_forbid", text(station, "is_forbid"));
                    row.addProperty("network_range", text(station, "network_range"));
                    row.add("bfixed_path", station.has("bfixed_path") ? station.get("bfixed_path") : new JsonArray());
                    row.addProperty("vehicle_number", "1".equals(text(station, "is_forbid"))
                            ? "0" : String.valueOf(bikesIn(store, station).size()));
                    row.addProperty("distance", Math.round(metres));
                    rows.add(row);
                }
            }
            return Request.ok(nearestFirst(rows));
        });

        // The free bikes near gps ("lng,lat"), nearest first.
        server.on("Vehicle/nearby", request -> {
            double[] at = gps(request.param("gps"));
            if (at == null) {
                return Request.fail("定位失败，请稍后重试");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bike : freeBikes(store)) {
                double metres = metres(at[0], at[1], number(bike, "lat"), number(bike, "lng"));
                if (metres <= NEARBY_METRES) {
                    JsonObject row = bikeRow(bike);
                    row.add("blat", bike.get("lat"));
                    row.add("blng", bike.get("lng"));
                    row.addProperty("red_packet", "1".equals(text(bike, "red_packet")) ? "1" : "0");
                    row.addProperty("remark", text(bike, "remark"));
                    row.addProperty("distance", Math.round(metres));
                    rows.add(row);
                }
            }
            return Request.ok(nearestFirst(rows));
        });

        // The free bikes parked in the station fixed_id.
        server.on("Vehicle/networkVehicle", request -> {
            JsonObject station = store.find("stations", "fixed_id", request.param("fixed_id"));
            if (station == null) {
                return Request.fail("网点不存在");
            }
            JsonArray data = new JsonArray();
            if (!"1".equals(text(station, "is_forbid"))) {
                for (JsonObject bike : bikesIn(store, station)) {
                    data.add(bikeRow(bike));
                }
            }
            return Request.ok(data);
        });

        // The ads of type (2 popup, 3 top banner) for the area_id, and those for every area.
        server.on("Ad/into", request -> {
            String type = request.param("type");
            String areaId = request.param("area_id");
            List<JsonObject> ads = new ArrayList<>();
            for (JsonElement element : store.list("ads")) {
                JsonObject ad = element.getAsJsonObject();
                if (text(ad, "type").equals(type)
                        && ("0".equals(text(ad, "area_id")) || text(ad, "area_id").equals(areaId))) {
                    ads.add(ad);
                }
            }
            ads.sort(Comparator.comparingDouble(ad -> number(ad, "sort")));
            JsonArray data = new JsonArray();
            for (JsonObject ad : ads) {
                JsonObject row = new JsonObject();
                row.addProperty("ad_id", text(ad, "ad_id"));
                row.addProperty("title", text(ad, "title"));
                row.addProperty("picture", served(server, text(ad, "picture")));
                row.addProperty("link_url", served(server, text(ad, "link_url")));
                data.add(row);
            }
            return Request.ok(data);
        });
        server.page("Ad/page", request -> {
            JsonObject ad = store.find("ads", "ad_id", request.param("ad_id"));
            if (ad == null) {
                return Request.html("404", "");
            }
            return Request.html(text(ad, "title"), "<p>" + text(ad, "content") + "</p>");
        });
        // The ad's picture: a plain image in the ad's colour, of the popup's or the banner's shape.
        server.page("Ad/picture", request -> {
            JsonObject ad = store.find("ads", "ad_id", request.param("ad_id"));
            if (ad == null) {
                return Request.html("404", "");
            }
            boolean popup = "2".equals(text(ad, "type"));
            return Request.image("image/png", Base64.getEncoder().encodeToString(
                    png(popup ? 560 : 720, popup ? 720 : 180, Color.decode(text(ad, "color")))));
        });

        // The member's unread messages (MessageApi's store.list("messages")).
        server.onMember("Messages/unreadNumber", (request, member) -> {
            int unread = 0;
            for (JsonObject message : Members.rows(store, member, "messages")) {
                if (!"1".equals(text(message, "is_read"))) {
                    unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unread_number", unread);
            return Request.ok(data);
        });

        // Silent re-login at start: the member that member_id (or the token header) names, as
        // Login/into answers it, with the device it logs in from.
        server.onMember("Member/again_login", (request, member) -> AccountApi.login(server, member, request));

        // The member's ride in progress (status 1 riding, 2 paused), else an unpaid one (3).
        server.onMember("Vehicle/using", (request, member) -> {
            JsonObject open = null;
            JsonObject unpaid = null;
            for (JsonObject order : Members.rows(store, member, "orders")) {
                if (RideApi.isOpen(order)) {
                    open = order;
                } else if (RideApi.UNPAID.equals(text(order, "status")) && unpaid == null) {
                    unpaid = order;
                }
            }
            JsonObject order = open != null ? open : unpaid;
            if (order == null) {
                return Request.fail("没有进行中的行程");
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_id", text(order, "order_id"));
            data.addProperty("vehicle_id", text(order, "vehicle_id"));
            data.addProperty("number", text(order, "number"));
            data.addProperty("vehicle_status", text(order, "status"));
            data.addProperty("run_time", clock(RideApi.seconds(order)));
            data.addProperty("money", text(order, "money"));
            return Request.ok(data);
        });

        // api.php/Apply/update/version_code/{the app's version name}/apply_type/{1 Android}: the
        // newest version of that kind of app; the app itself decides whether it is newer.
        server.onPrefix("Apply/update/", request -> {
            String applyType = segment(request.path, "apply_type");
            JsonObject newest = null;
            for (JsonObject version : store.where("app_versions", "apply_type", applyType)) {
                if (newest == null || number(version, "version_code") > number(newest, "version_code")) {
                    newest = version;
                }
            }
            if (newest == null) {
                return Request.fail("暂无版本信息");
            }
            JsonObject data = new JsonObject();
            data.add("version_code", newest.get("version_code"));
            data.addProperty("version_name", text(newest, "version_name"));
            data.addProperty("content", text(newest, "content"));
            data.addProperty("url", served(server, text(newest, "url")));
            data.addProperty("is_force", text(newest, "is_force"));
            return Request.ok(data);
        });
    }

    /** The area whose boundary holds the point, or null. */
    private static JsonObject areaAt(Store store, double lat, double lng) {
        for (JsonElement element : store.list("areas")) {
            JsonObject area = element.getAsJsonObject();
            if (inside(area.getAsJsonArray("points"), lat, lng)) {
                return area;
            }
        }
        return null;
    }

    /** Whether the point lies in the station: inside its outline, or within its range. */
    static boolean holds(JsonObject station, double lat, double lng) {
        return "1".equals(text(station, "fixed_type"))
                ? inside(station.getAsJsonArray("bfixed_path"), lat, lng)
                : metres(lat, lng, number(station, "lat"), number(station, "lng")) <= number(station, "network_range");
    }

    /** The free bikes parked in the station. */
    private static List<JsonObject> bikesIn(Store store, JsonObject station) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bike : freeBikes(store)) {
            if (holds(station, number(bike, "lat"), number(bike, "lng"))) {
                found.add(bike);
            }
        }
        return found;
    }

    /** The bikes that no ride holds. */
    private static List<JsonObject> freeBikes(Store store) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonElement element : store.list("bikes")) {
            JsonObject bike = element.getAsJsonObject();
            if (RideApi.openOrderOfBike(store, text(bike, "vehicle_id")) == null) {
                free.add(bike);
            }
        }
        return free;
    }

    /** A bike as the lists show it: battery in percent, journey in km left on the charge. */
    private static JsonObject bikeRow(JsonObject bike) {
        JsonObject row = new JsonObject();
        row.addProperty("vehicle_id", text(bike, "vehicle_id"));
        row.addProperty("number", text(bike, "number"));
        row.addProperty("device", text(bike, "device"));
        row.addProperty("battery", Math.round(number(bike, "battery")));
        row.addProperty("journey", String.valueOf(Math.round(number(bike, "battery") * number(bike, "full_range") / 100)));
        return row;
    }

    private static JsonArray nearestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong(row -> row.get("distance").getAsLong()));
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    /** Whether the point lies inside the outline [{lat, lng}]. */
    private static boolean inside(JsonArray path, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = path.size() - 1; i < path.size(); j = i++) {
            JsonObject a = path.get(i).getAsJsonObject();
            JsonObject b = path.get(j).getAsJsonObject();
            double alat = number(a, "lat"), alng = number(a, "lng");
            double blat = number(b, "lat"), blng = number(b, "lng");
            if ((alat > lat) != (blat > lat) && lng < (blng - alng) * (lat - alat) / (blat - alat) + alng) {
                in = !in;
            }
        }
        return in;
    }

    /** The distance in metres between two points on the earth. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
    }

    /** The app's "lng,lat" as {lat, lng}; null when it holds no position. */
    static double[] gps(String gps) {
        String[] parts = gps.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The value after the named segment of the path: .../name/value/... */
    private static String segment(String path, String name) {
        String[] segments = path.split("/");
        for (int i = 0; i < segments.length - 1; i++) {
            if (segments[i].equals(name)) {
                return segments[i + 1];
            }
        }
        return "";
    }

    /** A path (starting with /) becomes an address on this server; a whole address stays. */
    private static String served(BackendServer server, String url) {
        return url.startsWith("/") ? server.baseUrl() + url : url;
    }

    private static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private MapApi() {
    }
}
