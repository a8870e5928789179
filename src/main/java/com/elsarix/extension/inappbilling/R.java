package com.elsarix.extension.inappbilling;

public final class R {
    private R()  {

    }

    public static final class string {
        private string() {}

        public static final int inappbilling_extensionid = 2131624018;
    }
}
