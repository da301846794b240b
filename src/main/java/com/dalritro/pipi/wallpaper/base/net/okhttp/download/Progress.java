package com.dalritro.pipi.wallpaper.base.net.okhttp.download;

/**
 * State of a download as DownloadCallImpl posts it: status 0 pending/paused, 1 started, 2 connected,
 * 3 progressing, 4 failed, 5 completed; bytes so far and total.
 */
public class Progress {
    private int status;
    private long soFar;
    private long total;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getSoFar() { return soFar; }
    public void setSoFar(long soFar) { this.soFar = soFar; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
}
