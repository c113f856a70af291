/*
 * Runs one firmware upgrade at a time on a background thread and reports its outcome through an
 * IUpgradeListener. startFwUpgradeAsync sets the busy flag and starts an UpgradeThread, which
 * checks the file, calls device.doUpgrade with its own progress and event listeners, then blocks
 * on a one-shot latch. The device's completion event or tryStopUpgradeThread writes mUpdateResult
 * and releases the latch, and run picks success, timeout or failure from that value. The flag,
 * latch and result are shared between the caller's thread, the upgrade thread and the device
 * callbacks, so they are volatile.
 */
package com.api.stream.veinshine;

import com.api.stream.ErrorCode;
import com.api.stream.INativeUpdateEventListener;
import com.api.stream.INativeUpdateProgressListener;
import com.api.stream.IUpgradeListener;
import com.api.stream.manager.LogManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FirmwareUpdate
{
    private static final String TAG = "FirmwareUpgrade";
    /**
     * True from the start request until run finishes on any path; it guards against a second
     * concurrent upgrade and lets a stop request act.
     */
    private volatile boolean mIsNowUpgrade;
    private UpgradeThread mUpgradeThread;

    /**
     * Each instance has its own latch and result.
     */
    private volatile CountDownLatch mUpdateLatch;
    /**
     * -1 means no outcome has arrived yet, so if the wait ends with it still -1, the upgrade is
     * reported as a timeout.
     */
    private volatile int mUpdateResult = -1;

    public int startFwUpgradeAsync(DeviceImplVeinshine device, String fileName, IUpgradeListener upgradeListener)
    {
        int retVal = 0;
        // The flag is set before the thread starts, so a second request is refused at once.
        if(!mIsNowUpgrade)
        {
            mIsNowUpgrade = true;
            mUpgradeThread = new UpgradeThread(device, fileName, upgradeListener);
            mUpgradeThread.start();
        }
        else
        {
            // an upgrade is already running
            retVal = ErrorCode.kDeviceIsUpgrading;
        }

        return retVal;
    }

    /**
     * Does nothing unless an upgrade is running; otherwise it wakes the waiting thread early
     * through tryStop.
     */
    public void tryStopUpgradeThread()
    {
        if(mIsNowUpgrade && mUpgradeThread != null)
        {
            UpgradeThread.stopThread(mUpgradeThread);
        }
    }

    public class UpgradeThread  extends Thread
    {
        DeviceImplVeinshine device;
        String filePath;
        IUpgradeListener listener;

        public UpgradeThread(DeviceImplVeinshine device, String fileName, IUpgradeListener listener)
        {
            super("DT-AsUgd");
            this.device = device;
            this.filePath = fileName;
            this.listener = listener;
        }

        @Override
        public void run()
        {
            mIsNowUpgrade = true;

            File file = new File(filePath);
            // A missing file fails before onUpgradeStart, and the busy flag is cleared so a new
            // request is accepted.
            if (!file.exists()) {
                if (listener != null) {
                    listener.onUpgradeFail("指定更新文件不存在!");
                }
                mIsNowUpgrade = false;

                return;
            }

            // Reset per run, so a 0 left by an earlier upgrade cannot be read as success.
            mUpdateResult = -1;

            if (listener != null) {
                listener.onUpgradeStart();
            }

            LogManager.i(TAG, "----- upgrade begin -----");

            // The latch exists before doUpgrade, so an event that comes during it is counted.
            CountDownLatch latch = mUpdateLatch = new CountDownLatch(1);
            int retVal = device.doUpgrade(filePath, progressListener, eventListener);

            // Only a positive code counts as an immediate failure; zero or a negative value goes
            // on to wait for the completion event.
            if (retVal > 0) {
                reportFailure("startUpgrade升级失败，错误码:" + retVal);
                mIsNowUpgrade = false;

                return;
            }

            try
            {
                // Waits at most 600000 ms (ten minutes); if this times out or is interrupted with
                // no event, mUpdateResult stays -1.
                latch.await(600000, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            if (mUpdateResult == 0)
            {
                LogManager.i(TAG, "UpgradeThread wait reboot , About 15 seconds...");
                try
                {
                    // Gives the device 15 seconds to reboot before success is reported.
                    sleep(15000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                if (listener != null)
                {
                    listener.onUpgradeSuccess();
                }
            }
            else if (-1 == mUpdateResult)
            {
                if (listener != null)
                {
                    listener.onUpgradeTimeout();
                }
            }
            else
            {
                reportFailure("Upgrade升级失败，错误码:" + mUpdateResult);
            }

            // Cleared after all three outcomes, so the next start request is allowed.
            mIsNowUpgrade = false;
        }

        private void reportFailure(String errMsg)
        {
            if (listener != null)
            {
                listener.onUpgradeFail(errMsg);
            }
        }

        private final INativeUpdateProgressListener progressListener = new INativeUpdateProgressListener()
        {
            @Override
            public void onUpdateProgress(int progress)
            {
                if (listener != null)
                {
                    listener.onUpgradeProgress(progress);
                }
            }
        };

        private final INativeUpdateEventListener eventListener = new INativeUpdateEventListener()
        {
            @Override
            public void onUpdateEvent(int event)
            {
                // Only event 0 is acted on; any other value leaves the result and latch unchanged,
                // so the wait runs to its limit.
                switch (event)
                {
                    // upgrade finished successfully
                    case 0:
                        mUpdateResult = 0;
                        if (mUpdateLatch != null)
                        {
                            mUpdateLatch.countDown();
                            // The latch is dropped after use so a later event or stop does not
                            // touch it again; run still holds its own reference for await.
                            mUpdateLatch = null;
                        }
                        break;
                }
            }
        };

        private void tryStop()
        {
            LogManager.i(TAG, "----- tryStop() ----- ");
            // Writing this code before releasing the latch makes run report it as a failure,
            // unless the code equals 0 or -1.
            mUpdateResult = ErrorCode.kCameraNotOpened;
            if (mUpdateLatch != null) {
                mUpdateLatch.countDown();
                mUpdateLatch = null;
            }
        }

        public static void stopThread(UpgradeThread thread)
        {
            thread.tryStop();
        }
    }
}
