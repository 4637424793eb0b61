/*
 * Part of the stand-in for the app's server (which can't be had): the files it hands out. Serves
 * small generated media under /media/ (videos, the default avatar, uploaded images) and the legal
 * pages under /pages/, and builds the small PDF documents that the file endpoints return as Base64.
 */
package online.lanmevel.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Media {

    private Media() {
    }

    static void serve(HttpExchange ex, String path, Store store) throws IOException {
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.startsWith("/pages/")) {
            JsonObject pages = store.data().getAsJsonObject("pages");
            String name = path.substring(7);
            if (pages != null && pages.has(name)) {
                body = pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        } else {
            String name = path.substring(7);
            synchronized (store) {
                body = store.uploads().get(name);
            }
            if (body != null) {
                type = "image/jpeg";
            } else if (name.endsWith(".mp4")) {
                body = tinyMp4(name);
                type = "video/mp4";
            } else if (name.endsWith(".svg")) {
                body = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\"><circle cx=\"32\" cy=\"24\" r=\"12\" fill=\"#9E9E9E\"/>"
                        + "<ellipse cx=\"32\" cy=\"56\" rx=\"22\" ry=\"14\" fill=\"#9E9E9E\"/></svg>").getBytes(StandardCharsets.UTF_8);
                type = "image/svg+xml";
            }
        }
        if (body == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, body.length);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (head) {
                return;
            }
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A few-KB file with an MP4 "ftyp" box and filler: enough for downloads and size checks. */
    static byte[] tinyMp4(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        out.write(ftyp, 0, ftyp.length);
        byte[] label = ("stand-in video " + name).getBytes(StandardCharsets.US_ASCII);
        int size = 8 + 4096;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e'}, 0, 8);
        byte[] filler = new byte[4096];
        System.arraycopy(label, 0, filler, 0, Math.min(label.length, filler.length));
        out.write(filler, 0, filler.length);
        return out.toByteArray();
    }

    /** A plain one-column PDF (Helvetica 11 pt, 50 lines a page) of the title and lines. */
    static byte[] pdf(String title, List<String> lines) {
        List<String> all = new ArrayList<>();
        all.add(title);
        all.add("");
        for (String line : lines) {
            String text = line.replaceAll("<[^>]+>", "").replace("&nbsp;", " ");
            while (text.length() > 95) {
                int cut = text.lastIndexOf(' ', 95);
                cut = cut <= 0 ? 95 : cut;
                all.add(text.substring(0, cut));
                text = text.substring(cut).trim();
            }
            all.add(text);
        }
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < all.size(); i += 50) {
            StringBuilder s = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (String l : all.subList(i, Math.min(all.size(), i + 50))) {
                s.append('(').append(pdfText(l)).append(") Tj T*\n");
            }
            pages.add(s.append("ET").toString());
        }
        // objects: 1 catalog, 2 pages, 3 font, then a page and its content stream per page
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            String stream = pages.get(i);
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else {
                out.append(c >= 32 && c < 127 ? c : '?');
            }
        }
        return out.toString();
    }
}
