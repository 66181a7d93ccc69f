/*
 * Uploads log files for a queue of senders, one sender at a time, using a state machine driven by
 * StateEvent messages on an EventDispatcher. onEventMainThread steps through states inline until
 * it hands work to the background executor. The scan task, the upload task and the HTTP callback
 * then post the next state back to the bus. A sender's matching files go out in POST batches of
 * about 512 KiB and are deleted once the sender accepts the upload. When a sender is finished, a
 * LogMessage with its name is posted.
 */
package com.ucweb.union.ads.common.logs;

import com.ucweb.union.ads.common.logs.senders.LogSender;
import com.ucweb.union.base.Utils;
import com.ucweb.union.base.debug.DebugChecks;
import com.ucweb.union.base.events.EventDispatcher;
import com.ucweb.union.base.events.state.StateEvent;
import com.ucweb.union.base.io.Buffer;
import com.ucweb.union.base.io.BufferedSink;
import com.ucweb.union.base.io.BufferedSource;
import com.ucweb.union.base.io.IoStreams;
import com.ucweb.union.base.threads.TaskExecutors;
import com.ucweb.union.config.LogConfig;
import com.ucweb.union.http.BufferRequestBody;
import com.ucweb.union.http.Callback;
import com.ucweb.union.http.HttpClient;
import com.ucweb.union.http.HttpError;
import com.ucweb.union.http.MediaType;
import com.ucweb.union.http.Request;
import com.ucweb.union.http.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class LogUploader
{
    private static final String TAG = LogUploader.class.getSimpleName();

    /**
     * Posted on the bus with a sender's name once that sender's files are done.
     */
    public static final class LogMessage
    {
        public final String message;

        public LogMessage(String message)
        {
            this.message = message;
        }
    }

    /**
     * Besides being a state, IDLE tells the loop in onEventMainThread to stop.
     */
    private static final int IDLE           = 0;
    private static final int START_SENDER   = 1;
    private static final int SCAN           = 2;
    private static final int UPLOAD         = 3;
    private static final int NEXT_SENDER    = 4;
    private static final int END_SENDER     = 5;

    /**
     * The limit is checked after a file has been added, so a batch can go over it by up to one
     * file's size.
     */
    private static final long SENT_FILES_LIMIT_SIZE = 1 << 19;// 512 KiB

    final EventDispatcher bus;

    private final HttpClient httpClient;

    /**
     * START_SENDER takes senders from the head, one at a time, so they are handled in queue order.
     */
    final Queue<LogSender> pendingUploads;

    final Map<String, String> headers;

    final Map<String, Class<? extends LogSender>> handlerClasses;

    private int state;

    /**
     * Set at START_SENDER and cleared at NEXT_SENDER; scanTask, uploadTask and the response
     * callback all read it, so they depend on no other sender starting in between.
     */
    private LogSender sender;

    private final Runnable scanTask = new Runnable()
    {
        @Override
        public final void run()
        {
            LogConfig logConfig = sender.getConfig();
            List<File> result = null;
            DebugChecks.checkThread();
            // File.listFiles returns null when the directory is missing or cannot be read, and
            // that is handled the same as finding no matching files.
            File[] files = new File(logConfig.logDirectory).listFiles(new LogConfig.LogFileFilter(logConfig.filePattern));
            if (files != null)
            {
                result = Arrays.asList(files);
            }
            boolean hasPendingFiles = result != null && !result.isEmpty();
            if (hasPendingFiles)
            {
                // When nothing matched, pendingFiles stays null, as SCAN left it; the NEXT_SENDER
                // path does not read it.
                pendingFiles = new ArrayDeque<File>(result);
            }
            bus.post(new StateEvent(LogUploader.this, hasPendingFiles ? UPLOAD : NEXT_SENDER, 0));
        }
    };

    private Queue<File> pendingFiles;

    private List<File> sentFiles;

    private final Runnable uploadTask = new Runnable()
    {
        @Override
        public final void run()
        {
            long dataSize = 0L;
            Buffer buffer = new Buffer();
            BufferedSink sink = new BufferedSink(buffer);
            sentFiles = new ArrayList<File>();
            // Takes files until the queue is empty or the size limit is passed; files left over
            // stay queued for the next UPLOAD round. Example: with 400 KiB then 200 KiB, 409600 is
            // not over 524288 after the first file, the second brings it to 614400, and both go in
            // one request.
            while (!pendingFiles.isEmpty())
            {
                File file = pendingFiles.poll();
                // A missing or unreadable file is dropped from the queue without being sent or
                // deleted.
                if (!file.exists() || !file.canRead())
                {
                    continue;
                }
                BufferedSource source = null;
                try
                {
                    source = IoStreams.buffer(IoStreams.source(file));
                    // Read whole into its own buffer first, so a read error leaves no part of the
                    // file in the batch.
                    Buffer fileBuffer = new Buffer();
                    BufferedSink fileSink = new BufferedSink(fileBuffer);
                    long fileSize = source.readAll(fileSink);
                    fileSink.flush();
                    fileBuffer.writeTo(sink);
                    dataSize += fileSize;
                }
                catch (IOException e)
                {
                    // unreadable files are skipped and not marked as sent
                    continue;
                }
                finally
                {
                    if (source != null)
                    {
                        Utils.closeQuietly(source);
                    }
                }
                // Only files whose full content reached the batch are recorded, so only these can
                // be deleted after a successful upload.
                sentFiles.add(file);
                if (dataSize > SENT_FILES_LIMIT_SIZE)
                {
                    break;
                }
            }
            if (!sentFiles.isEmpty())
            {
                Utils.closeQuietly(sink);
                String loggingUrl = sender.getUploadUrl();
                Utils.log(TAG, "Final logging url[%s]", loggingUrl);
                MediaType requestBodyMediaType = MediaType.parse("application/octet-stream");
                BufferRequestBody requestBody = new BufferRequestBody(requestBodyMediaType, buffer);
                // The POST completes asynchronously in responseListener, which picks the next
                // state.
                httpClient.newCall(Request.newBuilder().url(loggingUrl).method("POST", requestBody).build()).enqueue(responseListener);
            }
            else
            {
                // Reached when no file could be read. This sender is done, so the run moves to the
                // next sender.
                bus.post(new StateEvent(LogUploader.this, NEXT_SENDER, 0));
            }
        }
    };

    private final Callback responseListener = new Callback()
    {
        @Override
        public final void onFailure(Request request, HttpError error)
        {
            // A transport failure is passed on as a null response, so isUploadSuccessful has to
            // handle null.
            handleResponse(null);
        }

        @Override
        public final void onResponse(Response response)
        {
            handleResponse(response);
        }

        private void handleResponse(Response response)
        {
            int code = -1;
            String message = "null resp";
            if (response != null)
            {
                code = response.code;
                message = response.message;
            }
            Utils.log(TAG, "Response[%d][%s]", code, message);
            // On failure the files stay on disk, but they have already been polled from the queue,
            // so this run does not send them again.
            if (sender.isUploadSuccessful(response))
            {
                for (File file : sentFiles)
                {
                    file.delete();
                }
            }
            // If files remain, the state returns to UPLOAD for another batch; otherwise this
            // sender is finished.
            bus.post(new StateEvent(LogUploader.this, pendingFiles.isEmpty() ? NEXT_SENDER : UPLOAD, 0));
        }
    };

    public LogUploader(EventDispatcher bus)
    {
        this.bus = bus;
        httpClient = new HttpClient();
        pendingUploads = new ConcurrentLinkedQueue<LogSender>();
        headers = new HashMap<String, String>();
        handlerClasses = new HashMap<String, Class<? extends LogSender>>();
    }

    /**
     * Events addressed to other objects are ignored. The loop runs states inline while occupied is
     * 0 and state is not IDLE; SCAN and UPLOAD set occupied to 1 and end the call until their task
     * posts the next event. Example: a START_SENDER event with arg 0 runs START_SENDER and then
     * SCAN, and returns.
     */
    public void onEventMainThread(StateEvent event)
    {
        if (!event.isFor(this))
        {
            return;
        }
        state = event.state;
        // 1 means a background task is running and the loop has to wait for its event
        int occupied = event.arg;

        do
        {
            int currentState = state;
            // A case must set state to keep the loop going; END_SENDER, SCAN and UPLOAD leave it
            // IDLE, which stops the loop.
            state = IDLE;
            switch (currentState)
            {
                case END_SENDER:
                    bus.unregister(this);
                    break;
                case START_SENDER:
                    sender = pendingUploads.poll();
                    state = SCAN;
                    occupied = 0;
                    break;
                case SCAN:
                    pendingFiles = null;
                    TaskExecutors.backgroundExecutor.execute(scanTask);
                    occupied = 1;
                    break;
                case NEXT_SENDER:
                {
                    int nextState;
                    // Only an event carrying arg 0 reports the finished sender and moves on; an
                    // event carrying 1 ends the run with no LogMessage.
                    if (occupied == 0)
                    {
                        bus.post(new LogMessage(sender.getName()));
                        // When no senders are left, the run ends instead of starting another.
                        nextState = pendingUploads.isEmpty() ? END_SENDER : START_SENDER;
                    }
                    else
                    {
                        nextState = END_SENDER;
                    }
                    sender = null;
                    state = nextState;
                    break;
                }
                case UPLOAD:
                    TaskExecutors.backgroundExecutor.execute(uploadTask);
                    occupied = 1;
                    break;
            }
        }
        while (occupied != 1 && state != IDLE);
    }
}
