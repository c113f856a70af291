package wee.dev.rsid;

public final class R {
    private R(){}
}
