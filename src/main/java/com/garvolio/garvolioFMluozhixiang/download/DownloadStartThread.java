/*
 * Resets DownloadUtil's shared counters so a new download starts from byte 0 with its poll loop
 * enabled. It then runs the service's blocking updateNotification off the main thread.
 */
package com.garvolio.garvolioFMluozhixiang.download;

class DownloadStartThread extends Thread
{
    final DownloadService service;
    
    DownloadStartThread(final DownloadService downloadservice_)
    {
        super();
        service = downloadservice_;
    }

    @Override
    public void run()
    {
        DownloadUtil.downloadedSize = 0;
        DownloadUtil.finished = false;
        service.updateNotification(0);
    }
}
