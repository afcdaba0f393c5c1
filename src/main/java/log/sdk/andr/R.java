package log.sdk.andr;

public final class R {
    private R() {}
}
