package com.wd.jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the storage devices' HTTP side (the devices can't be had): a small loopback HTTP
 * server that answers GET and HEAD (with Range) for the files of one folder (or of one folder in it), the file and media
 * URLs the app builds from a device's address and port; a picture's thumbnail (.Thumbs/) is made
 * when first asked for. A port that can't be bound is skipped.
 * It sends at most standin.device.rate bytes a second (default 4 MiB, as a device on Wi-Fi does).
 */
public class LoopbackHttpServer {
    private final File root;
    /** The folder in root whose files are served; the rest of root (a device's state) is not. */
    private final File served;
    private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();

    public LoopbackHttpServer(File root, String host, String ports) {
        this(root, root, host, ports);
    }

    public LoopbackHttpServer(File root, File served, String host, String ports) {
        this.root = root;
        this.served = served;
        for (String port : ports.split(",")) {
            try {
                final ServerSocket socket = new ServerSocket(Integer.parseInt(port.trim()), 50, InetAddress.getByName(host));
                sockets.add(socket);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        accept(socket);
                    }
                }, "standin-http-" + host + ":" + port.trim());
                t.setDaemon(true);
                t.start();
            } catch (IOException | NumberFormatException e) {
                System.err.println("stand-in HTTP server: can't listen on " + host + ":" + port + " (" + e + ")");
            }
        }
    }

    /** The port actually bound first, or -1 when none could be. */
    public int getPort() {
        return sockets.isEmpty() ? -1 : sockets.get(0).getLocalPort();
    }

    public void close() {
        for (ServerSocket s : sockets) {
            try {
                s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    private void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            if (request == null) {
                return;
            }
            String range = null;
            for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                if (h.toLowerCase(Locale.ROOT).startsWith("range:")) {
                    range = h.substring(6).trim();
                }
            }
            String[] parts = request.split(" ");
            OutputStream out = c.getOutputStream();
            String path = parts.length > 1 ? parts[1] : "/";
            int q = path.indexOf('?');
            File f = new File(root, StandInDevice.decode(q < 0 ? path : path.substring(0, q))).getCanonicalFile();
            if (!f.getPath().startsWith(served.getCanonicalPath() + File.separator) || !StandInDevice.thumbnail(f).isFile()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            long length = f.length();
            long start = 0;
            long end = length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] r = range.substring(6).split("-", -1);
                start = r[0].isEmpty() ? 0 : Long.parseLong(r[0]);
                end = r.length > 1 && !r[1].isEmpty() ? Math.min(end, Long.parseLong(r[1])) : end;
            }
            long count = Math.max(0, end - start + 1);
            String head = (range != null ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + length + "\r\n" : "HTTP/1.1 200 OK\r\n")
                    + "Content-Length: " + count + "\r\nAccept-Ranges: bytes\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(parts[0])) {
                long rate = Long.getLong("standin.device.rate", 4 * 1024 * 1024);
                long began = System.currentTimeMillis();
                long sent = 0;
                try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                    raf.seek(start);
                    byte[] buf = new byte[64 * 1024];
                    while (count > 0) {
                        int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
                        if (n <= 0) {
                            break;
                        }
                        out.write(buf, 0, n);
                        count -= n;
                        sent += n;
                        long wait = began + sent * 1000 / rate - System.currentTimeMillis();
                        if (wait > 0) {
                            Thread.sleep(wait);
                        }
                    }
                }
            }
            out.flush();
        } catch (IOException | RuntimeException | InterruptedException e) {
            // the client went away
        }
    }
}
