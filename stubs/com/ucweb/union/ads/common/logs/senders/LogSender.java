// Stand-in for the UC ads SDK's log sender: where one kind of log lives and where it is uploaded.
package com.ucweb.union.ads.common.logs.senders;

import com.ucweb.union.config.LogConfig;
import com.ucweb.union.http.Response;

public interface LogSender {
    LogConfig getConfig();

    String getUploadUrl();

    boolean isUploadSuccessful(Response response);

    String getName();
}
