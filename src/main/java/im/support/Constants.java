package im.support;

public class Constants {
    public static String value;
}
