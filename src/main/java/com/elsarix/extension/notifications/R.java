package com.elsarix.extension.notifications;

public final class R
{
    private R() {}

    public static final class color
    {
        private color() {}

        public static final int black = 0x7f05002f;

        public static final int blue = 0x7f050030;

        public static final int darkblue = 0x7f050044;

        public static final int darkgreen = 0x7f050045;

        public static final int darkorange = 0x7f050046;

        public static final int darkpurple = 0x7f050047;

        public static final int darkred = 0x7f050048;

        public static final int green = 0x7f050052;

        public static final int orange = 0x7f050065;

        public static final int purple = 0x7f05006e;

        public static final int red = 0x7f05006f;

        public static final int white = 0x7f05007e;

    }

    public static final class drawable
    {
        private drawable() {}

        public static final int ic_stat_elsarix_embedded = 0x7f0700a2;

    }

    public static final class id
    {
        private id() {}

        public static final int elsarix_bgimage_notif_bgimage_align_layout = 0x7f080074;

        public static final int elsarix_notifications_bgimage_body = 0x7f080075;

        public static final int elsarix_notifications_bgimage_image = 0x7f080076;

        public static final int elsarix_notifications_bgimage_title = 0x7f080077;

    }

    public static final class layout
    {
        private layout() {}

        public static final int elsarix_notifications_bgimage_layout = 0x7f0b001f;

    }

    public static final class string
    {
        private string() {}

        public static final int notifications_extensionid = 0x7f0f0051;

    }

    public static final class xml
    {
        private xml() {}

        public static final int elsarix_notifications_paths = 0x7f120000;

    }

}
