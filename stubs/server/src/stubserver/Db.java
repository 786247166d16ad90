// Stand-in for the app's web service (a replacement for tests and local runs): the data it keeps in memory,
// started from the seed in <dataDir>/seed.txt and the pictures in <dataDir>/images.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class Db {
    /** Pictures are served from here, whatever the folder: http://shop.example/images/<name>. */
    static final String IMAGES = "http://shop.example/images/";

    static final Table categories = new Table();
    static final Table subcats = new Table();
    static final Table countries = new Table();
    static final Table cities = new Table();
    static final Table instagram = new Table();   // id, username, full_name, profile_picture, pictures (comma list)
    static final Table users = new Table();
    static final Table vendors = new Table();
    static final Table vendorSubcats = new Table();
    static final Table products = new Table();
    static final Table addresses = new Table();
    static final Table cart = new Table();        // one row per cart line, statusid 0..4
    static final Table history = new Table();     // order lines kept by orderhistoryadd.php
    static final Table favourites = new Table();
    static final Table wishes = new Table();
    static final Table reports = new Table();
    static final Table friends = new Table();     // user_sent, user_received, status
    static final Table recommendations = new Table();
    static final Table messages = new Table();
    static final Map<String, byte[]> images = new HashMap<>();
    private static int uploads;

    private Db() {
    }

    /** Seed lines: cat|id|name|arabic|image, sub|id|catid|name|arabic|image, country|id|name|arabic|code,
     *  city|id|countryid|name|arabic, insta|id|username|full name|picture|picture1,picture2,... */
    static void load(Path dataDir) throws IOException {
        try (var files = Files.list(dataDir.resolve("images"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                images.put(p.getFileName().toString(), Files.readAllBytes(p));
            }
        }
        for (String line : Files.readAllLines(dataDir.resolve("seed.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "cat" -> categories.addWithId(f[1], "category", f[2], "a_catname", f[3], "catimage", IMAGES + f[4]);
                case "sub" -> subcats.addWithId(f[1], "catid", f[2], "subcatname", f[3], "a_subcatname", f[4],
                        "subcatimage", IMAGES + f[5]);
                case "country" -> countries.addWithId(f[1], "country", f[2], "a_country", f[3], "countrycode", f[4]);
                case "city" -> cities.addWithId(f[1], "countryid", f[2], "city", f[3], "a_city", f[4]);
                case "insta" -> instagram.addWithId(f[1], "username", f[2], "full_name", f[3],
                        "profile_picture", IMAGES + f[4], "pictures", f[5]);
                default -> throw new IOException("bad seed line: " + line);
            }
        }
    }

    /** Decodes a Base64 picture sent by the app, keeps it and gives its URL; null when there is none. */
    static String upload(String base64) {
        if (base64 == null || base64.isBlank()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        String name = "upload" + (++uploads) + (isPng(bytes) ? ".png" : ".jpg");
        images.put(name, bytes);
        return IMAGES + name;
    }

    static boolean isPng(byte[] b) {
        return b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    static String now(String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
    }
}
