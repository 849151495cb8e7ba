/* The stand-in server's learning content files (PNG, HTML, PDF, zip packages, ePub, MP4, DASH manifest), made in code. */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class LearnFiles {

    /** The bytes of a file of the given kind; the title goes into the visible text. */
    static byte[] make(String kind, String title) throws Exception {
        switch (kind) {
            case "png":
                return png(title.hashCode());
            case "html":
                return utf8(page(title, "<p>" + title + "</p><img src=\"img/diagram.png\" alt=\"diagram\"/>"));
            case "pdf":
                return pdf(title);
            case "htmlzip":
                return zip("index.html", page(title, "<p>Interactive lesson</p><img src=\"logo.png\"/>"), "logo.png", png(7));
            case "scorm":
                return zip("imsmanifest.xml", "<?xml version=\"1.0\"?><manifest identifier=\"" + title + "\"><organizations default=\"o1\"><organization identifier=\"o1\">"
                        + "<item identifier=\"i1\" identifierref=\"r1\"><title>" + title + "</title></item></organization></organizations><resources>"
                        + "<resource identifier=\"r1\" type=\"webcontent\" adlcp:scormtype=\"sco\" href=\"index.html\"/></resources></manifest>",
                        "index.html", page(title, "<p>SCORM lesson</p><script>var api=window.API;if(api){api.LMSInitialize('');api.LMSSetValue('cmi.core.lesson_status','completed');api.LMSCommit('');}</script>"));
            case "epub":
                return zip("mimetype", "application/epub+zip", "META-INF/container.xml",
                        "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                                + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>",
                        "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:identifier id=\"id\">" + title + "</dc:identifier></metadata>"
                                + "<manifest><item id=\"c1\" href=\"chapter1.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>",
                        "OEBPS/chapter1.xhtml", page(title, "<h2>Chapter 1</h2><p>Management is the art of getting things done through people.</p>"));
            case "mp4":
                // an ISO base media header (ftyp), a movie header (mvhd: 30 s at 1000 units/s) and an empty media data box
                ByteBuffer b = ByteBuffer.allocate(148);
                b.putInt(24).put(utf8("ftypisom")).putInt(512).put(utf8("isommp41")).putInt(116).put(utf8("moov"))
                        .putInt(108).put(utf8("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(30000).putInt(0x10000).putShort((short) 0x100);
                b.position(140);
                b.putInt(8).put(utf8("mdat"));
                return b.array();
            case "mpd":
                return utf8("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT30S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
                        + "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"1\" bandwidth=\"500000\" codecs=\"avc1.42c01e\" width=\"320\" height=\"180\">"
                        + "<BaseURL>video.mp4</BaseURL></Representation></AdaptationSet></Period></MPD>");
            default:
                return null;
        }
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A zip of name/content pairs (content a String or byte[]); a first entry "mimetype" is stored uncompressed, as ePub wants. */
    static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                byte[] data = entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : utf8((String) entries[i + 1]);
                ZipEntry e = new ZipEntry((String) entries[i]);
                if (e.getName().equals("mimetype")) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    e.setMethod(ZipEntry.STORED);
                    e.setSize(data.length);
                    e.setCrc(crc.getValue());
                }
                zip.putNextEntry(e);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A 16x16 RGB PNG in one colour taken from the seed. */
    static byte[] png(int seed) throws Exception {
        int w = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(seed >> 16);
                raw.write(x * 16 ^ seed >> 8);
                raw.write(y * 16 ^ seed);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(utf8(type));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(utf8(type));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the title, with a correct cross-reference table. */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 40 780 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int at = s.length();
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return utf8(s.toString());
    }
}
