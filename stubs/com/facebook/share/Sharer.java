// Stand-in for the Facebook SDK's sharer (sign-in service, not rebuilt).
package com.facebook.share;

public interface Sharer {

    /**
     * Empty here, unlike the SDK's Result, which carries a post id.
     */
    final class Result {
    }
}
