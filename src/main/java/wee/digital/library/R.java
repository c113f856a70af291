package wee.digital.library;

public final class R {
    private R(){}
}
