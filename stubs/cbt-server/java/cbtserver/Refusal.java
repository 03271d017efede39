package cbtserver;

/** A request the server turns down: the HTTP code and the Indonesian message sent back to the app. */
final class Refusal extends RuntimeException {
    final int code;

    Refusal(int code, String message) {
        super(message, null, false, false);
        this.code = code;
    }

    /** An application refusal, which the app receives as HTTP 200 with status "error". */
    static Refusal of(String message) {
        return new Refusal(200, message);
    }
}
