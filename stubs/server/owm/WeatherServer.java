// Stand-in for the OpenWeatherMap 2.5 API server, used by runs and tests (not part of the app).
// The weather is computed from each city's position and the date and hour; nothing is canned.
package owm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Serves only the weather, forecast, forecast/daily and find paths, and reads only the id, lat,
 * lon, cnt and q parameters; unlike the real service, it asks for no appid key and ignores units
 * and lang, so temperatures are always in kelvin and descriptions in English.
 */
public class WeatherServer {
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final HttpServer server;
    private final List<City> cities;
    private final AtomicInteger requests = new AtomicInteger();
    private final ObjectMapper mapper = new ObjectMapper();

    private static class City {
        int id;
        String name, country;
        double lat, lon;
    }

    /** The weather of a city at a moment (or over a whole day). */
    private static class Sample {
        double mean, swing, temp, clouds, humidity, pressure, wind, rain;
        int deg, code;
        String main, desc, icon;

        double at(double hour) {
            return mean + swing * Math.cos(2 * Math.PI * (hour - 15) / 24) + 273.15;
        }
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private WeatherServer(List<City> cities) throws IOException {
        this.cities = cities;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public static WeatherServer start() throws IOException {
        List<City> cities = new ArrayList<City>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/owm/cities.csv"), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(",");
            if (f.length < 5 || !f[0].matches("\\d+")) continue;
            City c = new City();
            c.id = Integer.parseInt(f[0]);
            c.name = f[1];
            c.country = f[2];
            c.lat = Double.parseDouble(f[3]);
            c.lon = Double.parseDouble(f[4]);
            cities.add(c);
        }
        WeatherServer s = new WeatherServer(cities);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            body = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), System.currentTimeMillis());
        } catch (HttpError e) {
            status = e.status;
            body = map("cod", String.valueOf(status), "message", e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = map("cod", "400", "message", "bad request: " + e.getMessage());
        }
        byte[] bytes = mapper.writeValueAsBytes(body);
        requests.incrementAndGet();
        try {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private Object route(String path, Map<String, String> q, long now) throws HttpError {
        String p = path.startsWith("/data/2.5/") ? path.substring(10) : "";
        if (p.equals("weather")) return current(locate(q), now);
        if (p.equals("forecast/daily")) {
            int cnt = q.containsKey("cnt") ? Math.max(1, Math.min(16, Integer.parseInt(q.get("cnt").trim()))) : 7;
            return daily(locate(q), cnt, now);
        }
        if (p.equals("forecast")) return threeHourly(locate(q), now);
        if (p.equals("find")) return find(q, now);
        throw new HttpError(404, "not found");
    }

    private City locate(Map<String, String> q) throws HttpError {
        if (q.containsKey("id")) {
            for (City c : cities) {
                if (q.get("id").trim().equals(String.valueOf(c.id))) return c;
            }
            throw new HttpError(404, "city not found");
        }
        // A q city name, which the real weather and forecast calls accept, is not looked up here:
        // without id the lookup needs lat and lon, and when either is absent nearest() throws and
        // serve() answers 400 instead of finding the city.
        return nearest(q).get(0);
    }

    private List<City> nearest(Map<String, String> q) {
        final double lat = Double.parseDouble(q.get("lat").trim()), lon = Double.parseDouble(q.get("lon").trim());
        List<City> list = new ArrayList<City>(cities);
        Collections.sort(list, new Comparator<City>() {
            public int compare(City a, City b) {
                return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
            }
        });
        return list;
    }

    /** Great-circle distance in radians. */
    private static double distance(City c, double lat, double lon) {
        double p1 = Math.toRadians(c.lat), p2 = Math.toRadians(lat), dl = Math.toRadians(lon - c.lon);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * Math.asin(Math.sqrt(Math.min(1, h)));
    }

    /** Cities whose name contains the text, case-insensitively. */
    private List<City> byName(String text) {
        List<City> found = new ArrayList<City>();
        for (City c : cities) {
            if (c.name.toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                found.add(c);
            }
        }
        return found;
    }

    private static Sample sample(City c, long t, boolean daily) {
        Calendar cal = Calendar.getInstance(UTC);
        cal.setTimeInMillis(t);
        int doy = cal.get(Calendar.DAY_OF_YEAR);
        double utcHour = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60.0;
        double hour = ((utcHour + c.lon / 15) % 24 + 24) % 24;
        double k = t / (3.0 * HOUR); // 3-hour index
        Sample s = new Sample();
        s.clouds = clamp(50 + 30 * Math.sin(c.lat * 0.31 + k * 0.11) + 25 * Math.sin(c.lon * 0.23 - k * 0.29 + 1.3)
                + 15 * Math.sin((c.lat - c.lon) * 0.17 + k * 0.83), 0, 100);
        double lat = Math.abs(c.lat);
        double season = Math.cos(2 * Math.PI * (doy - 200) / 365.0) * (c.lat < 0 ? -1 : 1);
        s.mean = 27 - 0.007 * lat * lat + 0.2 * lat * season + 2 * Math.sin(k / 8 * 0.9 + c.lon * 0.1) - 0.03 * s.clouds;
        s.swing = 5 - 0.03 * s.clouds;
        s.temp = s.at(daily ? 13 : hour);
        double night = daily ? 0.5 : (1 - Math.cos(2 * Math.PI * (hour - 15) / 24)) / 2;
        s.humidity = clamp(30 + 0.55 * s.clouds + 14 * night, 0, 100);
        s.pressure = 1030 - 0.35 * s.clouds;
        s.wind = 0.5 + 11.5 * (0.5 + 0.3 * Math.sin(c.lon * 0.19 + k * 0.23 + 0.7) + 0.2 * Math.sin(c.lat * 0.41 - k * 0.61));
        s.deg = (int) Math.round(180 + 179 * Math.sin(c.lat * 0.07 + c.lon * 0.05 + k * 0.13));
        s.rain = s.clouds > 75 ? (s.clouds - 75) * 0.08 * (daily ? 12 : 3) : 0;
        double celsius = s.temp - 273.15;
        if (s.rain > 0 && celsius <= 0) describe(s, 600, "Snow", "light snow", "13");
        else if (s.rain > 0 && celsius > 25 && s.clouds > 85) describe(s, 211, "Thunderstorm", "thunderstorm", "11");
        else if (s.rain > 0 && s.clouds > 90) describe(s, 521, "Rain", "shower rain", "09");
        else if (s.rain > 0) describe(s, 500, "Rain", "light rain", "10");
        else if (s.humidity >= 75 && s.wind < 3) describe(s, 701, "Mist", "mist", "50");
        else if (s.clouds <= 10) describe(s, 800, "Clear", "clear sky", "01");
        else if (s.clouds <= 30) describe(s, 801, "Clouds", "few clouds", "02");
        else if (s.clouds <= 55) describe(s, 802, "Clouds", "scattered clouds", "03");
        else describe(s, 803, "Clouds", "broken clouds", "04");
        s.icon += daily || (hour >= 6 && hour < 18) ? "d" : "n";
        return s;
    }

    private static void describe(Sample s, int code, String main, String desc, String icon) {
        s.code = code;
        s.main = main;
        s.desc = desc;
        s.icon = icon;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> weather(Sample s) {
        List<Object> list = new ArrayList<Object>();
        list.add(map("id", s.code, "main", s.main, "description", s.desc, "icon", s.icon));
        return list;
    }

    private static Map<String, Object> main(Sample s) {
        double spread = 0.5 + 0.2 * s.swing;
        return map("temp", r2(s.temp), "temp_min", r2(s.temp - spread), "temp_max", r2(s.temp + spread),
                "pressure", r2(s.pressure), "humidity", (int) Math.round(s.humidity));
    }

    private static Map<String, Object> wind(Sample s) {
        return map("speed", r2(s.wind), "deg", s.deg);
    }

    private static Map<String, Object> clouds(Sample s) {
        return map("all", (int) Math.round(s.clouds));
    }

    private static Map<String, Object> coord(City c) {
        return map("lon", c.lon, "lat", c.lat);
    }

    private static Map<String, Object> city(City c) {
        return map("id", c.id, "name", c.name, "country", c.country, "coord", coord(c));
    }

    private Object current(City c, long now) {
        Sample s = sample(c, now, false);
        return map("coord", coord(c), "weather", weather(s), "main", main(s), "wind", wind(s),
                "clouds", clouds(s), "dt", now / 1000, "sys", map("country", c.country),
                "id", c.id, "name", c.name, "cod", 200);
    }

    private Object daily(City c, int cnt, long now) {
        long noon = now / DAY * DAY + 12 * HOUR;
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < cnt; i++) {
            long t = noon + i * DAY;
            Sample s = sample(c, t, true);
            Map<String, Object> temp = map("day", r2(s.temp), "min", r2(s.at(3)), "max", r2(s.at(15)),
                    "night", r2(s.at(1)), "eve", r2(s.at(19)), "morn", r2(s.at(7)));
            Map<String, Object> day = map("dt", t / 1000, "temp", temp, "pressure", r2(s.pressure),
                    "humidity", (int) Math.round(s.humidity), "weather", weather(s), "speed", r2(s.wind),
                    "deg", s.deg, "clouds", (int) Math.round(s.clouds));
            if (s.rain > 0) day.put("rain", r2(s.rain));
            list.add(day);
        }
        return map("city", city(c), "cod", "200", "cnt", cnt, "list", list);
    }

    private Object threeHourly(City c, long now) {
        long start = (now / (3 * HOUR) + 1) * 3 * HOUR;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(UTC);
        List<Object> list = new ArrayList<Object>();
        // The list always holds 40 steps; unlike the real service, this stub ignores a cnt
        // parameter on this path.
        for (int i = 0; i < 40; i++) {
            long t = start + i * 3 * HOUR;
            Sample s = sample(c, t, false);
            Map<String, Object> m = map("dt", t / 1000, "main", main(s), "weather", weather(s),
                    "clouds", clouds(s), "wind", wind(s));
            if (s.rain > 0) m.put("rain", map("3h", r2(s.rain)));
            m.put("dt_txt", format.format(new Date(t)));
            list.add(m);
        }
        return map("city", city(c), "cod", "200", "cnt", 40, "list", list);
    }

    private Object find(Map<String, String> q, long now) {
        List<City> found;
        if (q.containsKey("q")) found = byName(q.get("q"));
        else found = nearest(q).subList(0, Math.min(5, cities.size()));
        List<Object> list = new ArrayList<Object>();
        for (City c : found) {
            Sample s = sample(c, now, false);
            list.add(map("id", c.id, "name", c.name, "coord", coord(c), "main", main(s),
                    "dt", now / 1000, "wind", wind(s), "sys", map("country", c.country),
                    "clouds", clouds(s), "weather", weather(s)));
        }
        return map("message", "accurate", "cod", "200", "count", list.size(), "list", list);
    }
}
