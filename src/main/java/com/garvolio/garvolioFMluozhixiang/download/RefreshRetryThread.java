/*
 * Clears DownloadUtil.finished so the poll loop will run, then calls the service's blocking
 * updateNotification with the last percent. downloadedSize is left unchanged, so the new worker
 * resumes at that offset.
 */
package com.garvolio.garvolioFMluozhixiang.download;

class RefreshRetryThread extends Thread 
{
    final RefreshHandler handler;
    final int progress;
    
    RefreshRetryThread(RefreshHandler handler_, final int i)
    {
        super();
        handler = handler_;
        progress = i;
    }

    @Override
    public void run()
    {
        DownloadUtil.finished = false;
        handler.service.updateNotification(progress);
    }
}
