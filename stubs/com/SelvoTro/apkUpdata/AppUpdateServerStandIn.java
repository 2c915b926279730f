package com.SelvoTro.apkUpdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the app update server (update.example, which can't be had): a small loopback HTTP
 * server over a folder of app packages named VERSIONCODE_VERSIONNAME.apk ("25_2.5.0.apk"), each
 * with an optional VERSIONCODE_VERSIONNAME.txt description. GET /c/UStorage/android/version.xml
 * describes the newest package (the read of ClientVersionXmlPrase); GET
 * /c/UStorage/android/NAME.apk gives the package. The run points the host name at this machine.
 */
public class AppUpdateServerStandIn {
	public static final String HOST_NAME = "update.example";
	private static final String BASE = "/c/UStorage/android/";

	private final File mRoot;
	private HttpServer mServer;

	public AppUpdateServerStandIn(File root) {
		mRoot = root;
	}

	public void start(String host, int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
		mServer.createContext(BASE, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
		}
	}

	static int versionCode(File apk) {
		String name = apk.getName();
		int i = name.indexOf('_');
		if (!name.endsWith(".apk") || i <= 0) {
			return -1;
		}
		try {
			return Integer.parseInt(name.substring(0, i));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	File newestPackage() {
		File newest = null;
		File[] files = mRoot.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && versionCode(f) >= 0 && (newest == null || versionCode(f) > versionCode(newest))) {
					newest = f;
				}
			}
		}
		return newest;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(BASE.length());
		if (name.equals("version.xml")) {
			File apk = newestPackage();
			if (apk == null) {
				send(exchange, 404, "text/plain", "no package".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String base = apk.getName().substring(0, apk.getName().length() - 4);
			String versionName = base.substring(base.indexOf('_') + 1);
			String host = exchange.getRequestHeaders().getFirst("Host");
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + versionCode(apk)
					+ "</version><versionName>" + xmlText(versionName) + "</versionName><requestVersion>"
					+ versionCode(apk) + "</requestVersion><link>http://" + (host != null ? host : HOST_NAME) + BASE
					+ xmlText(apk.getName()) + "</link><description>" + xmlText(readText(new File(mRoot, base + ".txt")))
					+ "</description><creationTime>"
					+ new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(apk.lastModified()))
					+ "</creationTime></update>";
			send(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
			return;
		}
		File apk = new File(mRoot, name);
		if (name.indexOf('/') < 0 && apk.isFile() && versionCode(apk) >= 0) {
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(200, apk.length());
			OutputStream out = exchange.getResponseBody();
			InputStream in = new FileInputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return;
		}
		send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static String readText(File f) throws IOException {
		if (!f.isFile()) {
			return "";
		}
		InputStream in = new FileInputStream(f);
		try {
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return new String(data, 0, off, StandardCharsets.UTF_8).trim();
		} finally {
			in.close();
		}
	}

	private static String xmlText(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}
}
