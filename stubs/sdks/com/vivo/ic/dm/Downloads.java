package com.vivo.ic.dm;

/** Download library stand-in: the status and control codes of download rows. */
public final class Downloads {
    private Downloads() {
    }

    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        /** No room left for the file: the download ended. */
        public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 198;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_UNKNOWN_ERROR = 491;
        public static final int STATUS_HTTP_DATA_ERROR = 495;
        public static final int CONTROL_RUN = 0;
        public static final int CONTROL_PAUSED = 1;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        /** Finished for good: success, an error, or no space left. */
        public static boolean isStatusCompleted(int status) {
            return isStatusSuccess(status) || isStatusError(status) || status == STATUS_INSUFFICIENT_SPACE_ERROR;
        }
    }
}
