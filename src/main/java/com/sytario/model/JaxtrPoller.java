/*
 * Runs a background thread that keeps sending presence requests through HttpHelper while polling
 * is on. The loop checks a static flag on each pass. startPolling clears that flag through
 * stopPolling before it starts a new thread. stopPolling clears the flag and waits up to four
 * seconds on the old thread. Each pass sends only when the current screen is shown or
 * battery-saving mode is non-zero.
 */
package com.sytario.model;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.JaxtrPrototype;

import java.util.Calendar;
import java.util.Date;

public class JaxtrPoller {

    /**
     * Because the flag is static, every JaxtrPoller shares it, and stopping one poller ends the
     * loop of any other.
     */
    public static boolean isPollingActive = false;
    public Thread pollingThread = null;
    Date date;
    Calendar calendar = Calendar.getInstance();
    HttpHelper httpHelper;
    JaxtrRequest jaxReq;

    public JaxtrPoller(HttpHelper httpHelper, JaxtrRequest jaxReq) {
        this.httpHelper = httpHelper;
        this.jaxReq = jaxReq;
    }

    public boolean isPollingActive() {
        return isPollingActive;
    }

    public synchronized void startPolling() {
        // The new thread uses the same static flag, so the earlier thread is told to stop before
        // the flag is set again.
        stopPolling();
        isPollingActive = true;
        pollingThread = new PollingThread(this);
        pollingThread.start();
    }

    public synchronized void stopPolling() {
        isPollingActive = false;
        if (pollingThread != null) {
            try {
                // Waits, at most 4 seconds, for the thread to see the flag and end.
                synchronized (pollingThread) {
                    pollingThread.wait(4000);
                }
            } catch (Exception e) {
                System.out.println("Exception " + e.getMessage());
            }
        }
        pollingThread = null;
    }

    private static class PollingThread extends Thread {

        private final JaxtrPoller poller;

        private PollingThread(JaxtrPoller poller) {
            this.poller = poller;
        }

        public void run() {

            while (isPollingActive) {
                try {

                    long currTime = new Date().getTime();


                    // When the screen is hidden and BATTERY_SAVING_MODE is 0, the pass sends
                    // nothing and usually finishes fast enough to reach the three-second sleep.
                    if (JaxtrPrototype.display.getCurrent().isShown() || JaxtrSession.BATTERY_SAVING_MODE != 0) {
                        System.out.println("Now hit request");
                        poller.httpHelper.presenceRequest(poller.jaxReq);
                    }

                    long afterTime = new Date().getTime();
                    System.out.println("After all processing......");
                    // For example, a pass that takes 200 ms then sleeps 3000 ms, so passes start
                    // about 3.2 s apart. A pass that takes 1500 ms starts the next one straight
                    // away.
                    if ((afterTime - currTime) < 1000) {
                        try {
                            sleep(3000);
                        } catch (InterruptedException ex) {
                            System.out.println("Exception " + ex.getMessage());
                        }
                    }

                } catch (Exception e) {

                    // Any exception, including one from a null current screen, lands here and
                    // skips the sleep, so the next pass starts immediately.
                    if (JaxtrSession.debugmode == 0) {
                        poller.httpHelper.writeFile("Exception in Polling:" + e.toString());

                    }
                    System.out.println("Exception " + e.getMessage());
                }
            }
        }
    }

    
}
