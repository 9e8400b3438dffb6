/*
 * Builds every byte that the VideoServer serves as media. png draws a single shape whose hue comes
 * from the name's hash. playlist writes HLS text whose media sequence starts at first. segment
 * builds MPEG-TS in memory: section frames the PAT and PMT with their CRC, and accessUnit builds
 * H.264 NAL units bit by bit through Bits and nal. packet then splits each PES into 188-byte
 * packets. The cc array keeps a separate continuity counter for PAT, PMT and video across one
 * segment's packets.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Placeholder media of the stand-in video server: PNG posters and logos (one solid shape each,
 * colour from the name), HLS playlists, and MPEG-TS segments of a plain 64x48 H.264 picture
 * (I_PCM macroblocks, so no encoder is needed), one IDR frame per second, PTS following the
 * segment number.
 */
final class Media {
    static final int SEGMENT_SECONDS = 2;
    private static final int W = 64, H = 48, VIDEO_PID = 0x100;

    static { System.setProperty("java.awt.headless", "true"); }

    private Media() {}

    /** A 120x180 filled rectangle (poster) or a 64x64 circle on a transparent ground (logo). */
    static byte[] png(String name, boolean logo) throws IOException {
        BufferedImage img = new BufferedImage(logo ? 64 : 120, logo ? 64 : 180, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
        if (logo) g.fillOval(4, 4, 56, 56); else g.fillRect(0, 0, 120, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A media playlist of segments prefix+n+".ts" from n = first; a live one has no end tag. */
    static String playlist(String prefix, long first, int count, boolean live) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n" + (live ? "" : "#EXT-X-PLAYLIST-TYPE:VOD\n"));
        for (long n = first; n < first + count; n++) sb.append("#EXTINF:" + SEGMENT_SECONDS + ".0,\n" + prefix + n + ".ts\n");
        return live ? sb.toString() : sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Segment n: PAT, PMT, then per second one PES (with PCR) holding an IDR frame. */
    static byte[] segment(long n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] cc = new int[3];
        packet(out, 0, -1, section(0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0x00), 0, cc);
        packet(out, 0x1000, -1, section(0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00), 0, cc);
        for (int f = 0; f < SEGMENT_SECONDS; f++) {
            long pts = (63000 + (n * SEGMENT_SECONDS + f) * 90000L) & 0x1FFFFFFFFL;
            byte[] au = accessUnit(f & 1);
            int len = au.length + 8;
            ByteArrayOutputStream pes = new ByteArrayOutputStream();
            for (long b : new long[] {0, 0, 1, 0xE0, len >> 8, len & 0xFF, 0x80, 0x80, 5,
                    0x21 | ((pts >> 29) & 0x0E), pts >> 22, ((pts >> 14) & 0xFE) | 1, pts >> 7, ((pts << 1) & 0xFE) | 1}) pes.write((int) b);
            pes.writeBytes(au);
            byte[] data = pes.toByteArray();
            for (int off = 0; off < data.length; ) off += packet(out, VIDEO_PID, off == 0 ? Math.max(0, pts - 9000) : -1, data, off, cc);
        }
        return out.toByteArray();
    }

    /** Pointer field, the PSI section and its CRC-32/MPEG-2. */
    private static byte[] section(int... s) {
        byte[] b = new byte[s.length + 5];
        int crc = -1;
        for (int i = 0; i < s.length; i++) {
            b[i + 1] = (byte) s[i];
            crc ^= s[i] << 24;
            for (int k = 0; k < 8; k++) crc = (crc << 1) ^ (crc < 0 ? 0x04C11DB7 : 0);
        }
        for (int k = 0; k < 4; k++) b[s.length + 1 + k] = (byte) (crc >>> (24 - 8 * k));
        return b;
    }

    /** One 188-byte packet from data[off..]: payload-unit start at off 0, PCR if pcr >= 0, stuffing in the adaptation field for the last video piece. Returns the bytes used. */
    private static int packet(ByteArrayOutputStream out, int pid, long pcr, byte[] data, int off, int[] cc) {
        int left = data.length - off, af = pcr >= 0 ? 8 : 0;
        if (pid == VIDEO_PID && left < 184 - af) af = 184 - left;
        out.write(0x47);
        out.write((off == 0 ? 0x40 : 0) | pid >> 8);
        out.write(pid & 0xFF);
        out.write((af > 0 ? 0x30 : 0x10) | cc[pid == VIDEO_PID ? 2 : pid >> 12]++ & 0x0F);
        if (af > 0) out.write(af - 1);
        if (af > 1) out.write(pcr >= 0 ? 0x50 : 0);   // random access + PCR flags
        if (pcr >= 0) for (long b : new long[] {pcr >> 25, pcr >> 17, pcr >> 9, pcr >> 1, (pcr & 1) << 7 | 0x7E, 0}) out.write((int) b);
        for (int i = pcr >= 0 ? 8 : Math.min(af, 2); i < af; i++) out.write(0xFF);
        int n = Math.min(184 - af, left);
        out.write(data, off, n);
        for (int i = n; i < 184 - af; i++) out.write(0xFF);
        return n;
    }

    /** AUD, SPS, PPS (baseline, CAVLC, POC type 2) and an IDR slice of I_PCM macroblocks. */
    private static byte[] accessUnit(int idrId) {
        ByteArrayOutputStream au = new ByteArrayOutputStream();
        nal(au, 0x09, new Bits().u(3, 7).trailing());
        nal(au, 0x67, new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(W / 16 - 1).ue(H / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing());
        nal(au, 0x68, new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0).trailing());
        Bits s = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(idrId).u(1, 0).u(1, 0).se(0);
        for (int mb = 0; mb < W * H / 256; mb++) {
            s.ue(25).align();   // mb_type I_PCM, then 256 luma and 2 x 64 chroma samples
            for (int i = 0; i < 384; i++) s.u(8, i < 256 ? 90 : i < 320 ? 160 : 100);
        }
        nal(au, 0x65, s.trailing());
        return au.toByteArray();
    }

    /** Start code, NAL header, RBSP with emulation-prevention bytes. */
    private static void nal(ByteArrayOutputStream out, int header, Bits rbsp) {
        out.writeBytes(new byte[] {0, 0, 0, 1, (byte) header});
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
                cur = cur << 1 | (int) (v >> i & 1);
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
