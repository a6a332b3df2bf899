// Stand-in for the publisher's consent page and privacy policy endpoints.
package server;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers get_eula_confirmation_page.php (page_ver=) and get_eula2.php (eula_ver=) from
 * data/consent.txt: the first line is "page_ver=" or "eula_ver=" with the "version_language" list of
 * the sections newer than the versions the client sent, then each such section under its
 * "<!--eula_agreement_confirmation_LANG.html-->" or "<!--eula_LANG.html-->" head and ending in
 * "<!--end-->". With nothing newer the version is "99999999" (no update); an app the data does not
 * know, or no data file, answers 404.
 */
public final class ConsentEndpoints {
    private static final String PATH = "www.publisher.example/eula/confirmation_page/";

    private ConsentEndpoints() {
    }

    public static void register() {
        StubServer.register(PATH + "get_eula_confirmation_page.php",
                query -> answer(query, "page", "page_ver", "<!--eula_agreement_confirmation_"));
        StubServer.register(PATH + "get_eula2.php", query -> answer(query, "eula", "eula_ver", "<!--eula_"));
    }

    private static String answer(Map<String, String> query, String kind, String versionKey, String head) throws IOException {
        String data;
        try {
            data = StubServer.data("consent.txt");
        } catch (NoSuchFileException e) {
            return null;
        }
        // The client's list: "version_language" entries joined by ",".
        Map<String, String> known = new HashMap<>();
        for (String entry : query.getOrDefault(versionKey, "").split(",")) {
            String[] parts = entry.split("_");
            if (parts.length == 2) {
                known.put(parts[1], parts[0]);
            }
        }
        String pname = query.get("pname");
        boolean appKnown = false;
        StringBuilder versions = new StringBuilder();
        StringBuilder sections = new StringBuilder();
        boolean inside = false;
        for (String line : data.split("\r?\n")) {
            if (line.startsWith("== ")) {
                String[] f = line.substring(3).trim().split("\\s+");
                appKnown |= f[0].equals(pname);
                inside = false;
                if (f[0].equals(pname) && f[1].equals(kind) && newer(f[3], known.get(f[2]))) {
                    versions.append(versions.length() == 0 ? "" : ",").append(f[3]).append('_').append(f[2]);
                    sections.append(head).append(f[2]).append(".html-->\n");
                    inside = true;
                }
            } else if (inside) {
                sections.append(line).append('\n');
                inside = !line.contains("<!--end-->");
            }
        }
        if (!appKnown) {
            return null;
        }
        return versions.length() == 0 ? versionKey + "=99999999\n" : versionKey + "=" + versions + "\n" + sections;
    }

    /** Versions are dates (yyyymmdd): a longer one, or a later one of the same length, is newer. */
    private static boolean newer(String version, String asked) {
        if (asked == null) {
            return true;
        }
        return version.length() != asked.length() ? version.length() > asked.length() : version.compareTo(asked) > 0;
    }
}
