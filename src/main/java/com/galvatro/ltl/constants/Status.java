/*
 * Groups integer codes into nested holder classes: content loading states, file transfer states,
 * HTTP success codes and login requirement steps. Codes are only distinct within each group.
 */
package com.galvatro.ltl.constants;

public final class Status {
    private Status(){}

    public static final class Content {

        private Content() {
        }

        /**
         * The numbering does not follow declaration order, with READY at 163 coming after
         * CHANGING_TO at 164, so compare codes for equality and not by range.
         */
        public static final int DEFAULT = 0;
        public static final int LOADING = 160;
        public static final int SUCCESS = 161;
        public static final int FAILED = 162;
        public static final int CHANGING_TO = 164;
        public static final int READY = 163;
        public static final int FAILED_RETRY = 165;

    }

    public static final class File {

        private File() {
        }

        /**
         * Downloads use 31x, uploads 32x and pending 340.
         */
        public static final int FILE_DOWNLOADED = 310;
        public static final int FILE_DOWNLOADING = 311;
        public static final int FILE_UPLOADED = 320;
        public static final int FILE_UPLOADING = 321;
        public static final int FILE_PENDING = 340;

    }

    public static final class Response {

        /**
         * HTTP 200 OK and 201 Created; a check that accepts both must compare against each of
         * them.
         */
        public static final int SUCCESS = 200;
        public static final int SUCCESS_201 = 201;
    }

    public static final class Login{
        private Login(){}

        /**
         * Three states, 0 to 2, from needing a login to needing nothing.
         */
        public static final int REQUIRE_LOGIN = 0;
        public static final int REQUIRE_SITE_SELECTION = 1;
        public static final int REQUIRE_NOTHING = 2;

    }
}
