// Part of a stand-in backend written for tests, since the app's real backend can't be had.
// Start it from the project's root: `mvn -q test -Dtest=StartApp` runs it with the app, and
// java -cp <gson jar>:<compiled stubs/server/src> jobcardstub.StubServer <port> runs it alone.
package jobcardstub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parts of a multipart/form-data body by name. */
final class Multipart {

    private Multipart() {
    }

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static Map<String, Part> parse(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            throw new Api.Refusal(400, "A multipart/form-data body is required");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers);
                // Each part's Content-Type and other headers are ignored; only name and filename
                // are read.
                Matcher file = FILENAME.matcher(headers);
                int end = next - 2 >= headerEnd + 4 ? next - 2 : headerEnd + 4;
                if (name.find()) {
                    // A repeated field name keeps only its last part here, though
                    // multipart/form-data lets several parts share one name.
                    parts.put(name.group(1), new Part(file.find() ? file.group(1) : null,
                            Arrays.copyOfRange(body, headerEnd + 4, end)));
                }
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
