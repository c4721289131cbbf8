package unnamed;

/**
 * Marks the AccountListAdapter constructor the login screen calls; always passed as null.
 */
public class ReLoginAccessTag {
    /**
     * The constructor is private, so null is the only value this type can have.
     */
    private ReLoginAccessTag() {
    }
}
