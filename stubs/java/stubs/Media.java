package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Placeholder media for the stand-in video server: PNG posters and logos (one solid shape each,
 * colour taken from the name) and MPEG-TS segments holding one plain H.264 frame (I_PCM
 * macroblocks, so no encoder is needed) with a PTS that follows the segment number.
 */
final class Media {
    static final int SEGMENT_SECONDS = 2;
    private static final int W = 64, H = 48;

    static { System.setProperty("java.awt.headless", "true"); }

    private Media() {}

    /** Poster (2:3, rectangle) or logo (square, circle on transparent ground). */
    static byte[] png(String name, boolean logo) throws IOException {
        int w = logo ? 64 : 120, h = logo ? 64 : 180;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
        if (logo) g.fillOval(4, 4, w - 8, h - 8); else g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A media playlist of {@code count} segments named prefix+n+".ts"; live ones slide and have no end. */
    static String playlist(String prefix, long first, int count, boolean live) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n" + (live ? "" : "#EXT-X-PLAYLIST-TYPE:VOD\n"));
        for (long n = first; n < first + count; n++) sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(prefix).append(n).append(".ts\n");
        return live ? sb.toString() : sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Segment n: PAT, PMT and one PES holding a single IDR frame of a plain colour. */
    static byte[] segment(long n) {
        long pts = (63000 + n * SEGMENT_SECONDS * 90000L) & 0x1FFFFFFFFL;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] cc = new int[3];
        byte[] pat = section(new int[] {0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0x00});
        byte[] pmt = section(new int[] {0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00});
        packet(out, 0x0000, true, -1, pat, 0, cc, 0);
        packet(out, 0x1000, true, -1, pmt, 0, cc, 1);
        byte[] au = accessUnit((int) (n & 1));
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int len = au.length + 8;
        int[] head = {0, 0, 1, 0xE0, len > 0xFFFF ? 0 : len >> 8, len > 0xFFFF ? 0 : len & 0xFF, 0x80, 0x80, 5,
                (int) (0x21 | ((pts >> 29) & 0x0E)), (int) ((pts >> 22) & 0xFF), (int) (((pts >> 14) & 0xFE) | 1),
                (int) ((pts >> 7) & 0xFF), (int) (((pts << 1) & 0xFE) | 1)};
        for (int b : head) pes.write(b);
        pes.writeBytes(au);
        byte[] data = pes.toByteArray();
        int off = 0;
        boolean first = true;
        while (off < data.length) {
            off += packet(out, 0x100, first, first ? Math.max(0, pts - 9000) : -1, data, off, cc, 2);
            first = false;
        }
        return out.toByteArray();
    }

    // Pointer field + PSI section with its CRC; the packet writer pads with 0xFF.
    private static byte[] section(int[] s) {
        byte[] b = new byte[s.length + 5];
        for (int i = 0; i < s.length; i++) b[i + 1] = (byte) s[i];
        int crc = 0xFFFFFFFF;
        for (int i = 1; i <= s.length; i++) {
            crc ^= (b[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = (crc << 1) ^ (crc < 0 ? 0x04C11DB7 : 0);
        }
        for (int k = 0; k < 4; k++) b[s.length + 1 + k] = (byte) (crc >>> (24 - 8 * k));
        return b;
    }

    // Writes one 188-byte packet from data[off..] and returns the payload bytes used.
    private static int packet(ByteArrayOutputStream out, int pid, boolean start, long pcr, byte[] data, int off, int[] cc, int ccIdx) {
        boolean psi = pid != 0x100;
        int remaining = data.length - off;
        int af = pcr >= 0 ? 8 : 0;
        if (!psi && remaining < 184 - af) af = 184 - remaining;
        out.write(0x47);
        out.write((start ? 0x40 : 0) | (pid >> 8));
        out.write(pid & 0xFF);
        out.write((af > 0 ? 0x30 : 0x10) | (cc[ccIdx]++ & 0x0F));
        if (af > 0) {
            out.write(af - 1);
            int written = 1;
            if (af > 1) { out.write(pcr >= 0 ? 0x50 : 0x00); written++; }
            if (pcr >= 0) {
                out.write((int) (pcr >> 25)); out.write((int) (pcr >> 17)); out.write((int) (pcr >> 9)); out.write((int) (pcr >> 1));
                out.write((int) (((pcr & 1) << 7) | 0x7E)); out.write(0);
                written += 6;
            }
            for (; written < af; written++) out.write(0xFF);
        }
        int n = Math.min(184 - af, remaining);
        out.write(data, off, n);
        for (int i = n; i < 184 - af; i++) out.write(0xFF);
        return n;
    }

    // AUD, SPS, PPS and an IDR slice of I_PCM macroblocks (baseline profile, CAVLC).
    private static byte[] accessUnit(int idrId) {
        ByteArrayOutputStream au = new ByteArrayOutputStream();
        nal(au, 0x09, new Bits().u(3, 7).trailing());
        nal(au, 0x67, new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(W / 16 - 1).ue(H / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing());
        nal(au, 0x68, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0).trailing());
        Bits s = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(idrId).u(1, 0).u(1, 0).se(0);
        for (int mb = 0; mb < (W / 16) * (H / 16); mb++) {
            s.ue(25).align();
            for (int i = 0; i < 384; i++) s.u(8, i < 256 ? 90 : i < 320 ? 160 : 100);
        }
        nal(au, 0x65, s.trailing());
        return au.toByteArray();
    }

    // Start code, header byte, then the RBSP with emulation-prevention bytes.
    private static void nal(ByteArrayOutputStream out, int header, Bits rbsp) {
        out.write(0); out.write(0); out.write(0); out.write(1); out.write(header);
        int zeros = 0;
        for (byte b : rbsp.out.toByteArray()) {
            if (zeros >= 2 && (b & 0xFF) <= 3) { out.write(3); zeros = 0; }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
    }

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        Bits u(int bits, long v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = (cur << 1) | (int) ((v >> i) & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
            return this;
        }
        Bits ue(int v) { int len = 32 - Integer.numberOfLeadingZeros(v + 1); return u(len - 1, 0).u(len, v + 1); }
        Bits se(int v) { return ue(v <= 0 ? -2 * v : 2 * v - 1); }
        Bits align() { while (n != 0) u(1, 0); return this; }
        Bits trailing() { return u(1, 1).align(); }
    }
}
