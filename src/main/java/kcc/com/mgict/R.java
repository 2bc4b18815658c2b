package kcc.com.mgict;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon_72=0x7f020001;
    }
    public static final class id {
        public static final int username_edit=0x7f060001;
        public static final int username_view=0x7f060000;
    }
    public static final class layout {
        public static final int alert_dialog_text_entry=0x7f030000;
    }
    public static final class raw {
        public static final int back=0x7f040000;
        public static final int crash=0x7f040001;
        public static final int normal=0x7f040002;
        public static final int perfect=0x7f040003;
    }
    public static final class string {
        public static final int alert_dialog_username=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int startapp_appid=0x7f050004;
        public static final int startapp_devid=0x7f050003;
    }
}
