package lorberel.passwordcrkacker.com;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int chronoBackground=0x7f070001;
        public static final int chronoColor=0x7f070000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int steel=0x7f020001;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f090000;
        public static final int adViewBottom=0x7f090001;
        public static final int d1=0x7f090004;
        public static final int d2=0x7f090005;
        public static final int d3=0x7f090006;
        public static final int d4=0x7f090007;
        public static final int linearLayout1=0x7f090003;
        public static final int reset=0x7f090002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int pctpolice=0x7f040000;
        public static final int pcttheme=0x7f040001;
    }
    public static final class string {
        public static final int Zero=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int goButton=0x7f050006;
        public static final int introMsg=0x7f050001;
        public static final int onClickPassword=0x7f050005;
        public static final int resetMsg=0x7f050003;
        public static final int solutionMsg=0x7f050002;
    }
    public static final class style {
        public static final int digitStyle=0x7f080000;
        public static final int stylePassword=0x7f080001;
    }
    public static final class array {
        public static final int clues = 0x7f060000;
	}
}
