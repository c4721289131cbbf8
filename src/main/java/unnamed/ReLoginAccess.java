package unnamed;

/**
 * Marks the ReLoginAdapter constructor the login screen calls; always passed as null.
 */
public class ReLoginAccess {
    /**
     * Private and never called, so no instance can exist and null is the only value.
     */
    private ReLoginAccess() {
    }
}
