/*
 * Holds the outcome of one registration: the code set by RegisterThread and the server's error
 * list.
 */
package unnamed;

import java.util.ArrayList;

public class RegisterResult {
    
    public int resultCode;

    public ArrayList errorList;
}
