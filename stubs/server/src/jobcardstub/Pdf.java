// Part of a stand-in backend written for tests, since the app's real backend can't be had.
// Start it from the project's root: `mvn -q test -Dtest=StartApp` runs it with the app, and
// java -cp <gson jar>:<compiled stubs/server/src> jobcardstub.StubServer <port> runs it alone.
package jobcardstub;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Writes a one-page PDF of text lines in Helvetica (ASCII only). */
final class Pdf {

    private Pdf() {
    }

    static byte[] page(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT\n/F1 16 Tf\n50 800 Td\n(" + escape(title) + ") Tj\n/F1 10 Tf\n14 TL\nT*\nT*\n");
        for (String line : lines) {
            text.append('(').append(escape(line)).append(") Tj\nT*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Escapes PDF string delimiters; characters outside printable ASCII become '?'. */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c >= 32 && c < 127 ? c : '?');
        }
        return sb.toString();
    }
}
