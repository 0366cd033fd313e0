/*
 * Unchecked exception that carries only a message and no cause.
 */
package k4k.claudecraft;

public class ClaudeCraftException extends RuntimeException {

    public ClaudeCraftException(String message) {
        super(message);
    }
}
