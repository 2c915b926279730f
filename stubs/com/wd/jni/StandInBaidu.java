package com.wd.jni;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAllactInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDLProgInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDeveAccountInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDoneListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownListInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduFinishDownloadFile;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduLinkState;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduLoginState;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPathInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduPauseInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduStatusInfoList;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduSyncProgInfo;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduTokenInfo;
import com.wd.jnibean.sendstruct.sendBaidustruct.GetBaiduDownList;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduAccessTokenInfo;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduAllact;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduDoneOperation;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduLogin;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduOperation;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduPause;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaidupcsMultidown;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud-account side of the storage device's firmware (a device, so not rebuilt):
 * the commands 2601-2624 that bind a cloud account to the device and download from it. The bound
 * account (baiduToken, baiduUser) and its settings (baiduSync, baiduMulti) are kept in the
 * device's state; the device reaches the cloud at the names the app uses (pcs.baidu.com,
 * openapi.baidu.com, pointed at the loopback com.baidu.pcs.CloudServerStandIn by the run's host
 * setting). While sync is on, each new file in the account's offline-download folder
 * (/apps/SmartHDD) becomes a download task; one thread fetches the tasks in turn, ranged so that a
 * paused one resumes where it stopped, into the device folder baiduFolder ("Baidu cloud" on the
 * first volume, made at binding), at most standin.baidu.rate bytes a second (default 1 MiB).
 * Tasks live in the device's memory and go with the account. Errors answer with the device's codes.
 */
class StandInBaidu {
    static final long ERR_NET = 20007000L;
    static final long ERR_NOT_LINKED = 20007001L;
    static final long ERR_NO_AUTH = 20007002L;
    static final long ERR_LOCAL_DISK_FULL = 2015001L;
    static final long ERR_USER = 2017051L;
    static final long ERR_PASSWORD = 2017052L;
    static final long ERR_LOGIN_NET = 2017053L;
    static final long ERR_VERIFY = 2017054L;
    static final String PCS = "https://pcs.baidu.com/rest/2.0/";
    static final String TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token";
    static final String APP_FOLDER = "/apps/SmartHDD";

    private static StandInBaidu instance;

    private final StandInDevice device;
    private final List<Task> tasks = new ArrayList<Task>();
    private final List<Task> done = new ArrayList<Task>();
    /** Cloud paths already taken: queued, fetched or deleted; a scan adds only new ones. */
    private final Set<String> known = new HashSet<String>();
    private Task current;
    private String tasksToken = "";
    private Thread worker;

    /** One download task: status WAIT, ING, PAUSE or FAILED; DELETED once removed. */
    static class Task {
        final String cloudPath;
        final File file;
        final long size;
        volatile long now;
        volatile String status = "WAIT";
        long finished;

        Task(String cloudPath, File file, long size) {
            this.cloudPath = cloudPath;
            this.file = file;
            this.size = size;
        }
    }

    static synchronized StandInBaidu of(StandInDevice device) {
        if (instance == null || instance.device != device) {
            instance = new StandInBaidu(device);
        }
        return instance;
    }

    private StandInBaidu(StandInDevice device) {
        this.device = device;
    }

    Object run(int type, Object para) throws IOException {
        Properties p = device.state();
        String token = p.getProperty("baiduToken", "");
        sameAccount(token);
        switch (type) {
            case 2601: {
                BaiduLinkState link = new BaiduLinkState();
                link.setLink(token.isEmpty() ? 0 : 1);
                link.setSync(Integer.parseInt(p.getProperty("baiduSync", "1")));
                return link;
            }
            case 2602: {
                BaiduDeveAccountInfo dev = new BaiduDeveAccountInfo();
                dev.setAppKey(p.getProperty("baiduAppKey", "standin-key"));
                return dev;
            }
            case 2603:
                bind(((SetBaiduAccessTokenInfo) para).getAccessToken());
                return null;
            case 2623:
                return login((SetBaiduLogin) para);
            case 2624:
                // the device signs in without a picture code, so it never waits for one
                throw new StandInDevice.DeviceError(ERR_VERIFY);
            default:
                break;
        }
        if (token.isEmpty()) {
            throw new StandInDevice.DeviceError(type == 2605 ? ERR_NOT_LINKED : ERR_NO_AUTH);
        }
        switch (type) {
            case 2604: {
                String quota = call(PCS + "pcs/quota?method=info&access_token=" + enc(token), ERR_NET);
                BaiduAccountInfo account = new BaiduAccountInfo();
                account.setUName(p.getProperty("baiduUser", ""));
                account.setQuota(find(quota, "\"quota\":(\\d+)"));
                account.setUsed(find(quota, "\"used\":(\\d+)"));
                account.setSync(Integer.parseInt(p.getProperty("baiduSync", "1")));
                account.setMulti_down(Integer.parseInt(p.getProperty("baiduMulti", "0")));
                return account;
            }
            case 2605:
                p.remove("baiduToken");
                p.remove("baiduUser");
                device.save(p);
                return null;
            case 2606:
                // the command carries no value: it turns sync over
                device.set("baiduSync", "1".equals(p.getProperty("baiduSync", "1")) ? "0" : "1");
                wake();
                return null;
            case 2607: {
                BaiduPathInfo path = new BaiduPathInfo();
                path.setPath(StandInDevice.encode(folderPath()));
                return path;
            }
            case 2608:
                return new BaiduStatusInfoList();
            case 2609: {
                BaiduTokenInfo info = new BaiduTokenInfo();
                info.setToken(token);
                return info;
            }
            case 2610:
                return progress().getDownloadProgInfo();
            case 2612:
                scan(token);
                return progress();
            case 2613:
                scan(token);
                return downList((GetBaiduDownList) para);
            case 2614: {
                String act = ((SetBaiduAllact) para).getAct();
                synchronized (this) {
                    for (Task t : tasks) {
                        setStatus(t, act);
                    }
                }
                wake();
                BaiduAllactInfo info = new BaiduAllactInfo();
                info.setAct(act);
                return info;
            }
            case 2615: {
                SetBaiduPause pause = (SetBaiduPause) para;
                setStatus(task(pause.getFilename()), pause.getAct());
                wake();
                return new BaiduPauseInfo();
            }
            case 2616:
                return doneList();
            case 2617:
                delete(((SetBaiduOperation) para).getFilenames(), tasks, false);
                return null;
            case 2619: {
                SetBaiduDoneOperation op = (SetBaiduDoneOperation) para;
                delete(op.getFilenames(), done, op.getAction() == 1);
                return null;
            }
            case 2621:
                device.set("baiduMulti", String.valueOf(((SetBaidupcsMultidown) para).getOn() == 1 ? 1 : 0));
                return null;
            default:
                throw new StandInDevice.DeviceError(StandInDevice.ERR_NOT_FOUND);
        }
    }

    /** The tasks belong to the account bound when they were made: another account drops them. */
    private synchronized void sameAccount(String token) {
        if (!token.equals(tasksToken)) {
            for (Task t : tasks) {
                t.status = "DELETED";
            }
            tasks.clear();
            done.clear();
            known.clear();
            tasksToken = token;
        }
    }

    /** Binds the account that the token belongs to, as the cloud names it. */
    private void bind(String token) throws IOException {
        String user = call(PCS + "passport/users/getLoggedInUser?access_token=" + enc(token), ERR_NET);
        Properties p = device.state();
        p.setProperty("baiduToken", token);
        p.setProperty("baiduUser", find(user, "\"uname\":\"([^\"]*)\""));
        if (p.getProperty("baiduFolder", "").isEmpty()) {
            // on the first volume the device lists (410), where the app looks for it
            p.setProperty("baiduFolder", device.devicePath(firstFolder(firstFolder(new File(device.getDisk(), "data")))) + "/Baidu cloud");
        }
        device.save(p);
        folder().mkdirs();
        wake();
    }

    private BaiduLoginState login(SetBaiduLogin login) throws IOException {
        String answer;
        try {
            answer = call(TOKEN_URL + "?grant_type=password&username=" + enc(login.getUsername())
                    + "&password=" + enc(login.getPassword()), ERR_LOGIN_NET);
        } catch (StandInDevice.DeviceError e) {
            throw e.getMessage().contains("invalid_user") ? new StandInDevice.DeviceError(ERR_USER)
                    : e.getMessage().contains("invalid_password") ? new StandInDevice.DeviceError(ERR_PASSWORD) : e;
        }
        bind(find(answer, "\"access_token\":\"([^\"]*)\""));
        BaiduLoginState state = new BaiduLoginState();
        state.setNeedVerify(0);
        return state;
    }

    /** Queues each new file of the offline-download folder while sync is on. */
    private void scan(String token) {
        if ("0".equals(device.get("baiduSync"))) {
            return;
        }
        List<String[]> found = new ArrayList<String[]>();
        try {
            list(token, APP_FOLDER, found);
        } catch (IOException e) {
            return; // the cloud out of reach: the device keeps the tasks it has
        }
        synchronized (this) {
            for (String[] f : found) {
                if (known.add(f[0]) && f[0].startsWith(APP_FOLDER + "/")) {
                    File file = new File(folder(), f[0].substring(APP_FOLDER.length() + 1));
                    tasks.add(new Task(f[0], file, Long.parseLong(f[1])));
                }
            }
        }
        wake();
    }

    private void list(String token, String path, List<String[]> found) throws IOException {
        String json = call(PCS + "pcs/file?method=list&access_token=" + enc(token) + "&path=" + enc(path), ERR_NET);
        Matcher m = Pattern.compile("\\{\"path\":\"((?:[^\"\\\\]|\\\\.)*)\",\"size\":(\\d+),\"isdir\":(\\d)\\}").matcher(json);
        while (m.find()) {
            String entry = m.group(1).replace("\\\"", "\"").replace("\\\\", "\\");
            if ("1".equals(m.group(3))) {
                list(token, entry, found);
            } else {
                found.add(new String[] {entry, m.group(2)});
            }
        }
    }

    private synchronized BaiduSyncProgInfo progress() {
        BaiduSyncProgInfo info = new BaiduSyncProgInfo();
        if (current != null) {
            info.getDownloadProgInfo().setFilePath(StandInDevice.encode(device.devicePath(current.file)));
            info.getDownloadProgInfo().setFinshSize(current.now);
        }
        info.setWaitDownTaskCount(tasks.size());
        return info;
    }

    private synchronized BaiduDownListInfo downList(GetBaiduDownList get) {
        BaiduDownListInfo list = new BaiduDownListInfo();
        // the start position counts from 1
        int from = Math.max(get.getStartPos(), 1) - 1;
        for (int i = from; i < tasks.size() && i < from + get.getCount(); i++) {
            Task t = tasks.get(i);
            BaiduDownloadStatus status = new BaiduDownloadStatus();
            status.setPath(StandInDevice.encode(device.devicePath(t.file)));
            status.setSize(String.valueOf(t.size));
            status.setDLNow(String.valueOf(t.now));
            status.setStatus(t.status);
            list.getDownloadList().add(status);
        }
        return list;
    }

    private synchronized BaiduDoneListInfo doneList() {
        BaiduDoneListInfo list = new BaiduDoneListInfo();
        for (Task t : done) {
            BaiduFinishDownloadFile f = new BaiduFinishDownloadFile();
            f.setFilename(StandInDevice.encode(device.devicePath(t.file)));
            f.setSize(String.valueOf(t.size));
            f.setLTime(String.valueOf(t.finished / 1000));
            list.getDownloadList().add(f);
        }
        return list;
    }

    /** "start" queues a paused or failed task again, "pause" stops a waiting or running one. */
    private static void setStatus(Task t, String act) {
        if ("start".equals(act) && ("PAUSE".equals(t.status) || "FAILED".equals(t.status))) {
            t.status = "WAIT";
        } else if ("pause".equals(act) && ("WAIT".equals(t.status) || "ING".equals(t.status))) {
            t.status = "PAUSE";
        }
    }

    private synchronized Task task(String name) throws IOException {
        String path = StandInDevice.decode(name);
        for (Task t : tasks) {
            if (device.devicePath(t.file).equals(path)) {
                return t;
            }
        }
        throw new StandInDevice.DeviceError(StandInDevice.ERR_NOT_FOUND);
    }

    /**
     * Removes the named tasks (a task still loading loses its part-file; a finished one keeps its
     * file unless withFile). A name the device doesn't hold answers not found, after the others.
     */
    private synchronized void delete(List<String> names, List<Task> from, boolean withFile) throws IOException {
        boolean missing = false;
        for (String name : names) {
            Task hit = null;
            for (Task t : from) {
                if (device.devicePath(t.file).equals(StandInDevice.decode(name))) {
                    hit = t;
                }
            }
            if (hit == null) {
                missing = true;
                continue;
            }
            from.remove(hit);
            if (from == tasks) {
                hit.status = "DELETED";
            }
            if (from == tasks && hit != current || withFile) {
                hit.file.delete();
            }
        }
        if (missing) {
            throw new StandInDevice.DeviceError(StandInDevice.ERR_NOT_FOUND);
        }
    }

    private String folderPath() {
        return device.get("baiduFolder");
    }

    private static File firstFolder(File dir) {
        File first = dir;
        File[] fs = dir.listFiles();
        for (int i = 0; fs != null && i < fs.length; i++) {
            if (fs[i].isDirectory() && (first == dir || fs[i].getName().compareToIgnoreCase(first.getName()) < 0)) {
                first = fs[i];
            }
        }
        return first;
    }

    private File folder() {
        try {
            return device.file(folderPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void wake() {
        if (worker == null) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "standin-baidu-download");
            worker.setDaemon(true);
            worker.start();
        }
        notifyAll();
    }

    /** Fetches the waiting tasks one after another while the account is bound and sync is on. */
    private void work() {
        while (true) {
            Task next = null;
            sameAccount(device.get("baiduToken"));
            synchronized (this) {
                current = null;
                if (!"0".equals(device.get("baiduSync"))) {
                    for (Task t : tasks) {
                        if ("WAIT".equals(t.status)) {
                            next = t;
                            break;
                        }
                    }
                }
                if (next == null) {
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                } else {
                    next.status = "ING";
                    current = next;
                }
            }
            if (next == null) {
                // while idle the device looks for new files in the cloud, once a second
                String token = device.get("baiduToken");
                if (!token.isEmpty()) {
                    scan(token);
                }
                continue;
            }
            String result = fetch(next);
            synchronized (this) {
                if ("DELETED".equals(next.status)) {
                    next.file.delete();
                } else if (result == null && tasks.remove(next)) {
                    next.finished = System.currentTimeMillis();
                    done.add(next);
                } else if (result != null && "ING".equals(next.status)) {
                    next.status = "FAILED";
                }
            }
        }
    }

    /** Downloads the rest of the task's file; null when it is whole, else why it stopped. */
    private String fetch(Task t) {
        String token = device.get("baiduToken");
        t.file.getParentFile().mkdirs();
        long have = t.file.isFile() ? Math.min(t.file.length(), t.size) : 0;
        if (t.file.getParentFile().getUsableSpace() < t.size - have) {
            return "local disk full " + ERR_LOCAL_DISK_FULL;
        }
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(PCS + "pcs/file?method=download&access_token=" + enc(token)
                    + "&path=" + enc(t.cloudPath)).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setRequestProperty("Range", "bytes=" + have + "-");
            int code = c.getResponseCode();
            if (code != 200 && code != 206) {
                return "cloud answered " + code;
            }
            if (code == 200) {
                have = 0;
            }
            long rate = Long.getLong("standin.baidu.rate", 1024 * 1024);
            long start = System.currentTimeMillis();
            long got = 0;
            try (InputStream in = c.getInputStream(); RandomAccessFile out = new RandomAccessFile(t.file, "rw")) {
                out.setLength(have);
                out.seek(have);
                t.now = have;
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (!"ING".equals(t.status)) {
                        return "stopped";
                    }
                    out.write(buf, 0, n);
                    got += n;
                    t.now = have + got;
                    long due = start + got * 1000 / rate;
                    long wait = due - System.currentTimeMillis();
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                }
            }
            return t.now == t.size ? null : "short";
        } catch (IOException e) {
            return String.valueOf(e);
        } catch (InterruptedException e) {
            return "interrupted";
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** A GET to the cloud: the answer's text, or the device error (the cloud's error text with it). */
    private static String call(String url, long netError) throws IOException {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            String text = body.toString("UTF-8");
            if (code == 401) {
                throw new StandInDevice.DeviceError(ERR_NO_AUTH, text);
            }
            if (code != 200) {
                throw new StandInDevice.DeviceError(netError, text);
            }
            return text;
        } catch (StandInDevice.DeviceError e) {
            throw e;
        } catch (IOException e) {
            throw new StandInDevice.DeviceError(netError, String.valueOf(e));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static String find(String json, String regex) throws IOException {
        Matcher m = Pattern.compile(regex).matcher(json);
        if (!m.find()) {
            throw new StandInDevice.DeviceError(ERR_NET, "unreadable answer " + json);
        }
        return m.group(1);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
