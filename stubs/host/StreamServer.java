// Stand-in for an internet radio station (Shoutcast/Icecast): answers HTTP on 127.0.0.1 with an icy-metaint header,
// audio bytes and StreamTitle metadata blocks; with http.proxyHost/http.proxyPort set to it, any http:// channel URL reaches it.
package host;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StreamServer extends Thread {
    private final ServerSocket server;
    private final byte[] audio;
    private final int metaInt;
    private final String streamTitle;
    /** The URL of the last request, as the proxied client asked for it. */
    public volatile String requestedUrl;

    /** Sends audio in a loop; with a streamTitle, a StreamTitle block after every metaInt audio bytes, else no metadata. */
    public StreamServer(byte[] audio, int metaInt, String streamTitle) throws Exception {
        this.audio = audio;
        this.metaInt = metaInt;
        this.streamTitle = streamTitle;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
        start();
    }

    /** Points the JVM's http proxy at this station, so the shipped channel URLs reach it unchanged. */
    public StreamServer asHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return this;
    }

    public void close() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                Thread listener = new Thread() {
                    @Override
                    public void run() {
                        answer(client);
                    }
                };
                listener.setDaemon(true);
                listener.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void answer(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            // Any request path gets the same stream, whereas a real Icecast server answers a mount
            // point it does not serve with 404.
            requestedUrl = in.readLine().split(" ")[1];
            boolean wantsMetadata = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                wantsMetadata |= line.equalsIgnoreCase("Icy-MetaData: 1");
            }
            boolean sendsMetadata = wantsMetadata && streamTitle != null;
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-name: StreamServer\r\n"
                    + (sendsMetadata ? "icy-metaint: " + metaInt + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // Metadata block: the text padded with zeros to a multiple of 16, after a byte giving its length / 16.
            byte[] text = ("StreamTitle='" + streamTitle + "';").getBytes(StandardCharsets.UTF_8);
            byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
            block[0] = (byte) ((block.length - 1) / 16);
            System.arraycopy(text, 0, block, 1, text.length);
            int position = 0;
            while (true) {
                for (int i = 0; i < metaInt; i++) {
                    out.write(audio[position++ % audio.length]);
                }
                if (sendsMetadata) {
                    out.write(block);
                }
                out.flush();
            }
        } catch (Exception e) {
            // The client hung up.
        } finally {
            try {
                client.close();
            } catch (Exception e) {
                // already closed
            }
        }
    }
}
